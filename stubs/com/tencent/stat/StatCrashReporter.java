// Stand-in for Tencent MTA's StatCrashReporter: no crash reporting here; it only keeps the on/off switch.
package com.tencent.stat;

import android.content.Context;

public class StatCrashReporter {

    private static StatCrashReporter instance;
    private boolean javaCrashHandlerStatus = true;

    public static synchronized StatCrashReporter getStatCrashReporter(Context context) {
        if (instance == null) {
            instance = new StatCrashReporter();
        }
        return instance;
    }

    public void setJavaCrashHandlerStatus(boolean enabled) {
        javaCrashHandlerStatus = enabled;
    }
}
