/*
 * Runs one Alipay app payment for an Order passed in the launching Intent and shows the outcome in
 * a result panel. Setup first checks READ_PHONE_STATE on Android M and later, and when a request
 * is needed it waits for onRequestPermissionsResult and then runs again. startPay asks the server
 * for an order string, hands it to the Alipay PayTask, and sends the returned status code either
 * to a server-side trade query (requirePayResult) or straight to the failure view. An Order
 * returned by the query fills the success view, which sets RESULT_OK for the caller; failures set
 * RESULT_CANCELED and offer a retry or a new query. The order field, set during setup, is shared
 * by the retry, query and print paths.
 */
package com.calrovio.express.ui.activity.pay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.calrovio.express.R;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.activity.BindDeviceActivity;
import com.calrovio.express.view.TitleManager;

import java.util.Map;

import io.reactivex.Observable;

import net.gtr.framework.exception.IgnoreShowError;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;

public class AppPayActivity extends BaseActivity implements IAppPay {

    @BindView(R.id.appPayRootView)
    View rootView;

    @BindView(R.id.rootResultView)
    View rootResultView;

    @BindView(R.id.ivClose)
    View ivClose;

    @BindView(R.id.successView)
    View successView;

    @BindView(R.id.tvFailed)
    TextView tvFailed;

    @BindView(R.id.ivPayState)
    ImageView ivPayState;

    @BindView(R.id.tvPayTitleHint)
    TextView tvPayTitleHint;

    @BindView(R.id.viewPrint)
    TextView viewPrint;
    @BindView(R.id.viewHome)
    TextView viewHome;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result panel stays hidden until showPaySuccess or showPayError fills it and makes it
        // visible.
        rootResultView.setVisibility(View.INVISIBLE);
        findViewById(R.id.toolbar).setBackgroundColor(getResources().getColor(R.color.colorTop));

        initByOnCreate();

