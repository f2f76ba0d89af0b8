/*
 * Shows the user's receiving QR code and lets them save it to the gallery. getQRCOde asks xlApi
 * for a string, and showQrCode turns it into a QR bitmap with a logo and puts it in ivPayCode;
 * pull-to-refresh repeats that request. The save button renders saveView to a bitmap, writes it as
 * a JPEG under DCIM/Camera through saveBmp2Gallery and, on success, offers to open an image picker
 * through openAlbum.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.EncodingHandler;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

@LayoutResID(R.layout.activity_user_qr)
@TitleStringResID(R.string.personal_qr)
public class UserQrCodeInfoActivity extends BaseActivity {
    @BindView(R.id.ivPayCode)
    ImageView ivPayCode;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.saveView)
    View saveView;
    @BindView(R.id.btnSaveImage)
    Button btnSaveImage;

    /**
     * Writes bmp as a quality-100 JPEG to external storage under DCIM/Camera, e.g. picName "A的收件码"
     * gives .../DCIM/Camera/A的收件码.jpg. It returns false if opening or writing throws, and the
     * stream is closed in finally either way.
     */
    private boolean saveBmp2Gallery(Bitmap bmp, String picName) {
        FileOutputStream fileOutputStream = null;
        File file;
        String galleryPath = Environment
                .getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        file = new File(galleryPath, picName + ".jpg");
        String fileName = file.toString();
        try {
            fileOutputStream = new FileOutputStream(fileName);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            //关闭流
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful write: the media-scan broadcast makes the new file
        // appear in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
        return true;
    }

    private final String IMAGE_TYPE = "image/*";

    /**
     * Opens a picker limited to images, with ACTION_GET_CONTENT below KitKat and
     * ACTION_OPEN_DOCUMENT from KitKat on; it is started with startActivity, so no picked item
     * comes back here.
     */
    public void openAlbum() {
        Intent intent = new Intent();
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(IMAGE_TYPE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }

        startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        // The first display and every pull refresh both go through getQRCOde; the refresh
        // indicator is ended in showQrCode's observer.
        refreshLayout.setOnRefreshListener(refreshlayout -> getQRCOde());

        getQRCOde();
    }

    @Override
    public void initListener() {
        super.initListener();
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            Bitmap bitmap;

            // Returns the view's drawing cache, which may be null; onClick then falls back to
            // loadBitmapFromView.
            private Bitmap convertViewToBitmap(@NonNull View view) {
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                return view.getDrawingCache();
            }

            private Bitmap loadBitmapFromView(@NonNull View v) {
                Bitmap screenshot;
                // Draws the view into a new bitmap of its own width and height; shifting the
                // canvas by minus the scroll offset puts the scrolled-to content at the origin.
                screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas c = new Canvas(screenshot);
                c.translate(-v.getScrollX(), -v.getScrollY());
                v.draw(c);
                return screenshot;
            }

            @Override
            public void onClick(View v) {
                // The file name is the user's name plus a fixed suffix, so saving again for the
                // same user writes to the same file.
                String bitmapName = App.getUser().getName() + "的收件码";
                RxHelper.bindOnUI(Observable.just(saveView).map(new Function<View, Boolean>() {
                    @Override
                    public Boolean apply(View view) throws Exception {
                        bitmap = convertViewToBitmap(view);
                        if (bitmap == null) {
                            bitmap = loadBitmapFromView(view);
                        }
                        return saveBmp2Gallery(bitmap, bitmapName);
                    }
                }), new ProgressObserverImplementation<Boolean>(UserQrCodeInfoActivity.this) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        // A failed save returns with no message; a successful one shows a dialog
                        // whose positive button opens the image picker.
                        if (!aBoolean) {
                            return;
                        }
                        new MaterialDialog.Builder(getContext())
                                .title(getContext().getString(R.string.hint))
                                .content("保存成功")
                                .positiveText(getContext().getString(R.string.view))
                                .onPositive((dialog, which) -> {
                                    openAlbum();
                                    dialog.dismiss();
                                })
                                .show();
                    }
                }.setShow(false));

            }
        });
    }

    private void showQrCode(String url) {
        // Two map steps: the string becomes a QR bitmap with a logo at size 240, then a
        // BitmapDrawable using this activity's resources, which onNext puts in ivPayCode.
        RxHelper.bindOnUI(Observable.just(url).map(new Function<String, Bitmap>() {

            @Override
            public Bitmap apply(String url) throws Exception {
                Bitmap bitmap = null;
                bitmap = EncodingHandler.createQRCodeWithLogoWithoutBg(url, 240);
                return bitmap;
            }
        }).map(new Function<Bitmap, Drawable>() {
            @Override
            public Drawable apply(Bitmap bitmap) throws Exception {
                return new BitmapDrawable(getResources(), bitmap);
            }
        }), new ProgressObserverImplementation<Drawable>(this) {
            @Override
            public void onNext(Drawable o) {
                super.onNext(o);
                ivPayCode.setImageDrawable(o);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                // Ends the pull-refresh indicator with no delay if the layout is still refreshing.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh(0);
                }
            }
        }.setShow(false));
    }

    public void getQRCOde() {
        // The request carries no parameters; each string the API emits is passed to showQrCode.
        XLHttpCommonRequest request = new XLHttpCommonRequest();
        RxHelper.bindOnUI(xlApi.getPayQrCode(request), new ProgressObserverImplementation<String>(this) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                showQrCode(s);
            }
        }.setShow(false));
    }
}
