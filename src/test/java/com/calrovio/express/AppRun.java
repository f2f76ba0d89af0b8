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
import android.os.SystemClock;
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
import java.time.Duration;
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

    private static long lastTap;

    /**
     * Taps the view as a user would, at least a second after the last tap (the app's double-tap
     * guards read the clock, which only moves when the test moves it), then runs what it posted.
     */
    public static void tap(View view) {
        long now = SystemClock.elapsedRealtime();
        long at = Math.max(now, lastTap) + 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(at - now));
        lastTap = at;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
