/*
 * Demo payment screen: the user picks Alipay or WeChat with two radio buttons and presses a button
 * that draws a small amount and calls startPay. The Alipay path asks the server for an order
 * string, shows it in tvOrderNo, runs it through PayTask.payV2 and reports the status in a toast.
 * The WeChat path only checks that WeChat is installed and then ends in an error toast. Setup,
 * which covers WeChat API registration and all listeners, waits for READ_PHONE_STATE the same way
 * AppPayActivity does, and onDestroy unregisters the WeChat API if it was created.
 */
package com.calrovio.express.ui.activity.pay;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calrovio.express.R;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;

import java.util.Map;

import io.reactivex.Observable;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;

public class AppPayActivityTest extends BaseActivity implements IAppPayDemo, IWXAPIEventHandler {

    @BindView(R.id.tvHintCommon)
    TextView tvHintCommon;


    /**
     * Created only after the permission check passes; the null check in onDestroy covers the case
     * where setup never ran.
     */
    private IWXAPI iwxapi;
    private static final String APP_ID_WX = "WX_APP_ID_PLACEHOLDER";

    @BindView(R.id.btnRandomRequest)
    Button btnRandomRequest;

    @BindView(R.id.rbAlipay)
    RadioButton rbAlipay;

    @BindView(R.id.rbWeixin)
    RadioButton rbWeixin;

    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;

    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvOrderAmount)
    TextView tvOrderAmount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initByOnCreate();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_calrovio_demo_apppay;
    }


    /**
     * Starts as alipay, so that radio button is checked on first setup. The listeners rewrite it
     * only when a button becomes checked, never when one is unchecked.
     */
    private String payType = "alipay";

    private void initByOnCreate() {
        boolean needPermission = this.needPermission();
        if (needPermission) {
            //等待申请权限的回调吧，回调后再触发生效
            Loger.d("need request permission,after that can do");
        } else {
            iwxapi = WXAPIFactory.createWXAPI(getBaseContext(), APP_ID_WX, false);
            // handleIntent routes any WeChat response carried by the launching intent to
            // onReq/onResp of this activity.
            iwxapi.handleIntent(getIntent(), this);
            iwxapi.registerApp(APP_ID_WX);


            btnRandomRequest.setOnClickListener(v -> {
                // currentTimeMillis() % 10 is 0 to 9, so the amount is 1 to 10; for example, a
                // time ending in 7 gives 8.
                long aLong = System.currentTimeMillis() % 10 + 1L;
                tvOrderAmount.setText(String.valueOf(aLong));
                startPay(aLong);
            });


            if (payType.equals("alipay")) {
                rbAlipay.setChecked(true);
            }
            if (payType.equals("weixin")) {
                rbWeixin.setChecked(true);
            }

            rbAlipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    payType = "alipay";
                }
            });

            rbWeixin.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    payType = "weixin";
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iwxapi != null) {
            iwxapi.unregisterApp();
        }
    }

    @Override
    public void startPay(long aLong) {
        // Only alipay and weixin are handled; any other payType does nothing.
        switch (payType) {
            case "alipay":
                String bizContent = tvName.getText().toString();
                String subject = tvDetail.getText().toString();

                // The subject joins the name and detail labels with a hyphen. totalAmount is
                // String.valueOf(3L / 1.0), which is always "3.0" whatever aLong is.
                Observable<String> observable = XlNetApi.getInstance().alipayTradeAppPay(new XLHttpCommonRequest()
                        .put("subject", bizContent + "-" + subject)
                        .put("totalAmount", String.valueOf(3L / 1.0))
                        .put("storeId", "9527"));

                RxHelper.bindOnUI(observable,
                        new ProgressObserverImplementation<String>(this) {

                            //调用alipay. 立即支付，不会跳转单独的支付页面
                            private void alipayNative(final String orderStr) {


                                Observable<PayResult> observable = Observable.just(orderStr)
                                        .map(s -> {
                                            boolean payV2 = true;
                                            PayTask alipay = new PayTask(AppPayActivityTest.this);
                                            //将支付宝返回的map -> entity
                                            Map<String, String> result = alipay.payV2(orderStr, payV2);
                                            return new PayResult(result);
                                        });

                                RxHelper.bindOnUI(observable, new ProgressObserverImplementation<PayResult>(AppPayActivityTest.this) {
                                    @Override
                                    public void onNext(PayResult payResult) {
                                        super.onNext(payResult);
                                        Loger.e("payResult:" + payResult.toString());
                                        onAlipayResult(payResult);
                                    }
                                });

                            }

                            // Chooses one of three toasts, for 9000, for 8000, or for any other
                            // status; each toast appends the raw result string.
                            private void onAlipayResult(PayResult payResult) {
                                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                                String resultStatus = payResult.getResultStatus();
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                    Toast.makeText(getBaseContext(), "支付成功-" + resultInfo, Toast.LENGTH_SHORT).show();
                                } else {
                                    Loger.e("resultStatus " + resultStatus);
                                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                        Toast.makeText(getBaseContext(), "支付结果确认中-" + resultInfo, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                        Toast.makeText(getBaseContext(), "支付失败-" + resultInfo, Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }

                            @Override
                            public void onNext(String orderStr) {
                                super.onNext(orderStr);
                                // The server's order string is shown before payment starts, so it
                                // stays visible whatever the outcome.
                                tvOrderNo.setText(orderStr);
                                alipayNative(orderStr);
                            }
                        });
                break;

            case "weixin":
                Observable<PayReq> reqObservable = acquireWeixinPay(aLong);
                // The error toast shows the message of the exception thrown in acquireWeixinPay,
                // either the not-installed text or the not-supported text.
                RxHelper.bindOnUI(reqObservable, new ProgressObserverImplementation<PayReq>(this) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Toast.makeText(getBaseContext(), t.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    /**
     * 微信支付暂未接入：检查是否安装微信后，始终以错误结束。
     */
    private Observable<PayReq> acquireWeixinPay(final long amount) {
        return Observable
                .just(amount)
                .filter(aLong -> {
                    boolean wxappInstalled = iwxapi.isWXAppInstalled();
                    if (wxappInstalled) {
                        return true;
                    } else {
                        throw new Exception("尚未安装微信");
                    }
                })
                .map(aLong -> {
                    // Reached only when WeChat is installed; this map never emits, so the
                    // subscriber's onNext is never called.
                    throw new Exception("暂不支持");
                });
    }


    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Error code 0 closes the screen; -2 and -1 only log, and other codes do nothing.
        int code = baseResp.errCode;
        String transaction = baseResp.transaction;
        switch (code) {
            case -2:
                Loger.e("取消支付");
                break;
            case -1:
                Loger.e("签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、您的微信账号异常！");
                break;
            case 0:
                finish();
                break;
        }
    }

    private static final int REQUEST_PERMISSIONS = 0;
    boolean inRequestPermission = false;

    /**
     * Same permission gate as in AppPayActivity: true means setup is deferred to
     * onRequestPermissionsResult.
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
            // The Snackbar anchors to tvHintCommon, and when a rationale is due the request waits
            // for its OK tap.
            if (shouldShowRequestRationale) {
                //帮助用户理解，怎么帮自己找到权限的path
                Loger.d("shouldShowRequestPermissionRationale");
                Snackbar
                        .make(tvHintCommon, "调用支付sdk，请求权限。请点击同意授权 ", Snackbar.LENGTH_INDEFINITE)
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
                // One denial makes grantsSuccess false and closes the screen with RESULT_CANCELED.
                // When all are granted, setup runs again, which registers WeChat and wires the
                // listeners.
                for (int grantResult : grantResults) {
                    boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
                    Loger.d(permissions[index] + ":" + granted);
                    grantsSuccess &= granted;
                    Loger.d("grantsSuccess:" + grantsSuccess);
                    index++;
                }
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
