/*
 * Common contract for the label printers: printing a label or a test page, the lifecycle hooks,
 * and connection control.
 */
package com.calrovio.express.print;

import com.calrovio.express.model.LogisticsInfo;

/**
 * 打印机设备接口
 */

public interface DeviceXLPrinter {

    boolean printLogisticsInfo(LogisticsInfo info);

    void onResume();

    void onFini();

    void disConnect();

    boolean isConnected();

    void printTest();
}