        // The close icon starts hidden; if it is shown later, its listener acts like the back key.
        ivClose.setVisibility(View.INVISIBLE);
        ivClose.setOnClickListener(v -> onBackPressed());
    }


    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        return builder
                .setImgLeft(R.mipmap.arrow_white, null)
                .setTitle(getString(R.string.pay_order_title));
    }


    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.colorTop);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_calrovio_apppay;
    }

    /**
     * Runs from onCreate and again after every requested permission is granted. Without the Order
     * extra nothing starts and the order field stays null, yet requirePayResult and the retry
     * paths read it.
     */
    private void initByOnCreate() {
        boolean needPermission = this.needPermission();
        if (needPermission) {
            //等待申请权限的回调吧，回调后再触发生效
            Loger.d("need request permission,after that can do");
        } else if (getIntent().hasExtra(Order.class.getName())) {
            //订单信息
            order = (Order) getIntent().getSerializableExtra(Order.class.getName());
            AppPayOrder appPayOrder = AppPayOrder.createBy(order);
            //开始支付哦
            startPay(appPayOrder);
        }
    }


    /**
     * Fills the result panel for a failed or cancelled payment and sets RESULT_CANCELED. viewHome
     * becomes a retry that rebuilds the AppPayOrder from the stored order and reruns the whole
     * startPay flow. viewPrint either resends the given trade query or, when request is null,
     * opens device binding for printing.
     */
    private void showPayError(String errMessage, @Nullable XLHttpCommonRequest request) {
        ivPayState.setImageResource(R.drawable.icon_pay_fail);
        successView.setVisibility(View.VISIBLE);
        viewPrint.setEnabled(false);

        tvPayTitleHint.setText(R.string.pay_failed);
        tvFailed.setText(errMessage);
        setResult(Activity.RESULT_CANCELED);

        viewHome.setText(R.string.pay_again);
        viewHome.setOnClickListener(v -> {
            AppPayOrder appPayOrder = AppPayOrder.createBy(order);
            startPay(appPayOrder);
        });

        viewPrint.setEnabled(true);
        if (request != null) {
            viewPrint.setText(R.string.query_again);
            viewPrint.setOnClickListener(goPrint -> requirePayResult(request));
        } else {
            viewPrint.setText(R.string.order_print);
            viewPrint.setOnClickListener(goPrint -> {
                String uuid = order.getUuid();
                Intent intent = new Intent(getContext(), BindDeviceActivity.class);
                // BindDeviceActivity receives the order uuid and QrCodePayActivity's class name
                // under these keys, the same pair that showPaySuccess sends.
                intent.putExtra("printer_uuid", uuid);
                intent.putExtra("printer_from", QrCodePayActivity.class.getName());

                startActivity(intent);
            });
        }
        rootResultView.setVisibility(View.VISIBLE);
    }


    /**
     * The order parameter is the Order returned by the trade query and shadows the field, so the
     * print button here uses the returned order's uuid, not the launching order's.
     */
    private void showPaySuccess(Order order) {
        tvFailed.setText("");

        ivPayState.setImageResource(R.mipmap.icon_pay_success);
        successView.setVisibility(View.VISIBLE);

        tvPayTitleHint.setText(R.string.pay_success);

        Intent resultIntent = new Intent();
        resultIntent.putExtra(Order.class.getName(), order);
        // RESULT_OK with the returned order is set at once, so the caller gets it even if the user
        // leaves with back instead of a button.
        setResult(Activity.RESULT_OK, resultIntent);

        viewPrint.setEnabled(true);
        viewPrint.setText(R.string.order_print);
        viewPrint.setOnClickListener(goPrint -> {

            String uuid = order.getUuid();
            Intent intent = new Intent(getContext(), BindDeviceActivity.class);
            intent.putExtra("printer_uuid", uuid);
            intent.putExtra("printer_from", QrCodePayActivity.class.getName());

            startActivity(intent);
        });

        viewHome.setText(R.string.return_home);
        viewHome.setOnClickListener(v -> {
            // Adds the go_home marker to the same result intent and sets it again before
            // finishing, so the caller sees both the order and the marker.
            resultIntent.putExtra(String.class.getName(), "go_home");
            setResult(Activity.RESULT_OK, resultIntent);

            finish();
        });


        rootResultView.setVisibility(View.VISIBLE);
    }


    private Order order;

    /**
     * Asks the server for the trade state of the current order's uuid, using the
     * outTradeNo/payType request. Any emitted Order counts as paid and shows success. An error is
     * passed on wrapped in IgnoreShowError with only its message, and an indefinite Snackbar lets
     * the user resend the identical request.
     */
    public void requirePayResult(XLHttpCommonRequest request) {
        Observable<Order> orderObservable = xlApi.alipayTradeQuery(request, order.getUuid());

        RxHelper.bindOnUI(orderObservable,
                new ProgressObserverImplementation<Order>(this) {
                    @Override
                    protected void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onNext(Order s) {
                        super.onNext(s);
                        showPaySuccess(s);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(new IgnoreShowError(t.getMessage()));
                        Snackbar
                                .make(rootView, "订单状态尚未支付，点击重新查询", Snackbar.LENGTH_INDEFINITE)
                                .setAction(getString(R.string.sure), onAction -> {
                                    requirePayResult(request);
                                })
                                .show();
                    }
                }.setShow(false));
    }

    /**
     * Works in two stages: the server signs an order string from subject, totalAmount and
     * outTradeNo, then onNext passes it to alipayNative, which runs PayTask.payV2 and feeds the
     * parsed PayResult to onAlipayResult.
     */
    @Override
    public void startPay(AppPayOrder payOrder) {
        Observable<String> observable = XlNetApi.getInstance()
                .alipayTradeAppPay(new XLHttpCommonRequest()
                        .put("subject",
                                payOrder.getSubject())
                        .put("totalAmount", payOrder.getAmount())
                        .put("outTradeNo", payOrder.getOutTradeNo()));

        RxHelper.bindOnUI(observable,
                new ProgressObserverImplementation<String>(this) {
                    private void onAlipayResult(PayResult payResult) {

                        Loger.i("payResult:" + payResult.toString());

                        String result = payResult.getResult();
                        String memo = payResult.getMemo();
                        String status = payResult.getResultStatus();
                        Loger.i("result " + result);
                        Loger.i("memo " + memo);
                        Loger.i("status " + status);

                        // This query uses the key "outTradeNo", as the pay request does.
                        XLHttpCommonRequest requestPayResult = new XLHttpCommonRequest()
                                .put("outTradeNo", payOrder.getOutTradeNo())
                                .put("payType", Order.PayType.proxyPay.payType);
                        // Codes 9000 and 8000 both defer to the server query instead of trusting
                        // the client result. 6001 shows failure only when memo mentions
                        // cancelling, in Chinese or English; any other 6001 is still queried.
                        // Every other code shows memo as the error, with a button to query again.
                        switch (status) {
                            case "9000":
                                requirePayResult(requestPayResult);
                                break;
                            case "6001":
                                if (memo.contains("取消") || memo.contains("cancel")) {
                                    //主动取消支付
                                    showPayError(memo, requestPayResult);
                                } else {
                                    requirePayResult(requestPayResult);
                                }
                                break;
                            case "8000":
                                requirePayResult(requestPayResult);
                                break;
                            default:
                                showPayError(memo, requestPayResult);
                                break;
                        }
                    }


                    // The map calls payV2 only once the stream is subscribed, and wraps its raw
                    // result map in a PayResult for onAlipayResult.
                    private void alipayNative(String orderStr) {
                        Observable<PayResult> observable = Observable.just(orderStr)
                                .map(s -> {
                                    boolean payV2 = true;
                                    PayTask alipay = new PayTask(AppPayActivity.this);
                                    Map<String, String> result = alipay.payV2(orderStr, payV2);
                                    return new PayResult(result);
                                });

                        RxHelper.bindOnUI(observable, new ProgressObserverImplementation<PayResult>(AppPayActivity.this) {
                            @Override
                            protected void onBegin() {
                                super.onBegin();
                            }

                            @Override
                            public void onNext(PayResult payResult) {
                                super.onNext(payResult);
                                onAlipayResult(payResult);
                            }
                        }.setShow(false));
                    }


                    @Override
                    protected void onBegin() {
                        super.onBegin();
                    }

                    @Override
                    public void onNext(String orderStr) {
                        super.onNext(orderStr);
                        alipayNative(orderStr);
                    }


                    @Override
                    protected void onRelease() {
                        super.onRelease();
                    }
                }.setShow(false));
    }

    private static final int REQUEST_PERMISSIONS = 0;
    private boolean inRequestPermission = false;

    /**
     * Returns true when setup must wait for a permission callback. Below Android M, permissions
     * are granted at install, so it returns false and payment can start at once.
     */
    private boolean needPermission() {
        if (inRequestPermission) {
            return true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Loger.d("checkSelfPermission success");
            return false;
        } else {
            return goRequestPermission_SDK_M();
        }
    }

    @TargetApi(value = Build.VERSION_CODES.M)
    private boolean goRequestPermission_SDK_M() {
        String[] strings = {
                Manifest.permission.READ_PHONE_STATE,
        };
        boolean permissions = false;
        for (String permission : strings) {
            // Each flag is true when that permission is missing; OR-ing them makes permissions
            // true if any one is missing.
            boolean id = checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
            permissions = permissions | id;
            Loger.d("need " + permission + ": " + id);
            Loger.d("permissions: " + permissions);
        }
        if (permissions) {
            Loger.d("needRequest permissions");
            //检测是否需要向用户解释
            boolean shouldShowRequestRationale = false;
            for (String permission : strings) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    shouldShowRequestRationale = true;
                    break;
                }
            }
            // If any permission needs a rationale, the request is sent only when the user taps OK
            // on the indefinite Snackbar, so setup stays paused until then. Both branches return
            // true so the caller waits for onRequestPermissionsResult.
            if (shouldShowRequestRationale) {
                //帮助用户理解，怎么帮自己找到权限的path
                Loger.d("shouldShowRequestPermissionRationale");
                Snackbar
                        .make(rootView, "调用支付sdk，请求权限。请点击同意授权 ", Snackbar.LENGTH_INDEFINITE)
                        .setAction(android.R.string.ok, v -> {
                            Loger.d("requestPermissions");
                            requestPermissions(strings, REQUEST_PERMISSIONS);
                        }).show();
            } else {
                //不需要想用户解释
                Loger.d("requestPermissions");
                requestPermissions(strings, REQUEST_PERMISSIONS);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Loger.d("onRequestPermissionsResult:" + permissions.length);
        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                inRequestPermission = false;

                boolean grantsSuccess = true;
                int index = 0;
                // grantsSuccess ANDs every result, so one denial fails the whole request; an empty
                // grantResults leaves it true and setup runs again.
                for (int grantResult : grantResults) {
                    boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
                    Loger.d(permissions[index] + ":" + granted);
                    grantsSuccess &= granted;
                    Loger.d("grantsSuccess:" + grantsSuccess);
                    index++;
                }
                // On success initByOnCreate runs again, now finds the permission granted and
                // starts payment; on denial the activity closes with RESULT_CANCELED.
                if (grantsSuccess) {
                    //所有请求的权限都通过
                    initByOnCreate();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }
}
