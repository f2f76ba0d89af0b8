/*
 * Starts a barcode scan for a result. It uses the ZBar scan screen when the native decoder library
 * loads and the ZXing capture screen otherwise. Both screens return under REQUEST_CODE_SCAN, so
 * onActivityResult handles one code.
 */
package com.calrovio.express.util;

import android.app.Activity;
import android.content.Intent;

import com.calrovio.express.ui.activity.ScanByZbarActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

/**
 * 扫描路由管理
 */

public class ScanRoute {
    // 扫码请求码
    public final static int REQUEST_CODE_SCAN = 0x200;

    /**
     * 是否支持zbar
     *
     * @return true 支持
     */
    private static boolean isSupportZBar() {
        try {
            // The load is retried on every call. Catching Throwable covers UnsatisfiedLinkError,
            // which a missing native library raises.
            System.loadLibrary("ZBarDecoder");
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 扫码
     *
     * @param activity
     */
    public static void startScan(Activity activity) {

        if (isSupportZBar()) {
            activity.startActivityForResult(new Intent(activity, ScanByZbarActivity.class), REQUEST_CODE_SCAN);
        } else {
            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), REQUEST_CODE_SCAN);
        }
    }
}
