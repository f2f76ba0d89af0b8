/*
 * Lets the user choose how to pay for an order and returns the paid order to the caller. The order
 * comes in as an intent extra and is saved and restored with the instance state. Three of the four
 * choices go through payTask, which fetches the order from the server again and opens the payment
 * screen only if the order is still in the NeedPay state. The fourth choice posts a payment
 * request directly. A successful result from a payment screen is passed on with setResult, and
 * this screen finishes.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.activity.pay.AppPayActivity;
import com.calrovio.express.ui.activity.pay.IPay;
import com.calrovio.express.ui.activity.pay.QrCodePayActivity;
import com.calrovio.express.view.TitleManager;

import java.text.DecimalFormat;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order being paid; it is restored from saved state so it survives re-creation.
     */
    private Order order;

    @BindView(R.id.test_tv)
    TextView testTv;

    @Override
    public int getLayout() {
        return R.layout.activity_pay_order;
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getString(R.string.pay_select_title));
    }

    @Override
    public void init() {
        super.init();
        order = (Order) getIntent().getSerializableExtra(Order.class.getName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key used for the intent extra.
        outState.putSerializable(Order.class.getName(), order);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        order = (Order) savedInstanceState.getSerializable(Order.class.getName());
    }

    @BindView(R.id.tvPriceOrder)
    TextView tvPriceOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // order must already be set here because it is used at once; the amount shows with two
        // decimals and no space, so 8 becomes "¥8.00".
        tvPriceOrder.setText(String.format("%s%s",
                "¥",
                new DecimalFormat("0.00").format(this.order.getNeedPayAmountPre())));
    }

    @Override
    @OnClick({
            R.id.viewAliPay,
            R.id.viewWeixinPay,
            R.id.viewAppPay,
            R.id.viewXiaoJiePay,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewAliPay:
                // QR-code payment, with the pay channel passed as a string extra; the next case
                // uses the same screen with a different channel value.
                payTask(() -> {
                    Intent intentAliPay = new Intent(getContext(), QrCodePayActivity.class);
                    intentAliPay.putExtra(Order.class.getName(), order);
                    intentAliPay.putExtra(IPay.class.getName(), "alipay");
                    startActivityForResult(intentAliPay, REQUEST_CODE_PAY);
                });
                break;
            case R.id.viewWeixinPay: {
                payTask(() -> {
                    Intent intentWeixinPay = new Intent(getContext(), QrCodePayActivity.class);
                    intentWeixinPay.putExtra(IPay.class.getName(), "weixin");
                    intentWeixinPay.putExtra(Order.class.getName(), order);
                    startActivityForResult(intentWeixinPay, REQUEST_CODE_PAY);
                });
                break;
            }
            case R.id.viewAppPay: {
                // In-app payment uses its own screen and needs no channel extra.
                payTask(() -> {
                    Intent intentAppPay = new Intent(getContext(), AppPayActivity.class);
                    intentAppPay.putExtra(Order.class.getName(), order);
                    startActivityForResult(intentAppPay, REQUEST_CODE_PAY);
                });
                break;
            }
            case R.id.viewXiaoJiePay: {
                // Does not go through payTask, so there is no state check: it sends the order
                // uuid, order number, pay type "1" and the pre-payment amount straight to
                // tempAfterPay.
                RxHelper.bindOnUI(
                        xlApi.tempAfterPay(new XLHttpCommonRequest()
                                .put("orderUuid", order.getUuid())
                                .put("orderNo", order.getOrderNo())
                                .put("payType", "1")
                                .put("payAmount", order.getNeedPayAmountPre())),
                        new ProgressObserverImplementation<Order>(this) {
                            @Override
                            public void onNext(Order order) {
                                super.onNext(order);
                                // The returned order, not the field, goes into the result; it is
                                // passed through onActivityResult with request code 14, and the
                                // activity then finishes.
                                Intent data = new Intent();
                                data.putExtra(Order.class.getName(), order);
                                PayOrderActivity.this.onActivityResult(14, Activity.RESULT_OK, data);
                                PayOrderActivity.this.finish();
                            }
                        });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs the given launch only after the server confirms the order still needs payment. If the
     * user's holiday flag is false, it only shows a failure toast.
     */
    private void payTask(Runnable payTask) {
        if (!App.getUser().isHolidayFlag()) {
            ToastUtil.shortShow(getResources().getString(R.string.operation_order_fail));
        } else {
            // Fetches the current order by uuid instead of relying on the copy passed in.
            XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(order.getUuid());
            RxHelper.bindOnUI(
                    xlApi.requireOrderDetailByOrderUuid(request)
                            .map(order -> {
                                // Any other state throws inside map, so the error goes to the
                                // observer and the launch never runs; the message names the
                                // current state and NeedPay.
                                if (order.getState() == Order.State.NeedPay) {
                                    return order;
                                } else {
                                    throw new Exception("当前订单状态为" +
                                            order.getState().getDescription() +
                                            "，非'" + Order.State.NeedPay.getDescription() + "'状态）" +
                                            "，无法为其支付。");
                                }
                            }),
                    new ProgressObserverImplementation<Order>(this) {
                        @Override
                        public void onNext(Order order) {
                            super.onNext(order);
                            // Starts the chosen payment screen only after the state check has
                            // passed.
                            payTask.run();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the payment request closes this screen; a cancel or any other
        // request code leaves the user here to choose again.
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }
}
