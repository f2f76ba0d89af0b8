// Stand-in for net.gtr.framework's AndroidUtils: double-tap guard and view dimming.
package net.gtr.framework.util;

import android.os.SystemClock;
import android.view.View;

public final class AndroidUtils {
    /** Taps closer than this to the last accepted one are blocked. */
    private static final long BLOCK_MILLIS = 500;
    private static long lastAccepted = -1;

    private AndroidUtils() {
    }

    /**
     * True when called again within 500 ms of the last call that returned false (a rapid repeat
     * tap); blocked calls do not extend the window.
     */
    public static synchronized boolean isBlocked() {
        long now = SystemClock.elapsedRealtime();
        if (lastAccepted >= 0 && now - lastAccepted < BLOCK_MILLIS) {
            return true;
        }
        lastAccepted = now;
        return false;
    }

    /**
     * Dims the view to the given alpha (0 transparent .. 1 opaque).
     */
    public static void blurAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
