// Stand-in for Tencent MTA's StatService: no analytics service here, so events and page views are dropped.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

    /** Always starts: there is nothing to connect to. */
    public static boolean startStatService(Context context, String appKey, String requiredVersion) {
        return true;
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void trackBeginPage(Context context, String pageName) {
    }

    public static void trackEndPage(Context context, String pageName) {
    }
}
