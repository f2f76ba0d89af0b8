package com.calrovio.express.util;

import android.util.Log;

/**
 * Tagged logcat logging.
 */
public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
