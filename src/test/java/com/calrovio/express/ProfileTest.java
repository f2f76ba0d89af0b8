/*
 * Drives the profile and payment-QR screens under Robolectric: each test logs in, opens a screen
 * from a view in the main activity and waits with AppRun.idleUntil until that screen's
 * asynchronous content shows. The avatar test registers a camera app, writes the photo file the
 * app asked for, returns RESULT_OK and checks that the user's new photo URL serves a 64x48 image.
 * The two QR tests differ only in whether DCIM/Camera exists before the save button is pressed,
 * and decode turns the shown bitmap back into text. setUp runs before each test to prepare the
 * backend, device grants and external storage root.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovio.express.app.App;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.UserInfoActivity;
import com.calrovio.express.ui.activity.UserQrCodeInfoActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Profile with a new avatar from the camera, and my payment QR code. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
        // As on a device, the public picture folders lie in the external storage (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
    }

    @Test
    public void profileShowsTheServersRecordAndANewAvatarIsStored() throws Exception {
        MainActivity main = AppRun.login();
        main.findViewById(R.id.iv_drawer_header_icon).performClick();
        UserInfoActivity info = AppRun.follow(main, UserInfoActivity.class, 5000);
        TextView orgName = info.findViewById(R.id.info_tvwd);
        // The name is compared inside idleUntil because it may not be shown yet when the activity
        // starts; 10000 ms is the limit.
        assertTrue(AppRun.idleUntil(() -> "无锡新吴服务站".equals(orgName.getText().toString()), 10000));
        assertEquals("320214199001011233", ((TextView) info.findViewById(R.id.info_tvidcard)).getText().toString());

        // The device has a camera app; the courier takes a 64x48 photo with it.
        ResolveInfo camera = new ResolveInfo();
        // Registering this ResolveInfo for ACTION_IMAGE_CAPTURE is what lets the shadow package
        // manager resolve the capture intent.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        info.findViewById(R.id.infoIvHeader).performClick();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        // The started intent is a chooser: the capture intent is its first EXTRA_INITIAL_INTENTS
        // entry, and that entry's EXTRA_OUTPUT URI names the file the photo must go to.
        Intent chooser = shadowOf(info).getNextStartedActivity();
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Only the URI's last path segment is kept, joined to Pictures under the external storage
        // root set in setUp.
        File taken = new File(new File(Environment.getExternalStorageDirectory(), "Pictures"), photo.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(taken)) {
            // The downloaded avatar is later checked against this bitmap's 64 by 48 size, which
            // JPEG at quality 90 keeps.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries a null data intent, so the app can only find the photo through the
        // file written above.
        shadowOf(info).receiveResult(chooser, Activity.RESULT_OK, null);

        // Upload success shows as a photo URL containing /gridfs/file/; the null check comes first
        // because getPhoto may still be unset.
        assertTrue(AppRun.idleUntil(() -> App.getUser().getPhoto() != null && App.getUser().getPhoto().contains("/gridfs/file/"), 10000));
        try (InputStream in = new URL(App.getUser().getPhoto()).openStream()) {
            Bitmap stored = BitmapFactory.decodeStream(in);
            assertEquals(64, stored.getWidth());
            assertEquals(48, stored.getHeight());
        }
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
    }

    @Test
    public void qrCodeSaveWithoutACameraFolderReportsNoSuccess() {
        MainActivity main = AppRun.login();
        main.findViewById(R.id.ivQrCode).performClick();
        UserQrCodeInfoActivity qr = AppRun.follow(main, UserQrCodeInfoActivity.class, 5000);
        ImageView code = qr.findViewById(R.id.ivPayCode);
        // Waits until the code image is a BitmapDrawable, which is when the QR has been drawn into
        // the view.
        assertTrue(AppRun.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable, 10000));
        qr.findViewById(R.id.btnSaveImage).performClick();
        // The condition never holds, so the looper runs for the whole 1000 ms, giving any dialog
        // time to appear.
        AppRun.idleUntil(() -> false, 1000);
        // Passes both when no dialog showed and when one showed without the success text, since no
        // DCIM/Camera folder was made here.
        assertTrue(ShadowDialog.getLatestDialog() == null
                || !AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存成功"));
    }

    @Test
    public void qrCodeCarriesTheCouriersCollectLinkAndIsSaved() throws Exception {
        MainActivity main = AppRun.login();
        main.findViewById(R.id.ivQrCode).performClick();
        UserQrCodeInfoActivity qr = AppRun.follow(main, UserQrCodeInfoActivity.class, 5000);
        ImageView code = qr.findViewById(R.id.ivPayCode);
        assertTrue(AppRun.idleUntil(() -> code.getDrawable() instanceof BitmapDrawable, 10000));
        assertTrue(decode(((BitmapDrawable) code.getDrawable()).getBitmap()).contains("courier=XL0001"));

        // The device's camera folder takes the saved picture.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // mkdirs returns true only if it created the folder, so the folder starts empty and one
        // file after saving means one saved picture.
        assertTrue(folder.mkdirs());
        qr.findViewById(R.id.btnSaveImage).performClick();
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存成功"), 10000));
        assertEquals(1, folder.list().length);
        assertNotNull(BitmapFactory.decodeFile(folder.listFiles()[0].getPath()));
    }

    /** Reads a QR code drawn with transparent light modules, shown on white. */
    private static String decode(Bitmap qr) throws Exception {
        // Row-major ARGB pixels, read with a stride equal to the width.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // An alpha-0 pixel becomes opaque white, because RGBLuminanceSource ignores alpha and
            // would read a value of 0 as black, leaving no light modules.
            pixels[i] = Color.alpha(pixels[i]) == 0 ? Color.WHITE : pixels[i];
        }
        RGBLuminanceSource source = new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels);
        // HybridBinarizer reduces luminance to black and white; decode throws when no code is
        // found, which fails the calling test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
