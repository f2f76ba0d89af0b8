/*
 * Receives printer connection events (connected, closed, error) and lets a connector route
 * activity launches and their results through its host.
 */
package com.calrovio.express.print;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface PrintDeviceStateChangeListener {
    void onConnected(@NonNull DeviceXLPrinter printerBluTooth);
    void onClosed();
    void onError(PrintException e);

    void startActivityForResult(Intent intent, int requsetCode);
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
