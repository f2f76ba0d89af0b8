/*
 * Lists Bluetooth printers from the bonded devices and from discovery, pairs with one the user
 * taps, and opens the print screen for it. initView registers the receiver and calls getBluetooth.
 * That call either asks for Bluetooth to be turned on, with the answer handled in
 * onActivityResult, or calls onStartDiscovery. onStartDiscovery seeds mList with matching bonded
 * devices and restarts the scan. The receiver then adds or replaces entries as devices appear or
 * vanish, switches the loading UI on when the scan starts and off when it ends, and passes bond
 * changes to PrintDeviceCall. After each broadcast it sorts mList and hands it to the adapter.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;
import com.calrovio.express.app.AppConfig;
import com.calrovio.express.model.Printer;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.adapter.PrinterAdapter;
import com.calrovio.express.ui.adapter.SpacesItemDecoration;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.RecyclerItemClickListener;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Properties;
import java.util.Set;

import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

/**
 * mList is the one list changed by the receiver, the click handler and PrintDeviceCall, and the
 * adapter shows whatever was last pushed from it.
 */
public class BindDeviceActivity extends BaseActivity {
    /** BluetoothDevice's hidden ACTION_DISAPPEARED, which the platform's class no longer exposes. */
    private static final String ACTION_DISAPPEARED = "android.bluetooth.device.action.DISAPPEARED";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set in initBuilder and sent to the detail screen as the "printer_test" extra.
     */
    private String printTitle;
    /**
     * Class name of the launching screen; it stays null without a "printer_from" extra, and
     * goPrinter treats null like the settings case.
     */
    private String fromName;

