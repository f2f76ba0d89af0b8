/*
 * Singleton that connects to the Bluetooth printer whose name and address are stored in AppConfig,
 * picks a driver by name prefix, and relays connection events to one host listener. doConnect
 * checks the adapter and parses the stored string. It then either opens an LPK130 through a
 * PrintHandler, or opens QR-386, JLP352 or other JQ models through chains bound with
 * RxHelper.bindOnUI. Every driver result passes through internalCallBack, which records the
 * connected device, writes the log adapter, prompts to enable Bluetooth and forwards to
 * printerDeviceCallBack. A host calls init and onCreate(listener), forwards onResume, and calls
 * onDestroy. onCreate registers a receiver that drops the device on ACL disconnect; onDestroy
 * unregisters it, disconnects and clears the singleton.
 */
package com.calrovio.express.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.app.AppConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.SoftReference;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;

public class PrinterManager {
    private ArrayAdapter<String> mLogArrayAdapter;
    /**
     * Held softly, so the context can be collected. getContent falls back to the App instance only
     * when this reference itself is null, not when its referent was cleared.
     */
    private SoftReference<Context> mSoftContext;

    private PrintDeviceStateChangeListener printerDeviceCallBack;
    /**
     * The connected printer of whatever model. Only internalCallBack.onConnected sets it and only
     * the disconnect receiver clears it; setPrinterListener replays it to late listeners.
     */
    private DeviceXLPrinter xlPrinterDevice;
    /**
     * Driver objects are kept across doConnect calls and reused, except QR-386, which is recreated
     * on each QR-386 connect.
     */
    private DeviceLPK130 deviceLPK130;
    private DeviceQR386 deviceQR386;
    private DeviceJQPrinter deviceJQ35X;
    private DeviceJQ352Printer deviceJQ352X;
    private static PrinterManager instance;
    /**
     * Kept per instance, so init sets up each new manager after onDestroy drops the old one.
     */
    private boolean initialed = false;

    private PrinterManager() {
    }

    /**
     * onDestroy sets instance back to null, so the next call builds a fresh manager with initialed
     * false and no listener.
     */
    public static PrinterManager getInstance() {
        if (instance == null) {
            instance = new PrinterManager();
        }
        return instance;
    }

    /**
     * Only the first call per instance stores the context and creates the log adapter; later calls
     * ignore their argument.
     */
    public void init(Context context) {
        if (!initialed) {
            this.mSoftContext = new SoftReference<Context>(context);
            mLogArrayAdapter = new ArrayAdapter<>(context, R.layout.message);
            initialed = true;
        }
    }

