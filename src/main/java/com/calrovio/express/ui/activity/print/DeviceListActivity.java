/*
 * Lists Bluetooth devices for choosing the print device: paired ones are shown first, and a scan
 * started by the button appends what the receiver reports. The devices list and the adapter rows
 * are always appended together, so row n names devices.get(n). If Bluetooth is off the user is
 * asked to enable it, and a refusal closes the screen. The receiver is registered once and
 * unregistered in onDestroy, where any scan still running is cancelled.
 */
package com.calrovio.express.ui.activity.print;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.app.AppConfig;
import com.calrovio.express.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;
import net.gtr.framework.util.ToastUtil;

/**
 * Print demo's device list: the paired Bluetooth devices, then those a scan finds. The chosen one
 * is stored as the print device (its name followed by its address, as PrinterManager reads it).
 */
@LayoutResID(R.layout.activity_device_list)
@TitleStringResID(R.string.select_device)
public class DeviceListActivity extends BaseActivity {

    private BluetoothAdapter btAdapter;
    /**
     * Parallel to listAdapter's rows: addDevice appends to both, and showPaired clears both, which
     * keeps a row position usable as an index here.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private Button btnScan;
    private ProgressBar viewLoading;
    private TextView viewNoData;
    /**
     * Guards against registering twice and against unregistering a receiver never registered,
     * which throws IllegalArgumentException.
     */
    private boolean receiverRegistered;

    /**
     * ACTION_FOUND arrives once per device seen; DISCOVERY_FINISHED undoes the busy state set in
     * startDiscovery.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    addDevice(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                viewLoading.setVisibility(View.GONE);
                btnScan.setEnabled(true);
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        btnScan = findViewById(R.id.btnScan);
        viewLoading = findViewById(R.id.viewLoading);
        viewNoData = findViewById(R.id.viewNoData);
        ListView listView = findViewById(R.id.listDevices);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(listAdapter);
        // Safe to index devices by row position because of the parallel lists kept in addDevice.
        listView.setOnItemClickListener((parent, view, position, id) -> pick(devices.get(position)));
        btnScan.setOnClickListener(v -> startDiscovery());

        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // Null means the device has no Bluetooth adapter; the screen closes before the receiver is
        // registered, so onDestroy skips unregistering.
        if (btAdapter == null) {
            ToastUtil.shortShow(getString(R.string.bluetooth_unsupported));
            finish();
            return;
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
        // When Bluetooth is off, the paired list is filled only after the user agrees, in
        // onActivityResult.
        if (btAdapter.isEnabled()) {
            showPaired();
        } else {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        }
    }

    private void showPaired() {
        // Clearing both lists drops devices found by an earlier scan, so only paired ones remain.
        devices.clear();
        listAdapter.clear();
        try {
            for (BluetoothDevice device : btAdapter.getBondedDevices()) {
                addDevice(device);
            }
        } catch (SecurityException e) {
            ToastUtil.shortShow(e.getMessage());
        }
        viewNoData.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void startDiscovery() {
        try {
            // A scan already running is cancelled so the new one starts fresh; if startDiscovery
            // returns false, the button and loader stay as they were.
            if (btAdapter.isDiscovering()) {
                btAdapter.cancelDiscovery();
            }
            if (btAdapter.startDiscovery()) {
                viewLoading.setVisibility(View.VISIBLE);
                btnScan.setEnabled(false);
            }
        } catch (SecurityException e) {
            ToastUtil.shortShow(e.getMessage());
        }
    }

    private void addDevice(BluetoothDevice device) {
        // Duplicates are matched by address: a scan can report a paired device, or the same device
        // more than once, and each gets one row.
        for (BluetoothDevice known : devices) {
            if (known.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        // Row text is name, a newline, then the address; a device without a name gives a row that
        // starts with the newline.
        listAdapter.add(nameOf(device) + "\n" + device.getAddress());
        viewNoData.setVisibility(View.GONE);
    }

    /**
     * Returns "" for a null or empty name and when reading the name is refused for lack of
     * permission.
     */
    private static String nameOf(BluetoothDevice device) {
        try {
            String name = device.getName();
            return TextUtils.isEmpty(name) ? "" : name;
        } catch (SecurityException e) {
            return "";
        }
    }

    private void pick(BluetoothDevice device) {
        try {
            // Stops a running scan so it does not keep going after the screen closes; a permission
            // failure here is ignored.
            btAdapter.cancelDiscovery();
        } catch (SecurityException ignored) {
        }
        // Name and address are joined with no separator, e.g. "Printer" and "00:11:22:33:44:55"
        // are stored as "Printer00:11:22:33:44:55"; an unnamed device stores the address alone.
        AppConfig.getInstance().commitSerializable(AppConfig.Filed.PrintDevice, nameOf(device) + device.getAddress());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable request is handled; refusing to turn Bluetooth on closes the screen.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                showPaired();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        try {
            // btAdapter is null when initView finished early because there was no adapter.
            if (btAdapter != null) {
                btAdapter.cancelDiscovery();
            }
        } catch (SecurityException ignored) {
        }
        super.onDestroy();
    }
}