    /**
     * Key for the chosen device's MAC in the result intent that saveSelectPrinter sets.
     */
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    /**
     * Read from the launching intent and passed unchanged to DeviceDetailActivity.
     */
    private String printUuid;

    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.viewNoData)
    TextView viewNoData;
    @BindView(R.id.viewLoading)
    ProgressBar viewLoading;

    /**
     * Shown only when a scan finishes with mList empty.
     */
    private void showEmptyView() {
        viewNoData.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView() {
        viewNoData.setVisibility(View.GONE);
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        String title = "";
        // Three cases: launched from SettingActivity gives the bind title with test printing; any
        // other sender gives the select title with order printing; no extra at all behaves like
        // the settings case.
        if (getIntent().hasExtra("printer_from")) {
            fromName = getIntent().getStringExtra("printer_from");
            printUuid = getIntent().getStringExtra("printer_uuid");
            if (fromName.equals(SettingActivity.class.getName())) {  // 从我的设置中穿过来
                title = getString(R.string.bind_device);
                printTitle = "打印测试";
            } else {
                title = getString(R.string.select_device);
                printTitle = "打印";
            }
        } else {
            title = getString(R.string.bind_device);
            printTitle = "打印测试";
        }

        // The help entry is a plain TextView added as a title menu item and opens
        // DeviceHelpActivity.
        TextView textView = new TextView(getContext());
        textView.setText(R.string.device_help);
        textView.setOnClickListener(view -> {
            Intent intent = new Intent(BindDeviceActivity.this, DeviceHelpActivity.class);
            startActivity(intent);
        });
        builder.addMenu(new TitleManager.Menu(R.id.magic_id, textView));

        return builder.setTitle(title);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bindevice;
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // adapter is created when the field is declared, so it exists before this runs.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration());

        // Pull-to-refresh reruns the whole enabled check and scan, not just discovery.
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            getBluetooth();
        });

        // 注册蓝牙搜索和配对的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Lets entries be updated when a device goes out of range; the receiver registered here is
        // removed in onDestroy.
        filter.addAction(ACTION_DISAPPEARED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);
        getBluetooth();

    }

    /**
     * The action picks the detail screen's mode: "printOrder" when launched from a screen other
     * than settings, otherwise "testPrint", including when fromName is null. saveSelectPrinter
     * runs first, so RESULT_OK with the MAC is already set. When the detail screen returns,
     * onActivityResult's default branch finishes this screen and passes that result back.
     */
    private void goPrinter(final Printer bltDev) {
        Intent serverIntent = new Intent(getContext(), DeviceDetailActivity.class);
        if (fromName != null && !fromName.equals(SettingActivity.class.getName())) {
            serverIntent.setAction("printOrder");
        } else {
            serverIntent.setAction("testPrint");
        }
        saveSelectPrinter(bltDev);
        serverIntent.putExtra("printer_test", printTitle);
        serverIntent.putExtra("bluetooth_device", bltDev);
        serverIntent.putExtra("printer_uuid", printUuid);
        startActivityForResult(serverIntent, REQUEST_PRINT);
    }

    @Override
    public void initListener() {
        super.initListener();

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Ignores taps whose position is outside the current mList.
                        if (mList != null && mList.size() > position && position >= 0) {
                            Printer bltDev = mList.get(position);
                            onDeviceSelect(bltDev, itemView);
                        }
                    }

                    // An unbonded device shows its pairing code, if it has one, and on API 19 or
                    // later starts bonding and returns; the outcome arrives later as
                    // ACTION_BOND_STATE_CHANGED. Below API 19 the state is still BOND_NONE, so
                    // control reaches the final else and opens the print screen directly.
                    private void onDeviceSelect(Printer printer, View v) {
                        BluetoothDevice btDev = printer.getDevice();
                        // -----------配对----------------
                        if (btDev.getBondState() == BluetoothDevice.BOND_NONE) {
                            String pinCode = printer.getBluetoothPairingCode();
                            if (!TextUtils.isEmpty(pinCode)) {
                                ToastUtil.show("请输入配对码 '" + pinCode + "'");
                            }
                            // BluetoothDevice.createBond is public API only from level 19.
                            if (Build.VERSION.SDK_INT >= 19) {
                                printDeviceCall.createBond(btDev, v);
                                return;
                            }
                        }
                        // -----------进打印页面----------------
                        if (btDev.getBondState() == BluetoothDevice.BOND_BONDED) {
                            goPrinter(printer);
                        }     //===========配对中===========
                        else if (btDev.getBondState() == BluetoothDevice.BOND_BONDING) {
                            // A device that is still bonding stays selectable, but tapping it only
                            // shows this toast.
                            ToastUtil.show("配对中");
                        }     //==========不进行配对过程，只过渡一下==========
                        else {
                            goPrinter(printer);
                        }


                    }

                    @Override
                    public void onItemLongClick(View v, int position) {

                    }
                }));
    }

    // 蓝牙接口
    private BluetoothAdapter mBtAdapter;
    /**
     * Request codes that tell the two results apart in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 21;
    private static final int REQUEST_PRINT = 22;
    private final PrintDeviceCall printDeviceCall = new PrintDeviceCall();
    private ArrayList<Printer> mList = new ArrayList<>();
    private PrinterAdapter adapter = new PrinterAdapter();


    /**
     * With no adapter the screen closes. With Bluetooth off it starts the system enable request
     * and continues in onActivityResult. Otherwise it scans at once.
     */
    private void getBluetooth() {
        // Get the local Bluetooth adapter
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        if (mBtAdapter == null) {
            ToastUtil.shortShow("该手机不支持蓝牙");
            finish();
            return;
        }
        if (!mBtAdapter.isEnabled()) {
            // 若当前蓝牙不可用，则启动intent来请求使用蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // 请求启用蓝牙的标志。这个值客户端中用startActivityForResult
            // return onActivityResult(int,int,Intent)
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        } else {
            onStartDiscovery();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * 搜索蓝牙
     */
    private void onStartDiscovery() {
        // 搜索配对过的设备
        Set<BluetoothDevice> pairedDevices = mBtAdapter.getBondedDevices();
        // The list is rebuilt from bonded devices on every scan; discovered ones come back through
        // ACTION_FOUND. This name-prefix filter is looser than isPrintDevice, so a bonded name
        // such as "JLP20" is listed here but would be rejected if found by discovery.
        mList.clear();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                String name = device.getName();
                if (name != null && (name.startsWith("LPK") || name.startsWith("JLP") ||
                        name.startsWith("QR-386"))) {
                    mList.add(new Printer(device));
                }
            }
        }
        // Cancelling a running scan first lets a refresh start a new one. startDiscovery returns
        // at once and results arrive through mReceiver.
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter.startDiscovery();
    }

    /**
     * Every broadcast, even one with no matching branch, ends with mList sorted and pushed to the
     * adapter.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Loger.e("action by" + action);
            // These views are nulled by the view binding's unbind, so late broadcasts after that
            // change nothing.
            if (refreshLayout == null || tvHint == null || viewLoading == null) return;
            // Stops the pull-to-refresh indicator on any broadcast, with no delay.
            refreshLayout.finishRefresh(0);
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                //指定设备名称
                if (isPrintDevice(device)) {
                    Loger.i("getDeviceClass:" + device.getBluetoothClass().getDeviceClass() + "@"
                            + device.getName() + "_" + device.getAddress());
                    // The second constructor argument is true for ACTION_FOUND and false for
                    // ACTION_DISAPPEARED. In both cases updatePrinter replaces any equal entry.
                    Printer p = new Printer(device, true);
                    Loger.i("Printer:" + p.toString());
                    updatePrinter(p);
                    Loger.w("action by add");
                }
            } else if (ACTION_DISAPPEARED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (isPrintDevice(device)) {
                    Printer p = new Printer(device, false);
                    updatePrinter(p);
                    Loger.w("action by delete");
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                hideEmptyView();
                refreshLayout.setEnabled(false);
                tvHint.setText("发现中");
                tvHint.setVisibility(View.VISIBLE);
                viewLoading.setVisibility(View.VISIBLE);
                // Each listed printer is told a scan began, so bonded entries seeded by
                // onStartDiscovery are included.
                if (mList != null && mList.size() > 0) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).onSearchStart();
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                refreshLayout.setEnabled(true);
                tvHint.setVisibility(View.GONE);
                viewLoading.setVisibility(View.GONE);
                if (mList != null && mList.size() > 0) {
                    hideEmptyView();
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).onSearchFinish();
                        // If any entry's status starts with '*', the reminder hint stays visible
                        // after the scan.
                        if (mList.get(i).getPrinterStatus().startsWith("*")) {
                            tvHint.setText("温馨提示：请确认'*已绑定'的设备开机且在附近");
                            tvHint.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    showEmptyView();
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Bond transitions go to PrintDeviceCall. Other states fall through to the sort
                // below.
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_NONE:
                        Loger.d("取消配对");
                        printDeviceCall.onBltNone(device);
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        Loger.d("正在配对......");
                        printDeviceCall.onBltIng(device);
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        Loger.d("完成配对");
                        printDeviceCall.onBltEnd(device);
                        break;
                }
            }
            // Sorted by printer name with String.compareTo, so ordering is case-sensitive and by
            // character code.
            Collections.sort(mList, new Comparator<Printer>() {
                public int compare(Printer o1, Printer o2) {
                    return o1.getPrinterName().compareTo(o2.getPrinterName());
                }
            });

            adapter.setData(mList);

        }
    };

    /**
     * Accepts a device only by name prefix, in some cases combined with its device class. A name
     * starting "LPK130X" is rejected when the class is 7936, and any other "LPK130" name is
     * accepted. "JLP35" is always accepted, and "QR-386" only with class 1664. The prefixes cannot
     * overlap, so at most one branch sets flag. For example, "JLP35A" gives true, while "QR-386"
     * with a class other than 1664 gives false. An empty or null name gives false after the log.
     */
    private boolean isPrintDevice(BluetoothDevice device) {
        boolean flag = false;
        if (TextUtil.isEmpty(device.getName())) {
            Loger.e("设备名称为null");
        } else {
         /*
          * 目前支持
		  * 英手掌：LPK130
          * 容大：JLP35
          * 热敏：QR-386
	      */
            if (device.getName().startsWith("LPK130")) {
                if (device.getName().startsWith("LPK130X")) //手掌打
                    flag = device.getBluetoothClass().getDeviceClass() != 7936;//特殊处理 Others
                else
                    flag = true;
            }
            if (device.getName().startsWith("JLP35"))
                flag = true;
            if (device.getName().startsWith("QR-386")) {
	            /*
	            Phone 512
	            Computer 256
	            Imaging 1536
                热敏:1664
	             */
                flag = device.getBluetoothClass().getDeviceClass() == 1664;
            }
            // Both outcomes log name, address, device class and major class, which helps when
            // adding models.
            if (!flag) {
                Loger.w("设备不支持:" + device.getName() + "设备@" + device.getAddress() + "@"
                        + device.getBluetoothClass().getDeviceClass() + "#"
                        + device.getBluetoothClass().getMajorDeviceClass());
            } else {
                Loger.w("设备支持:" + device.getName() + "设备@" + device.getAddress() + "@"
                        + device.getBluetoothClass().getDeviceClass() + "#"
                        + device.getBluetoothClass().getMajorDeviceClass());
            }
        }
        return flag;
    }

    /**
     * Matches by Printer's own equals, drops the old entry and appends the new one at the end;
     * order is restored only by the receiver's sort.
     */
    private void updatePrinter(Printer printer) {
        if (mList.indexOf(printer) >= 0)
            mList.remove(mList.indexOf(printer));
        mList.add(printer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("========", "=======" + requestCode + "=====" + resultCode);
        // REQUEST_ENABLE_BT scans on RESULT_OK and closes the screen otherwise. Every other code,
        // REQUEST_PRINT included, closes this screen whatever the detail screen returned.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // 当请求启用Blueteeth回来
                if (resultCode == Activity.RESULT_OK) {
                    // 蓝牙已启用，开始搜索
                    onStartDiscovery();
                } else {
                    // 用户没有启用蓝牙或发生错误
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 将选择的设备保存
     *
     * @param bltDev 选择的设备
     */
    private void saveSelectPrinter(Printer bltDev) {
        // Keeps the choice in two places: AppConfig under PrintDevice as name and MAC joined with
        // no separator, and "deviceid" in the app-private config.properties, which MODE_PRIVATE
        // overwrites each time. A write failure is only logged and the result is still set.
        String name = bltDev.getPrinterName();
        String mac = bltDev.getPrinterMac();
        AppConfig.getInstance().commitSerializable(AppConfig.Filed.PrintDevice, name + mac);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mac);
        Properties prop = new Properties();
        prop.setProperty("deviceid", mac);
        // try-with-resources closes the stream even when store throws.
        try (FileOutputStream config = openFileOutput("config.properties", Context.MODE_PRIVATE)) {
            prop.store(config, null);
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e.getMessage()), e);
        }
        // 设置结果为蓝牙地址,这样就可以导致此活动
        // 需要调用onActivityResult(int, int, Intent)
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Bond-state callbacks driven by the receiver, plus the call that starts pairing.
     */
    private class PrintDeviceCall {
        void createBond(@NonNull BluetoothDevice btDev, View v) {
            // 执行打印设备的配对操作
            try {
                // Any exception is logged and swallowed, and the boolean returned by createBond is
                // ignored, so a failed start shows nothing to the user.
                btDev.createBond();
            } catch (Exception e) {
                e.printStackTrace();
                Loger.e(e.getMessage());
            }
        }

        void onBltIng(BluetoothDevice device) {
        }

        /**
         * Reached whenever a device's bond state turns to BOND_NONE, for example after pairing
         * fails.
         */
        void onBltNone(BluetoothDevice device) {
            ToastUtil.show("绑定失败");
        }

        /**
         * Replaces the entry with a fresh Printer and refreshes the adapter. The receiver then
         * sorts mList and pushes it again once this returns.
         */
        void onBltEnd(BluetoothDevice device) {
            Printer printer = new Printer(device, true);
            updatePrinter(printer);
            adapter.setData(mList);
            ToastUtil.show("绑定成功");
        }
    }
}
