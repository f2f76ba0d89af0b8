/*
 * Shows an Alipay QR code for an Order and polls the server until payment is confirmed, then
 * switches to a success screen. onCreate first runs a pre-query through requirePayResult: a paid
 * order goes straight to showPaySuccess, while a failed lookup calls initQrCodeThenShow, which
 * requests a code from xlApi.alipayTradePre and displays it. startPayQueryTask then waits one
 * second and calls requirePayResult, which reschedules itself three seconds after each ordinary
 * failure until success, an abort error or MAX_TIME misses. order, payType, currentRequest and
 * queryTimes are shared across these steps, and init must have loaded order before onCreate reads
 * it.
 */
package com.calrovio.express.ui.activity.pay;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.AlipayCodeData;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.activity.BindDeviceActivity;
import com.calrovio.express.util.EncodingHandler;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.Rotate3dAnimation;

import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import net.gtr.framework.exception.IAbortPayException;
import net.gtr.framework.exception.IgnoreShowError;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.AndroidUtils;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class QrCodePayActivity extends BaseActivity implements IQrPay {
    @BindView(R.id.payRootView)
    View payRootView;
    @BindView(R.id.viewHome)
    View viewHome;
    @BindView(R.id.viewPrint)
    View viewPrint;
    @BindView(R.id.tvPayTitleHint)
    TextView tvPayTitleHint;
    @BindView(R.id.successView)
    View successView;
    @BindView(R.id.ivPayCodeProgress)
    View ivPayCodeProgress;
    @BindView(R.id.tvPayCodeAmountHint)
    TextView tvPayCodeAmountHint;
    @BindView(R.id.tvPayCodeBoomHint)
    TextView tvPayCodeBoomHint;
    @BindView(R.id.ivPayCode)
    ImageView ivPayCode;
    @BindView(R.id.ivPaySuccess)
    View ivPaySuccess;
    @BindView(R.id.ivClose)
    View ivClose;

    /**
     * Pivot for the flip animations: half of ivPayCode's width and height, fixed when the first
     * code is shown.
     */
    private int centerX;
    private int centerY;
    /**
     * Depth and duration in milliseconds, passed to every Rotate3dAnimation built here.
     */
    private int depthZ = 400;
    private int duration = 300;

    /**
     * Both are created together on the first code display; playAnimation dereferences them, so it
     * must not run before then.
     */
    private Rotate3dAnimation openAnimation;
    private Rotate3dAnimation closeAnimation;
    /**
     * 这里是支付的类型
     */
    private String payType = IPay.ALIPAY;
    private Order order;
    /**
     * Last request sent to alipayTradePre, resent when the user taps the refresh hint.
     */
    private XLHttpCommonRequest currentRequest;
    /**
     * Failed polling queries since the current code was shown; reset on refresh.
     */
    private int queryTimes = 0;

    @Override
    public int getLayout() {
        return R.layout.activity_pay_qr;
    }

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        return builder.setImgLeft(R.mipmap.arrow_white, null).setTitle(getString(R.string.pay_order_title));
    }


    @Override
    public void init() {
        super.init();
        // 支付方式:支付宝还是微信等等
        payType = getIntent().getStringExtra(IPay.class.getName());
        // 需要支付的订单
        order = (Order) getIntent().getSerializableExtra(Order.class.getName());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorTop));


        // The result arrives asynchronously, so the views set up below are only the starting
        // state.
        preQuery();
        DecimalFormat df = new DecimalFormat("0.00");
        // Both labels show getNeedPayAmountPre to two decimals, e.g. 8.5 shows as "¥ 8.50".
        tvPayTitleHint.setText(String.format("%s %s", "¥", df.format(order.getNeedPayAmountPre())));
        tvPayCodeAmountHint.setText(String.format("%s %s", "¥", df.format(order.getNeedPayAmountPre())));
        // Starting state: code visible, success views and the amount under the code hidden.
        successView.setVisibility(View.GONE);
        ivPaySuccess.setVisibility(View.GONE);
        ivPayCode.setVisibility(View.VISIBLE);
        tvPayCodeAmountHint.setVisibility(View.GONE);
        tvPayCodeBoomHint.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * 预先查询，要看当前的订单有没有支付过
     */
    private void preQuery() {
        // isInitPreQuery true makes a failed lookup start code generation instead of counting as a
        // polling miss.
        requirePayResult(new XLHttpCommonRequest()
                .put("outTradeNo", order.getOrderNo())
                .put("payType", Order.PayType.aliPay.payType), true);
    }


    /**
     * 状态栏颜色
     */
    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.colorTop);

    }

    /**
     * Chains two flips on ivPayCode: angles 0 to 90 accelerating, then on its end a new animation
     * from 270 to 360 decelerating.
     */
    private void initOpenAnim() {
        openAnimation = new Rotate3dAnimation(0, 90, centerX, centerY,
                depthZ, true);
        openAnimation.setDuration(duration);
        // fillAfter keeps the final angle applied until the follow-up animation replaces it.
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new AccelerateInterpolator());
        openAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Built anew on each end rather than stored, so playAnimation's checks only ever
                // see openAnimation and closeAnimation.
                Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(270, 360, centerX, centerY,
                        depthZ, false);
                rotate3dAnimation.setDuration(duration);
                rotate3dAnimation.setFillAfter(true);
                rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
                ivPayCode.startAnimation(rotate3dAnimation);

            }
        });
    }

    /**
     * Mirrors the open sequence in reverse: 360 to 270, then 90 to 0.
     */
    private void initCloseAnim() {
        closeAnimation = new Rotate3dAnimation(360, 270, centerX, centerY,
                depthZ, true);
        closeAnimation.setDuration(duration);
        closeAnimation.setFillAfter(true);
        closeAnimation.setInterpolator(new AccelerateInterpolator());
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Rotate3dAnimation rotate3dAnimation = new Rotate3dAnimation(90, 0, centerX, centerY,
                        depthZ, false);
                rotate3dAnimation.setDuration(duration);
                rotate3dAnimation.setFillAfter(true);
                rotate3dAnimation.setInterpolator(new DecelerateInterpolator());
                ivPayCode.startAnimation(rotate3dAnimation);
            }
        });
    }

    /**
     * 显示二维码
     */
    private void showQrCode(String qrCode) {
        // Encodes the string at ivPayCode's current height, then wraps the bitmap as a drawable
        // for the view.
        Observable<Drawable> observable = Observable.just(qrCode)
                .map(s -> EncodingHandler.createQRCode(s, ivPayCode.getHeight()))
                .map(bitmap -> new BitmapDrawable(getResources(), bitmap));
        ProgressObserverImplementation<Drawable> o = new ProgressObserverImplementation<Drawable>(QrCodePayActivity.this) {
            @Override
            public void onNext(Drawable o) {
                super.onNext(o);
                // First code only: measure the view and build both animations; later codes reuse
                // them and the pivot.
                if (openAnimation == null) {
                    centerX = ivPayCode.getWidth() / 2;
                    centerY = ivPayCode.getHeight() / 2;
                    initOpenAnim();
                    initCloseAnim();
                }
                ivPayCode.setImageDrawable(o);
                // Resets alpha to 1 before the open flip.
                ivPayCode.setAlpha(1f);
                playAnimation(true);
                tvPayCodeBoomHint.setVisibility(View.VISIBLE);
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, o);
    }

    /**
     * 显示二维码，一般来说是某种状态后，显示一个模糊的二维码
     */
    private void blurQrCode(Runnable afterBlur) {
        // Encodes a fixed string rather than the payment code, then dims the image with blurAlpha.
        Observable<Drawable> observable = Observable.just("qr.example")
                .map(s -> EncodingHandler.createQRCode(s, ivPayCode.getHeight()))
                .map(bitmap -> new BitmapDrawable(getResources(), bitmap));
        ProgressObserverImplementation<Drawable> o = new ProgressObserverImplementation<Drawable>(QrCodePayActivity.this) {
            @Override
            public void onNext(Drawable o) {
                super.onNext(o);
                ivPayCode.setImageDrawable(o);
                AndroidUtils.blurAlpha(ivPayCode, 0.618f);
                // afterBlur runs only after the new image is set, so the hint text changes
                // together with the dimmed code.
                if (afterBlur != null) {
                    afterBlur.run();
                }
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, o);
    }


    private void playAnimation(boolean open) {
        // Starts a flip only when neither animation is running, so a request made during a flip is
        // dropped, not queued; e.g. a refresh during the open flip skips the close flip.
        if ((!openAnimation.hasStarted() || openAnimation.hasEnded()) &&
                (!closeAnimation.hasStarted() || closeAnimation.hasEnded())) {
            if (open) {
                ivPayCode.startAnimation(openAnimation);
            } else {
                ivPayCode.startAnimation(closeAnimation);
            }
        }
    }

    /**
     * Schedules a single status query after one second; later retries come from requirePayResult's
     * own error path.
     */
    private void startPayQueryTask(String outTradeNo) {
        ProgressObserverImplementation<Runnable> queryResultObserver = new ProgressObserverImplementation<Runnable>(QrCodePayActivity.this) {
            static final int MAX_ERROR_TIMES = Integer.MAX_VALUE;
            int errorTimes = 0;

            @Override
            public void onNext(Runnable runnable) {
                super.onNext(runnable);
                // The delayed item is the query action itself, and running it here is what sends
                // the query.
                runnable.run();
            }


            @Override
            public void onError(Throwable t) {
                // The base handler gets an IgnoreShowError that carries only the message, and
                // errorTimes counts each error.
                super.onError(new IgnoreShowError(t.getMessage()));
                if (errorTimes > MAX_ERROR_TIMES) {
                    ToastUtil.shortShow(t.getMessage());
                    errorTimes = 0;
                }
                errorTimes++;
            }
        }.setShow(false);
        Observable<Runnable> observer = RxHelper.delay(1, TimeUnit.SECONDS, () ->
                requirePayResult(new XLHttpCommonRequest()
                                .put("outTradeNo", outTradeNo)
                                .put("payType", Order.PayType.aliPay.payType),
                        false));

        RxHelper.bindOnUI(observer, queryResultObserver);

    }


    @Override
    public void requireQrCodeThenShow(XLHttpCommonRequest xlHttpRequest) {
        // Saved before the call so the refresh listener can resend the same request.
        this.currentRequest = xlHttpRequest;
        switch (payType) {
            case IPay.ALIPAY: {
                Observable<AlipayCodeData> observer = xlApi.alipayTradePre(xlHttpRequest);
                ProgressObserverImplementation<AlipayCodeData> o = new ProgressObserverImplementation<AlipayCodeData>(QrCodePayActivity.this) {
                    @Override
                    public void onNext(AlipayCodeData alipayCodeData) {
                        super.onNext(alipayCodeData);
                        String qrCode = alipayCodeData.getQrCodeUrl();
                        String outTradeNo = alipayCodeData.getOutTradeNo();
                        // Polling starts only when a code URL came back; an empty URL still
                        // updates the hint below but leaves no query running.
                        if (!TextUtils.isEmpty(qrCode)) {
                            showQrCode(qrCode);
                            // Polls with the trade number from the response, not the order's own
                            // number.
                            startPayQueryTask(outTradeNo);
                        }
                        // Disables the hint while the code is live; the timeout path in
                        // requirePayResult re-enables it as a refresh button.
                        tvPayCodeBoomHint.setEnabled(false);
                        tvPayCodeBoomHint.setTextColor(getResources().getColor(R.color.text_gray));
                        tvPayCodeBoomHint.setText("请将二维码展示给客户扫描以完成支付");
                        tvPayCodeBoomHint.setCompoundDrawables(null, null, null, null);
                    }

                    @Override
                    protected void onBegin() {
                        super.onBegin();
                        // The progress indicator over the code area shows for the request's
                        // lifetime and is hidden in onRelease.
                        ivPayCodeProgress.setVisibility(View.VISIBLE);
                        tvPayCodeBoomHint.setEnabled(false);
                    }

                    @Override
                    protected void onRelease() {
                        super.onRelease();
                        ivPayCodeProgress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Re-enabled before the base handler runs, so the hint is usable again
                        // after a failed request.
                        tvPayCodeBoomHint.setEnabled(true);
                        super.onError(t);
                        // An abort error carries a message for the user, which showAbortPay shows
                        // under a dimmed code.
                        if (t instanceof IAbortPayException) {
                            showAbortPay((IAbortPayException) t);
                        }
                    }
                }
                        .setShow(false);
                RxHelper.bindOnUI(observer, o);
            }
            break;
            // Any payType other than ALIPAY only shows a toast and sends no request.
            default:
                ToastUtil.show("参数错误");
                break;
        }
    }

    /**
     * Uses the Order returned by the query, which shadows the field, and hides the close icon
     * along with the code.
     */
    private void showPaySuccess(Order order) {
        successView.setVisibility(View.VISIBLE);
        ivPaySuccess.setVisibility(View.VISIBLE);
        ivPayCode.setVisibility(View.GONE);
        tvPayCodeAmountHint.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.GONE);
        tvPayCodeBoomHint.setVisibility(View.GONE);
        tvPayTitleHint.setText("支付成功!");

        // The result is set now, so the caller gets RESULT_OK and the paid Order even if the
        // screen is left with back.
        Intent resultIntent = new Intent();
        resultIntent.putExtra(Order.class.getName(), order);
        setResult(RESULT_OK, resultIntent);
        // Printing passes the order's uuid to BindDeviceActivity and keeps this screen open.
        viewPrint.setOnClickListener(goPrint -> {
            String uuid = order.getUuid();
            Intent intent = new Intent(getContext(), BindDeviceActivity.class);
            intent.putExtra("printer_uuid", uuid);
            intent.putExtra("printer_from", QrCodePayActivity.class.getName());
            startActivity(intent);
        });
        viewHome.setOnClickListener(v -> {
            // Home adds a marker extra to the same result intent, then finishes.
            resultIntent.putExtra(String.class.getName(), "go_home");
            setResult(RESULT_OK, resultIntent);
            finish();
        });
    }

    /**
     * 显示AbortPay,这里要刷新二维码
     */
    private void showAbortPay(IAbortPayException e) {
        Loger.e(e.getMessage());
        // When the message says the customer has already scanned, polling restarts with the order
        // number so a completed payment is still picked up; the code is dimmed either way.
        if (e.getMessage().contains("客户已扫码，请客户尽快付款") && order != null) {
            // 这里要去查询的
            Loger.e("客户已扫码，请客户尽快付款");
            startPayQueryTask(order.getOrderNo());
        }

        blurQrCode(() -> {
            tvPayCodeBoomHint.setTextColor(getResources().getColor(R.color.colorSecondaryRed));
            tvPayCodeBoomHint.setText(e.getMessage());
            tvPayCodeBoomHint.setVisibility(View.VISIBLE);
        });
    }

    /**
     * 通过扫码查询二维码的方式
     */
    private void initQrCodeThenShow() {
        DecimalFormat df = new DecimalFormat("0.00");
        // Charges getOrderAmount() formatted to two decimals, e.g. 20 becomes "20.00", while the
        // labels show getNeedPayAmountPre(). App.getUser() must be non-null.
        XLHttpCommonRequest xlHttpRequest = new XLHttpCommonRequest()
                .put("subject", "示例快递订单:" + order.getOrderNo())
                .put("outTradeNo", order.getOrderNo())
                .put("totalAmount", df.format(order.getOrderAmount()))
                .put("storeId", App.getUser().getUuid())
                .put("payType", Order.PayType.aliPay.payType)
                .put("body", "快递费");
        // Reached only from a failed pre-query; the refresh path resends currentRequest instead of
        // rebuilding it.
        requireQrCodeThenShow(xlHttpRequest);
    }

    /**
     * Failed polls allowed before the code is dimmed and replaced by a refresh prompt; with one
     * second before the first poll and three between the rest, 100 misses take about 1 + 99 × 3 =
     * 298 seconds plus request time.
     */
    private static final int MAX_TIME = 100;

    /**
     * 查询支付结果
     *
     * @param xlHttpRequest  request
     * @param isInitPreQuery 是否为进入页面时的预先查询
     */
    @Override
    public void requirePayResult(XLHttpCommonRequest xlHttpRequest, boolean isInitPreQuery) {
        switch (payType) {
            case IPay.ALIPAY: {
                // Sends the request together with the uuid of the order field.
                Observable<Order> observable = xlApi.alipayTradeQuery(xlHttpRequest, order.getUuid());
                ProgressObserverImplementation<Order> o = new ProgressObserverImplementation<Order>(QrCodePayActivity.this) {
                    @Override
                    public void onNext(Order s) {
                        super.onNext(s);
                        showPaySuccess(s);
                    }

                    @Override
                    public void onError(Throwable t) {
                        Loger.d("Throwable:" + t);
                        // The base handler gets an IgnoreShowError that carries only the message,
                        // not t itself.
                        super.onError(new IgnoreShowError(t.getMessage()));
                        if (t instanceof IAbortPayException) {
                            showAbortPay((IAbortPayException) t);
                        } else {
                            // 这里要判断是不是需要初始化了!
                            if (isInitPreQuery) {
                                initQrCodeThenShow();
                                return;
                            }
                            // Incremented before the check, so miss 99 still schedules a retry,
                            // while miss 100 shows the refresh hint and schedules none.
                            queryTimes++;
                            if (queryTimes == MAX_TIME) {
                                blurQrCode(() -> {
                                    // Enabling the hint together with the listener below turns it
                                    // into the refresh button.
                                    tvPayCodeBoomHint.setEnabled(true);

                                    tvPayCodeBoomHint.setText(getResources().getString(R.string.pay_code_refresh));
                                    tvPayCodeBoomHint.setTextColor(getResources().getColor(R.color.blue_normal));
                                    tvPayCodeBoomHint.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                                            getDrawable(R.mipmap.pay_update));
                                    // Refresh resets the counter, runs the close flip and requests
                                    // a new code with the saved request; a successful response
                                    // restarts polling through startPayQueryTask.
                                    tvPayCodeBoomHint.setOnClickListener((v) -> {
                                        queryTimes = 0;
                                        playAnimation(false);
                                        requireQrCodeThenShow(currentRequest);
                                    });
                                });

                            } else {
                                // Each miss before the limit schedules one new query three seconds
                                // later, reusing the same request with isInitPreQuery false.
                                Observable<Runnable> observableDelay = RxHelper.delay(3, TimeUnit.SECONDS, () ->
                                        requirePayResult(xlHttpRequest, false));
                                ProgressObserverImplementation<Runnable> observer = new ProgressObserverImplementation<Runnable>(QrCodePayActivity.this) {
                                    @Override
                                    public void onNext(Runnable runnable) {
                                        super.onNext(runnable);
                                        runnable.run();
                                    }
                                }.setShow(false);
                                RxHelper.bindOnUI(observableDelay, observer);
                            }
                        }
                    }
                }
                        .setMessage("查询支付宝支付结果")
                        .setShow(false);
                RxHelper.bindOnUI(observable, o);
            }
            break;
            // With an unknown payType no query is sent, so any polling chain ends here.
            default:
                ToastUtil.show("参数错误");
                break;
        }
    }


}