    private BluetoothAdapter getDefaultAdapter(Context context) {
        BluetoothAdapter adapter = null;
        // Below API 18 the static default adapter is used, and from 18 on it comes from
        // BluetoothManager. The two branches cover every SDK level, and the result is null when no
        // adapter is available.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                adapter = bluetoothManager.getAdapter();
            }
        }
        return adapter;
    }

    /**
     * Request code for the enable-Bluetooth prompt; onActivityResult matches it to retry
     * doConnect.
     */
    private static final int REQUEST_ENABLE_BT = 2;


    /**
     * Results arrive through internalCallBack rather than a return value. Each failure branch
     * before a driver is chosen sends exactly one onError and stops.
     */
    public void doConnect() {
        BluetoothAdapter mBluetoothAdapter = getDefaultAdapter(getContent());
        if (mBluetoothAdapter == null) {
            internalCallBack.onError(new PrintException("不支持蓝牙"));

        } else if (!mBluetoothAdapter.isEnabled()) {
            internalCallBack.onError(new PrintException(PrintException.Type.BlueToothDisable, "请先打开蓝牙"));
        } else {
            // The name is the first 11 characters and the address the last 17, the length of a
            // colon-separated MAC. Both substrings need a stored string of at least 17 characters.
            String deviceString = AppConfig.getInstance().
                    getSerializable(AppConfig.Filed.PrintDevice, String.class, "00000000000-00000000");
            Loger.d("deviceString " + deviceString);
            String btName = deviceString.substring(0, 11);
            Loger.d("btName " + btName);
            String btAddress = deviceString.substring(deviceString.length() - 17, deviceString.length());
            Loger.d("btAddress " + btAddress);
            BluetoothDevice device;

            try {
                // getRemoteDevice throws on a malformed address, and the catch turns that into
                // onError with the exception's message.
                device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btAddress);
                if (device == null) {
                    internalCallBack.onError(new PrintException("无法找到蓝牙设备" + btName + "-" + btAddress));
                    return;
                }
            } catch (Exception e) {
                internalCallBack.onError(new PrintException(e.getMessage()));
                return;
            }

            // Discovery is stopped before opening, since an ongoing scan slows Bluetooth
            // connections.
            if (BluetoothAdapter.getDefaultAdapter().isDiscovering()) {
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            }
            // Covers doConnect called without init: the log adapter is then built on the fallback
            // context.
            if (null == mLogArrayAdapter) {
                mLogArrayAdapter = new ArrayAdapter<>(getContent(), R.layout.message);
            }
            mLogArrayAdapter.add("目标蓝牙设备" + btName + "-" + btAddress);
            // The model is chosen by name prefix: LPK, QR-386, JLP352, and any other name goes to
            // the generic JQ driver.
            if (btName.startsWith("LPK")) {
                // The handler starts without a device because DeviceLPK130 takes the handler in
                // its constructor; setDevice below links them before openDevice.
                PrintHandler handler = new PrintHandler().setParams(internalCallBack, mLogArrayAdapter).setDevice(null).create();
                if (null == deviceLPK130) {
                    deviceLPK130 = new DeviceLPK130(getContent(), handler);
                    Loger.e("deviceLPK130 is null");
                } else {
                    Loger.e("deviceLPK130 not null");
                }
                handler.setDevice(deviceLPK130);
                Loger.d("打开 LPK130。。。");
                mLogArrayAdapter.add("打开 LPK130。。。");
                // Progress then arrives as handler messages. State 3 reaches
                // internalCallBack.onConnected, and a connecting state with no follow-up times out
                // after 10 seconds.
                deviceLPK130.openDevice(device);
            } else if (btName.startsWith("QR-386")) {
                deviceQR386 = new DeviceQR386();
                // connect runs inside map, so an exception it throws reaches onError below instead
                // of escaping doConnect.
                RxHelper.bindOnUI(Observable.just(true).map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) throws Exception {
                        return deviceQR386.connect(btName, btAddress);
                    }
                }), new ProgressObserverImplementation<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mLogArrayAdapter != null)
                            mLogArrayAdapter.add("打开打印机 QR-386。。。");
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(Boolean opened) {
                        super.onNext(opened);
                        // A true result while isConnected is false sends no callback at all,
                        // neither connected nor error.
                        if (opened) {
                            if (deviceQR386.isConnected()) {
                                internalCallBack.onConnected(deviceQR386);
                            }
                        } else {
                            internalCallBack.onError(new PrintException(PrintException.Type.DeivceConnectError, "打印机QR-386连接失败，请检查打印机状态"));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        internalCallBack.onError(new PrintException(PrintException.Type.DeivceConnectError, "打印机QR-386连接失败:" + t.getMessage()));
                        t.printStackTrace();
                    }
                });
            } else if (btName.startsWith("JLP352")) {
                if (null == deviceJQ352X) {
                    deviceJQ352X = new DeviceJQ352Printer(Printer_define.PRINTER_MODEL.JLP351);
                }
                // device.getAddress only seeds the chain; open uses the parsed btAddress.
                RxHelper.bindOnUI(Observable.just(device.getAddress()).map(s -> deviceJQ352X.open(btAddress)), new ProgressObserverImplementation<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mLogArrayAdapter != null)
                            mLogArrayAdapter.add("打开 JQ352X。。。");
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(Boolean opened) {
                        super.onNext(opened);
                        if (opened) {
                            if (deviceJQ352X.isConnected()) {
                                internalCallBack.onConnected(deviceJQ352X);
                            }
                        } else {
                            internalCallBack.onError(new PrintException(PrintException.Type.DeivceConnectError, "打印机JQ352X连接失败，请检查打印机状态"));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        internalCallBack.onError(new PrintException(PrintException.Type.DeivceConnectError, "打印机JQ352X连接失败:" + t.getMessage()));
                        t.printStackTrace();
                    }
                });
            } else {
                // Reached for every name not matched above, so unknown printers are tried with the
                // JQ driver.
                if (null == deviceJQ35X) {
                    deviceJQ35X = new DeviceJQPrinter(Printer_define.PRINTER_MODEL.JLP351);
                }
                RxHelper.bindOnUI(Observable.just(device.getAddress()).map(s -> deviceJQ35X.open(btAddress)), new ProgressObserverImplementation<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mLogArrayAdapter != null)
                            mLogArrayAdapter.add("打开 JQ35X。。。");
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onNext(Boolean opened) {
                        super.onNext(opened);
                        if (opened) {
                            if (deviceJQ35X.isConnected()) {
                                internalCallBack.onConnected(deviceJQ35X);
                            }
                        } else {
                            internalCallBack.onError(new PrintException(PrintException.Type.DeivceConnectError, "打印机JQ35X连接失败，请检查打印机状态"));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        internalCallBack.onError(new PrintException(PrintException.Type.DeivceConnectError, "打印机JQ35X连接失败:" + t.getMessage()));
                        t.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Single funnel for all drivers and the LPK handler. It updates manager state before
     * forwarding, so the host listener sees xlPrinterDevice already set.
     */
    private PrintDeviceStateChangeListener internalCallBack = new PrintDeviceStateChangeListener() {
        @Override
        public void onConnected(@NonNull DeviceXLPrinter device) {
            xlPrinterDevice = device;
            if (mLogArrayAdapter != null)
                mLogArrayAdapter.add("当前打印机：" + device.getClass().getSimpleName() + "已经连接");
            Loger.d("callback : " + printerDeviceCallBack);
            if (null != printerDeviceCallBack) {
                printerDeviceCallBack.onConnected(xlPrinterDevice);
            } else {
                Loger.e("打印回调不应该null");
            }
        }

        @Override
        public void onClosed() {
            if (null != printerDeviceCallBack)
                printerDeviceCallBack.onClosed();
        }

        @Override
        public void onError(PrintException e) {
            // Only BlueToothDisable gets extra handling: the host is asked to show the system
            // enable dialog, and the error is still logged and forwarded afterwards.
            switch (e.getType()) {
                case BlueToothDisable:
                    Intent bluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    if (null != printerDeviceCallBack)
                        printerDeviceCallBack.startActivityForResult(bluetooth, REQUEST_ENABLE_BT);
                    break;
            }
            if (null != mLogArrayAdapter) {
                mLogArrayAdapter.add(e.getMessage());
                mLogArrayAdapter.notifyDataSetChanged();
            }

            if (null != printerDeviceCallBack) {
                printerDeviceCallBack.onError(e);
            }
        }

        @Override
        public void startActivityForResult(Intent intent, int requsetCode) {

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            // After the enable prompt, RESULT_OK retries the whole connection. Any other result
            // becomes a Type.Other error, which does not trigger the prompt again, so a refusal
            // cannot loop.
            switch (requestCode) {
                case REQUEST_ENABLE_BT:
                    if (resultCode == Activity.RESULT_OK) {
                        doConnect();
                    } else {
                        onError(new PrintException("没有启用蓝牙或发生错误"));
                        // User did not enable Bluetooth or an error occurred.
                    }
            }
        }
    };

    /**
     * Effective only after init or doConnect has built mLogArrayAdapter; otherwise the list gets a
     * null adapter.
     */
    public void setLogListView(ListView logListView) {
        logListView.setAdapter(mLogArrayAdapter);

    }

    /**
     * An already connected device is replayed at once, so a listener set after connecting still
     * gets onConnected.
     */
    public void setPrinterListener(@NonNull PrintDeviceStateChangeListener listener) {
        Loger.d("setPrinterListener " + listener);
        printerDeviceCallBack = listener;
        if (xlPrinterDevice != null) {
            listener.onConnected(xlPrinterDevice);
        }
    }

    /**
     * Registers the disconnect receiver, then sets the listener. Pair it with onDestroy, which
     * unregisters the receiver.
     */
    public PrinterManager onCreate(@NonNull PrintDeviceStateChangeListener listener) {
        onCreate();
        setPrinterListener(listener);
        return this;
    }

    /**
     * Returns null if the softly held context was collected, since only a null reference triggers
     * the fallback.
     */
    private Context getContent() {
        if (null == mSoftContext) {
            mSoftContext = new SoftReference<>(App.getInstance());
        }
        return mSoftContext.get();
    }

    /**
     * Clears the referent but keeps the reference object, so getContent then returns null instead
     * of falling back to the App instance.
     */
    private void clearContent() {
        if (null != mSoftContext) {
            mSoftContext.clear();
        }
    }

    private BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts to an ACL disconnect of the stored printer only. It drops the current device
            // and tells the listener, so a new doConnect is needed.
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
                if (xlPrinterDevice != null) {
                    BluetoothDevice remote = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String deviceString = AppConfig.getInstance().
                            getSerializable(AppConfig.Filed.PrintDevice, String.class, "00000000000-00000000");
                    // The stored config string ends with the printer address, so disconnects of
                    // other devices return here untouched.
                    if (!deviceString.endsWith(remote.getAddress())) {
                        return;
                    }
                    // The driver is closed only while it still reports a connection. The reference
                    // is cleared in both cases, so setPrinterListener stops replaying it.
                    if (xlPrinterDevice.isConnected()) {
                        xlPrinterDevice.disConnect();
                    }
                    xlPrinterDevice = null;
                    internalCallBack.onClosed();
                }
            }
        }
    };

    public void onCreate() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // Registers on getContent: the context given to init, or the App instance without init.
        // onDestroy unregisters through the same getContent.
        getContent().registerReceiver(bluetoothBroadcastReceiver, filter);
    }

    public void onResume() {
        if (xlPrinterDevice != null) {
            xlPrinterDevice.onResume();
        }
    }

    public void onDestroy() {
        Loger.d("onDestroy");
        // The listener is cleared first, so internalCallBack forwards nothing from here on.
        // instance is cleared last, so getInstance then builds a new manager.
        if (printerDeviceCallBack != null) {
            printerDeviceCallBack = null;
        }
        if (mLogArrayAdapter != null) {
            mLogArrayAdapter.clear();
        }
        if (bluetoothBroadcastReceiver != null) {
            try {
                // The catch absorbs the IllegalArgumentException Android throws when the receiver
                // was never registered, as when onCreate was not called.
                getContent().unregisterReceiver(bluetoothBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        doDisConnect();
        instance = null;
    }

    /**
     * Closes the driver but keeps xlPrinterDevice, so setPrinterListener would still replay it
     * until the ACL receiver clears it.
     */
    public void doDisConnect() {
        if (xlPrinterDevice != null) {
            xlPrinterDevice.disConnect();
        }
    }
}
