/*
 * Drives one Bluetooth printer passed in as a serialized Printer extra. It starts a connection
 * through the PrinterManager singleton, registering a listener whose connect, close and error
 * callbacks switch the connect, disconnect and print buttons. Printing first gets a LogisticsInfo:
 * test data when the Intent action is "testPrint", otherwise the order named by the printer_uuid
 * extra. It then sends that to the DeviceXLPrinter captured on connect and waits at least 8
 * seconds before judging the result. On success the screen sets RESULT_OK and leaves through
 * onBackPressed, which also tears down PrinterManager.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.calrovio.express.R;
import com.calrovio.express.model.LogisticsInfo;
import com.calrovio.express.model.Printer;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.print.DeviceXLPrinter;
import com.calrovio.express.print.PrintDeviceStateChangeListener;
import com.calrovio.express.print.PrintException;
import com.calrovio.express.print.PrinterManager;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.view.TitleManager;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import net.gtr.framework.exception.IException;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class DeviceDetailActivity extends BaseActivity {


    @BindView(R.id.device_pic)
    ImageView ivPic;
    @BindView(R.id.device_tv_name)
    TextView tvPrinterName;
    @BindView(R.id.device_tv_mac)
    TextView tvPrinterMac;
    @BindView(R.id.device_btn_connect)
    Button btnConnect;
    @BindView(R.id.device_btn_disconnect)
    Button btnDisConnect;
    @BindView(R.id.device_btn_print)
    Button btnPrinter;
    @BindView(R.id.rootview)
    View rootView;

    /**
     * Stays null until onConnected supplies a device, and the print button checks this before
     * doing anything.
     */
    private DeviceXLPrinter xlPrinter = null;
    /**
     * Built in initView. setView and onBackPressed both dismiss it, so they rely on initView
     * having run.
     */
    private KProgressHUD hud;

    /**
     * Read from the bluetooth_device extra. setView and onConnected read it without a null check,
     * so they rely on that extra having been present.
     */
    private Printer mPrinter;
    private String printerTitle;
    private String printerUuid;


    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        // Adds a text item to the title bar that opens DeviceHelpActivity when tapped.
        TextView textView = new TextView(getContext());
        textView.setText(R.string.device_help);
        textView.setOnClickListener(pick -> {
            Intent helpIntent = new Intent(this, DeviceHelpActivity.class);
            startActivity(helpIntent);
        });
        builder.addMenu(new TitleManager.Menu(R.id.magic_id, textView));
        return builder.setTitle(getString(R.string.device_detail));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initView() {
        super.initView();

        //创建提示对象
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setCancellable(true);

        //获取蓝牙设备
        if (getIntent().hasExtra("bluetooth_device")) {
            mPrinter = (Printer) getIntent().getSerializableExtra("bluetooth_device");
            Loger.e("doConnect");
            // The listener is registered before doConnect so every connection callback reaches
            // this screen. The listener field is initialised at construction, so it is already set
            // here.
            PrinterManager.getInstance().onCreate(listener).doConnect();
        }

        if (mPrinter != null) {
            // For a bound printer, all three buttons are hidden and the progress indicator spins
            // until a callback calls setView. For an unbound printer, only the connect button
            // shows, labelled as bind.
            if (mPrinter.isIdBind()) {
                hud.show();
                btnConnect.setVisibility(View.GONE);
                btnDisConnect.setVisibility(View.GONE);
                btnPrinter.setVisibility(View.GONE);

                // Relabels the hidden button so that if setView(false) later shows it, it reads
                // connect rather than bind.
                btnConnect.setText(getString(R.string.text_connect));
            } else {
                btnConnect.setVisibility(View.VISIBLE);
                btnDisConnect.setVisibility(View.GONE);
                btnPrinter.setVisibility(View.GONE);

                btnConnect.setText(getString(R.string.text_bind));
            }
            if (mPrinter.isIdBind()) {
                tvPrinterName.setText("连接中...请稍等");
            } else {
                tvPrinterName.setText("未连接");
            }
        } else {
            tvPrinterName.setText("mPrinter 参数为空");
        }

        //获取按钮标题和订单号
        if (getIntent().getExtras().get("printer_test") != null) {
            printerTitle = (String) getIntent().getExtras().get("printer_test");
        }

        if (getIntent().getExtras().get("printer_uuid") != null) {
            printerUuid = (String) getIntent().getExtras().get("printer_uuid");
        }
        //设置按钮标题名称
        btnPrinter.setText(printerTitle);
    }

    @Override
    public void initListener() {
        super.initListener();
        /**
         * 断开连接
         */
        btnDisConnect.setOnClickListener(v -> {
            PrinterManager.getInstance().doDisConnect();
            btnConnect.setVisibility(View.VISIBLE);
            btnDisConnect.setVisibility(View.GONE);
            btnPrinter.setVisibility(View.GONE);
            mPrinter.setIdBind(false);
            setView(false);
        });

        /**
         * 连接
         */
        btnConnect.setOnClickListener(v -> {
            // setView dismisses this indicator on connect, close or error, whichever callback
            // arrives.
            hud.show();
            PrinterManager.getInstance().doConnect();
        });
        /**
         * 打印
         */
        btnPrinter.setOnClickListener(v -> {
            if (xlPrinter != null) {
                // The order is fetched with blockingFirst inside map, so the request finishes
                // before the chain emits. A missing order id throws IException and ends the chain
                // with an error instead of a print.
                Observable<LogisticsInfo> logisticsInfoObservable = Observable.just(getIntent()).map(Intent::getAction).map(action -> {
                    Loger.i("action:" + action);
                    LogisticsInfo info;
                    if (action.equals("testPrint")) {
                        info = LogisticsInfo.createByTest();
                    } else {
                        if (TextUtil.isEmpty(printerUuid)) {
                            throw new IException("订单号不存在,请确认打印订单");
                        }
                        info = xlApi.requireOrderPrint(new XLHttpCommonRequest().putObject(printerUuid)).blockingFirst();
                    }
                    return info;
                });
                RxHelper.bindOnUI(logisticsInfoObservable, new ProgressObserverImplementation<LogisticsInfo>(this) {

                    @Override
                    public void onNext(LogisticsInfo info) {
                        super.onNext(info);
                        // Each fetched LogisticsInfo starts one timed print attempt.
                        printLogisticsInfo(info);
                    }

                    @Override
                    protected void onBegin() {
                        super.onBegin();

                    }

                    @Override
                    protected void onRelease() {
                        super.onRelease();

                    }
                }.setMessageWithSymbol(R.string.loading_default));

            } else {
                ToastUtil.shortShow("请连接打印机");
            }
        });
    }

    private PrintDeviceStateChangeListener listener = new PrintDeviceStateChangeListener() {
        @Override
        public void onConnected(@NonNull DeviceXLPrinter printerDevice) {
            // Keeping the device here is what enables printing from the print button.
            xlPrinter = printerDevice;
            mPrinter.setIdBind(true);
            setView(true);
        }

        @Override
        public void onClosed() {
            setView(false);
        }

        @Override
        public void onError(PrintException e) {
            showCommonDialog(getString(R.string.hint), e.getMessage(), getString(R.string.sure), getString(R.string.cancel), null, null);
            setView(false);
            // Clearing the flag makes an attempt already in progress count as failed, even if the
            // printer call itself returned true.
            printTaskSuccessSuspect = false;
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            // Lets the printing side start an activity for a result through this screen.
            DeviceDetailActivity.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

        }
    };

    private void getPrinterInfo() {

    }

    /**
     * 打印过程中未出错时为 true
     */
    private boolean printTaskSuccessSuspect;

    /**
     * 打印快递信息，至少等待 8 秒后再判断结果
     */
    private void printLogisticsInfo(LogisticsInfo info) {
        printTaskSuccessSuspect = true;
        // zip emits once both sources have emitted, so the result comes no sooner than 8 seconds.
        // The result equals the printer call's return value, because the other side is always
        // true. For example, a call returning true after 2 seconds yields true at 8 seconds, and
        // one returning false yields false.
        Observable<Boolean> printTask = Observable.zip(Observable.just(true).delay(8, TimeUnit.SECONDS), Observable.just(true).map(aBoolean -> xlPrinter.printLogisticsInfo(info)), (aBoolean, bBoolean) -> aBoolean && bBoolean);
        RxHelper.bindOnUI(printTask, new ProgressObserverImplementation<Boolean>(this) {

            @Override
            protected void onBegin() {
                super.onBegin();
                // Disabled while an attempt runs and re-enabled in onRelease, so a second tap
                // cannot start an overlapping print.
                btnPrinter.setEnabled(false);
            }

            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                // Needs both a true print result and no onError during the attempt. Otherwise an
                // indefinite Snackbar offers a retry with the same info.
                if (success && printTaskSuccessSuspect) {
                    setResult(RESULT_OK);
                    finishPrint();
                } else {
                    Snackbar.make(rootView, getString(R.string.order_reprint), Snackbar.LENGTH_INDEFINITE).setAction(R.string.sure, onAction -> printLogisticsInfo(info)).show();
                }
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                btnPrinter.setEnabled(true);
            }
        }.setMessage(R.string.order_print));
    }

    private void finishPrint() {
        // Routed through onBackPressed so the PrinterManager teardown and indicator dismissal run
        // before the screen closes.
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        PrinterManager.getInstance().onDestroy();
        if (hud.isShowing()) {
            hud.dismiss();
        }
        super.onBackPressed();
    }

    private void setView(boolean connected) {
        // Any state change ends the wait shown by the progress indicator.
        hud.dismiss();
        if (connected) {
            btnPrinter.setEnabled(true);
            btnDisConnect.setVisibility(View.VISIBLE);
            btnPrinter.setVisibility(View.VISIBLE);
            btnConnect.setVisibility(View.GONE);
        } else {
            btnDisConnect.setVisibility(View.GONE);
            btnPrinter.setVisibility(View.GONE);
            btnConnect.setVisibility(View.VISIBLE);
        }
        // Refreshes the name and MAC from mPrinter in both states, replacing the connecting or
        // not-connected text set in initView.
        tvPrinterName.setText(mPrinter.getPrinterName());
        tvPrinterMac.setText("设备MAC: " + mPrinter.getPrinterMac());
    }

}
