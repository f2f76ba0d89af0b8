// Stand-in for net.gtr.framework's ToastUtil: shows a Toast from anywhere, with the app's context.
package net.gtr.framework.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Callers pass no Context, so the running Application is looked up. Toasts are always shown on
 * the main thread; empty texts show nothing.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void show(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void show(int resId) {
        Application app = application();
        if (app != null) {
            toast(app.getString(resId), Toast.LENGTH_LONG);
        }
    }

    public static void shortShow(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    private static void toast(String text, int duration) {
        Application app = application();
        if (app == null || TextUtils.isEmpty(text)) {
            return;
        }
        Runnable show = () -> Toast.makeText(app, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Loger.e("no application for toast: " + e);
            return null;
        }
    }
}
