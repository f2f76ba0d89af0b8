/*
 * Demo screen that drives the shared PrinterManager singleton through this activity's lifecycle
 * and shows the printer connection state. onCreate initializes the manager, gives it the log list
 * and a state listener, and wires one button to open the device list screen and another to
 * connect. The listener enables the print button only after a connection is reported and disables
 * it again on close or error. Activity results are passed on to the listener, and the listener
 * starts activities for result through this activity.
 */
package com.calrovio.express.ui.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.app.AppConfig;
import com.calrovio.express.print.DeviceXLPrinter;
import com.calrovio.express.print.PrintDeviceStateChangeListener;
import com.calrovio.express.print.PrintException;
import com.calrovio.express.print.PrinterManager;
import com.calrovio.express.ui.BaseActivity;

import net.gtr.framework.util.Loger;

public class PrintDemoActivity extends BaseActivity {
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvState)
    TextView tvState;
    @BindView(R.id.btnPrintList)
    Button btnList;
    @BindView(R.id.btnPrintTest)
    Button btnPrint;
    @BindView(R.id.btnPrintOpen)
    Button btnOpen;
    @BindView(R.id.logList)
    ListView logList;

    @Override
    public int getLayout() {
        return R.layout.activity_print_demo;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init receives this activity before any other manager call, and the manager's onCreate,
        // onResume and onDestroy are called from the matching activity lifecycle methods.
        PrinterManager.getInstance().init(this);
        PrinterManager.getInstance().onCreate();
        PrinterManager.getInstance().setLogListView(logList);
        // The listener is a field initializer, so it already exists when onCreate runs.
        PrinterManager.getInstance().setPrinterListener(listener);

        btnList.setOnClickListener(v -> {
            startActivity(new Intent(getBaseContext(), DeviceListActivity.class));
        });

        btnOpen.setOnClickListener(v -> {
            PrinterManager.getInstance().doConnect();
        });

        // Printing stays off until onConnected supplies a device.
        btnPrint.setEnabled(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for requests started through the listener return here; the listener's own
        // onActivityResult is empty.
        listener.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PrinterManager.getInstance().onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the stored print device string, or the zero-filled default when none has been
        // saved.
        String names = AppConfig.getInstance().getSerializable(AppConfig.Filed.PrintDevice, String.class,"00000000000-00000000");
        tvContent.setText(names);
        PrinterManager.getInstance().onResume();
    }

    private PrintDeviceStateChangeListener listener = new PrintDeviceStateChangeListener() {
        @Override
        public void onConnected(@NonNull DeviceXLPrinter printerDevice) {
            // Each connection re-registers both click handlers, so they always print to the most
            // recently connected device.
            btnPrint.setEnabled(true);

            btnPrint.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Runs on a background thread so the ten prints and their 5-second pauses,
                    // about 50 seconds in all, do not block the UI thread.
                    new Thread(() -> {
                        for (int i = 10; i > 0; i--) {
                            printerDevice.printTest();
                            try {
                                // An interrupt is only logged; the loop goes on to the next print.
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    // Returning false leaves the long press unconsumed, so the click handler can
                    // also run when the press is released.
                    return false;
                }
            });

            btnPrint.setOnClickListener(v -> {
                Loger.d("btnPrint");
                printerDevice.printTest();
            });
            // The state text reads "connected", "disconnected" on close, or "not connected"
            // followed by the error message.
            tvState.setText("已连接");
        }

        @Override
        public void onClosed() {
            btnPrint.setEnabled(false);
            tvState.setText("已断开");
        }

        @Override
        public void onError(PrintException e) {
            btnPrint.setEnabled(false);
            tvState.setText("未连接" + e.getMessage());
        }

        // The manager can start activities for result through this activity, and the results come
        // back through onActivityResult above.
        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            PrintDemoActivity.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }
    };


}
