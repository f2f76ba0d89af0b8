/*
 * Checked exception that tags its message with a Type, so listeners can branch on the category;
 * PrinterManager turns BlueToothDisable into a request to enable Bluetooth.
 */
package com.calrovio.express.print;

import android.support.annotation.NonNull;

public class PrintException extends Exception{
    public enum Type {
        //其他异常 默认
        Other,
        //蓝牙不可用
        BlueToothDisable,
        //设备连接错误
        DeivceConnectError
    }
    private Type type =Type.Other;
    public PrintException(@NonNull Type type,String message) {
        super(message);
        this.type = type ;
    }

    public PrintException(String message) {
        super(message);
        this.type = Type.Other;
    }

    public @NonNull Type getType() {
        return type;
    }
}
