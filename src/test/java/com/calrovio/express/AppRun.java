package com.calrovio.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovio.express.api.Hosts;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.app.App;
import com.calrovio.express.ui.activity.FragmentContainerActivity;
import com.calrovio.express.ui.activity.LoginActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.OrderCommonDetailActivity;
import com.calrovio.express.ui.activity.OrderDetailActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.gtr.framework.util.AndroidUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.Server;

/** Runs the app as the host does: the backend stand-in on loopback, the device's grants, started screens followed. */
public final class AppRun {
    private static Server server;

    private AppRun() {
    }

    /**
     * Starts a backend stand-in with fresh seed data and points the app's host setting at it; the app
     * takes a new host as its developer screen does (XlNetApi.reInit). No user is logged in.
     */
    public static Server backend() throws IOException {
        if (server != null) {
            server.stop();
        }
        server = Server.start(0);
        System.setProperty("calrovio.host", server.baseUrl());
        System.setProperty("calrovio.host1883", server.baseUrl());
        Hosts.BASE_URL = server.baseUrl();
        Hosts.BASE_URL_1883 = server.baseUrl();
        XlNetApi.reInit();
        App.setUser(null);
        // Each run's clock starts anew: the double-tap guards (statics of the framework stand-in and
        // of ButterKnife) forget the last run's taps, as in a new app process.
        ReflectionHelpers.setStaticField(AndroidUtils.class, "lastAccepted", -1L);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        return server;
    }

    /** The user has granted what the manifest asks for, as on a set-up device. */
    public static void grantDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
    }

    /** The seeded courier account (stubs/server/seed.json). */
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    /** Logs in through the real login screen and returns the home screen it opens. */
    public static MainActivity login() {
        return login(PHONE, PASSWORD);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits for the activity to start another one, and starts that one as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected, long millis) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, millis);
        if (next[0] == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no screen; texts: " + texts(from));
        }
        if (!expected.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("started " + next[0].getComponent().getClassName() + ", not " + expected.getName());
        }
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    /** The texts that the screen shows. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Clicks the view as a user would, a moment after the last tap (the app ignores taps closer than 500 ms). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Runs a view's scroll animation (a drawer sliding) frame by frame, as drawing the screen does. */
    public static void settle(View view) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            view.computeScroll();
        }
    }

    /** Home's to-print tile, then the order whose state shows the text: its detail screen, as the order router opens it. */
    public static OrderCommonDetailActivity openToPrintOrder(MainActivity main, String state) {
        tap(main.findViewById(R.id.viewPrint));
        FragmentContainerActivity list = follow(main, FragmentContainerActivity.class, 5000);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        if (!idleUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.tvState);
                if (state.equals(text.getText().toString())) {
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 10000)) {
            throw new AssertionError("no order " + state + "; texts: " + texts(list));
        }
        tap(row[0]);
        return follow(follow(list, OrderDetailActivity.class, 5000), OrderCommonDetailActivity.class, 10000);
    }

    /** The device has location on and a fresh GPS fix at this point. */
    public static void locateDevice(double latitude, double longitude) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Hands the result of a screen that has finished back to the screen that started it, as the system does. */
    public static void returnResult(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " has not finished; texts: " + texts(finished));
        }
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with another account through the real login screen and returns the home screen. */
    public static MainActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edAccount)).setText(phone);
        ((EditText) login.findViewById(R.id.edAPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(login, MainActivity.class, 15000);
    }

    /** The item of the list that shows this text, or null. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> found = new ArrayList<>();
            collect(list.getChildAt(i), found);
            if (found.contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the shown view with this text under root (a screen's or dialog's decor view), or its nearest tappable parent. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap shows \"" + text + "\"");
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen is covered by the one it started: the system pauses it, so what it listens to while resumed stops reaching it. */
    public static void cover(Activity covered) {
        if (org.robolectric.util.ReflectionHelpers.<Boolean>callInstanceMethod(covered, "isResumed")) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(covered);
        }
    }

    /** The user waits a second before the next tap (taps within half a second count as one double tap). */
    public static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Answers the scanner screen that the activity has opened (the stand-in takes a typed code) with this code. */
    public static void scan(Activity from, String code) {
        com.xys.libzxing.zxing.activity.CaptureActivity scanner = follow(from, com.xys.libzxing.zxing.activity.CaptureActivity.class, 5000);
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(code);
        form.getChildAt(2).performClick();
        returnResult(from, scanner);
    }

    /** The texts that the view (e.g. a dialog's decor view) shows. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }
}
