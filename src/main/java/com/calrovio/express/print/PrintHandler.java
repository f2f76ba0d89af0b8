/*
 * Handler that turns numeric messages from a DeviceLPK130 connection into log lines on an
 * ArrayAdapter and into listener callbacks. State messages (what 1) drive the connection. A
 * connecting state subscribes a 10-second timeout built with RxHelper.delay, and the observer
 * keeps its Disposable so a later connected or unexpected state can dispose it before cancel
 * reports a timeout. setParams must supply the callback and adapter, and setDevice the device
 * handed to onConnected, before messages arrive. Write, read, device-name and toast messages only
 * log or show text.
 */
package com.calrovio.express.print;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

class PrintHandler extends Handler {
    private DeviceLPK130 deviceLPK130;
    /**
     * Subscription of the pending timeout. observer.onSubscribe sets it, and completion or error
     * nulls it, so a non-null, undisposed value means the timeout is still armed.
     */
    private Disposable disposableCancel;
    private PrintDeviceStateChangeListener internalCallBack;
    private ArrayAdapter<String> mLogArrayAdapter;
    PrintHandler setDevice(DeviceLPK130 device) {
        this.deviceLPK130 = device;
        return this;
    }

    PrintHandler create() {
        return this;
    }

    private String mConnectedDeviceName = "";
    /**
     * Runs each Runnable that cancelRun emits and records the subscription so handleMessage can
     * dispose it.
     */
    private Observer<java.lang.Runnable> observer = new Observer<java.lang.Runnable>() {
        @Override
        public void onSubscribe(Disposable d) {
            disposableCancel = d;
        }

        @Override
        public void onNext(java.lang.Runnable runnable) {
            runnable.run();
        }

        @Override
        public void onError(Throwable e) {
            disposableCancel = null;
        }

        @Override
        public void onComplete() {
            disposableCancel = null;
        }
    };

    /**
     * Timeout source handed to RxHelper.delay with a 10-second delay; its Runnable calls cancel,
     * which reports a connection-timeout error.
     */
    private Observable<java.lang.Runnable> cancelRun = RxHelper.delay(10, TimeUnit.SECONDS, new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    });

    /**
     * Both values are required before any message arrives, because handleMessage dereferences
     * internalCallBack and mLogArrayAdapter without null checks.
     */
    @SuppressLint("HandlerLeak")
    PrintHandler setParams(PrintDeviceStateChangeListener internalCallBack, ArrayAdapter<String> adapter) {
        this.internalCallBack = internalCallBack;
        this.mLogArrayAdapter = adapter;
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // state change
            case 1:
                switch (msg.arg1) {
                    // connected
                    case 3:
                        // Disposing the timeout before reporting success keeps cancel from sending
                        // a late timeout error after the link is up.
                        if (disposableCancel != null && !disposableCancel.isDisposed())
                            disposableCancel.dispose();
                        Loger.d("LPK130 连接成功");
                            mLogArrayAdapter.add("LPK130 连接成功");
                        internalCallBack.onConnected(deviceLPK130);
                        break;
                    // connecting
                    case 2:
                        Loger.d("LPK130 连接中");
                            mLogArrayAdapter.add("LPK130 连接中");
                        // Any earlier timeout is disposed before a new one is subscribed, so
                        // repeated connecting states leave only the latest timeout subscription
                        // live.
                        if (disposableCancel != null && !disposableCancel.isDisposed())
                            disposableCancel.dispose();
                        RxHelper.bindOnUI(cancelRun, observer);
                        break;
                    // listen
                    case 1:
                        Loger.d("LPK130 STATE_LISTEN");
                        break;
                    // none
                    case 0:
                        Loger.d("LPK130 STATE_NONE");
                        break;
                    default:
                        // Any unlisted state counts as failure; the timeout is dropped first so
                        // cancel does not add a second error.
                        if (disposableCancel != null && !disposableCancel.isDisposed())
                            disposableCancel.dispose();
                        internalCallBack.onError(new PrintException("异常状态 其他状态"));
                            mLogArrayAdapter.add("LPK130 其他状态");
                        break;
                }
                break;
            // write
            case 3:
                // obj holds the sent bytes, decoded with the platform default charset only for
                // logging.
                byte[] writeBuf = (byte[]) msg.obj;
                String writeMessage = new String(writeBuf);
                    Loger.d("LPK130 写" + writeMessage);
                    mLogArrayAdapter.add("发送:  " + writeMessage);
                    mLogArrayAdapter.notifyDataSetChanged();
                break;
            // read
            case 2:
                Loger.d("LPK130 读");
                byte[] readBuf = (byte[]) msg.obj;
                // arg1 is the count of valid bytes in the buffer, and only that prefix is decoded.
                String readMessage = new String(readBuf, 0, msg.arg1);
                    mLogArrayAdapter.add(mConnectedDeviceName + ":  " + readMessage);
                break;
            // device name
            case 4:
                Loger.d("LPK130 获取名称");
                // The name stored here prefixes later read-log lines. Until a name message arrives
                // it stays the empty string.
                mConnectedDeviceName = msg.getData().getString("device_name");
                    mLogArrayAdapter.add("当前打印机:" + mConnectedDeviceName);
                    mLogArrayAdapter.notifyDataSetChanged();
                break;
            // toast
            case 5:
                Loger.d("LPK130 TOAST");
                // The same text is shown to the user and appended to the log.
                ToastUtil.show(msg.getData().getString("toast"));
                    mLogArrayAdapter.add(msg.getData().getString("toast"));
                    mLogArrayAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
    /**
     * Called only from cancelRun. It reports the timeout as Type.Other, so PrinterManager does not
     * prompt to enable Bluetooth.
     */
    private void cancel() {
        internalCallBack.onError(new PrintException("打印机连接超时，请重新连接打印机"));
    }
}
