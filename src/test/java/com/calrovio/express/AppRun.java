package com.calrovio.express;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovio.express.api.Hosts;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.app.App;
import com.calrovio.express.ui.activity.LoginActivity;
import com.calrovio.express.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
        freshTapGuard();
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
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edAccount)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edAPassword)).setText(PASSWORD);
        login.findViewById(R.id.btnLogin).performClick();
        return follow(login, MainActivity.class, 15000);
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

    /** Hands the finished screen's result back to the screen that started it for a result, as the system would. */
    public static void returnResult(Activity from, Activity to) {
        if (!from.isFinishing()) {
            throw new AssertionError(from.getClass().getSimpleName() + " has not finished; texts: " + texts(from));
        }
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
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

    /**
     * Each test is a fresh app process, but the double-tap guards (AndroidUtils, ButterKnife's
     * DebouncingOnClickListener) keep their state in statics across tests while the host clock and
     * looper start again: a new process starts with them open.
     */
    private static void freshTapGuard() {
        try {
            java.lang.reflect.Field last = net.gtr.framework.util.AndroidUtils.class.getDeclaredField("lastAccepted");
            last.setAccessible(true);
            last.setLong(null, -1);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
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
        returnResult(scanner, from);
    }

    /** The texts that the view (e.g. a dialog's decor view) shows. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }
}
