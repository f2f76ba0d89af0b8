package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.activity.PayOrderActivity;
import com.calrovio.express.ui.activity.pay.AppPayActivity;
import com.calrovio.express.ui.activity.pay.QrCodePayActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Choose how to pay, Alipay QR, Alipay app, courier pays: an order in NeedPay reached from home. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /** The seeded unpaid order ord-0004 (12 yuan); its order number is the trade number. */
    private static final String ORDER_NO = "2024051100000004";

    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
    }

    /** Log in, the to-print list, the unpaid order, its pay button. */
    private static PayOrderActivity openPay() {
        PayOrderActivity pay = AppRun.follow(clickPay(), PayOrderActivity.class, 5000);
        assertEquals("¥12.00", ((TextView) pay.findViewById(R.id.tvPriceOrder)).getText().toString());
        return pay;
    }

    private static Activity clickPay() {
        Activity order = AppRun.openToPrintOrder(AppRun.login(), "待发件(未付款)");
        AppRun.tap(order.findViewById(R.id.btn_pay));
        return order;
    }

    private static QrCodePayActivity showQrCode(PayOrderActivity pay) {
        AppRun.tap(pay.findViewById(R.id.viewAliPay));
        QrCodePayActivity qr = AppRun.follow(pay, QrCodePayActivity.class, 10000);
        TextView hint = qr.findViewById(R.id.tvPayCodeBoomHint);
        ImageView code = qr.findViewById(R.id.ivPayCode);
        assertTrue(AppRun.idleUntil(() -> code.getDrawable() != null, 10000));
        assertEquals("请将二维码展示给客户扫描以完成支付", hint.getText().toString());
        return qr;
    }

    /** The courier pays the order on another phone. */
    private static void paidElsewhere() {
        XlNetApi.getInstance().tempAfterPay(new XLHttpCommonRequest().put("orderUuid", "ord-0004")
                .put("payType", "1").put("payAmount", 12)).blockingFirst();
    }

    private static Order resultOrder(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (Order) shadowOf(activity).getResultIntent().getSerializableExtra(Order.class.getName());
    }

    @Test
    public void qrCodeIsShownAndTheCustomersPaymentEndsNeedPay() {
        PayOrderActivity pay = openPay();
        QrCodePayActivity qr = showQrCode(pay);
        assertEquals("WAIT_BUYER_PAY", Server.scan(ORDER_NO));
        TextView hint = qr.findViewById(R.id.tvPayCodeBoomHint);
        assertTrue(AppRun.idleUntil(() -> "客户已扫码，请客户尽快付款".equals(hint.getText().toString()), 10000));
        Server.pay(ORDER_NO);
        TextView title = qr.findViewById(R.id.tvPayTitleHint);
        assertTrue(AppRun.idleUntil(() -> "支付成功!".equals(title.getText().toString()), 15000));
        assertEquals(Order.State.NeedSend, resultOrder(qr).getState());
        // The choice screen hands the paid order on to its caller.
        shadowOf(pay).receiveResult(qr.getIntent(), Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        assertTrue(pay.isFinishing());
        assertEquals(Order.State.NeedSend, resultOrder(pay).getState());
    }

    @Test
    public void aTradeClosedBeforeTheCustomerPaysIsShownAsClosed() {
        QrCodePayActivity qr = showQrCode(openPay());
        paidElsewhere();
        try {
            Server.pay(ORDER_NO);
            fail("the trade of an order no longer unpaid was paid");
        } catch (RuntimeException expected) {
            assertEquals("订单已不是待付款状态，交易已关闭", expected.getMessage());
        }
        TextView hint = qr.findViewById(R.id.tvPayCodeBoomHint);
        assertTrue(AppRun.idleUntil(() -> "本笔交易已关闭，请重新下单".equals(hint.getText().toString()), 10000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(qr).getResultCode());
    }

    @Test
    public void alipayAppPaymentEndsUnpaid() {
        PayOrderActivity pay = openPay();
        AppRun.tap(pay.findViewById(R.id.viewAppPay));
        AppPayActivity app = AppRun.follow(pay, AppPayActivity.class, 10000);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(app).contains("订单状态尚未支付，点击重新查询"), 10000));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(app).getResultCode());
    }

    @Test
    @Config(shadows = BuyerPaysInAlipay.class)
    public void alipayAppPaymentTheServerConfirmsEndsNeedPay() {
        PayOrderActivity pay = openPay();
        AppRun.tap(pay.findViewById(R.id.viewAppPay));
        AppPayActivity app = AppRun.follow(pay, AppPayActivity.class, 10000);
        TextView title = app.findViewById(R.id.tvPayTitleHint);
        assertTrue(AppRun.idleUntil(() -> app.getString(R.string.pay_success).equals(title.getText().toString()), 10000));
        assertEquals(Order.State.NeedSend, resultOrder(app).getState());
    }

    @Test
    public void courierPaysAndTheOrderMovesOn() {
        PayOrderActivity pay = openPay();
        AppRun.tap(pay.findViewById(R.id.viewXiaoJiePay));
        assertTrue(AppRun.idleUntil(pay::isFinishing, 10000));
        Order paid = resultOrder(pay);
        assertEquals(Order.State.NeedSend, paid.getState());
    }

    @Test
    public void payNeedsTheCourierOnDutyAndTheOrderStillUnpaid() {
        PayOrderActivity pay = openPay();
        App.getUser().setHolidayFlag(false);
        AppRun.tap(pay.findViewById(R.id.viewAliPay));
        assertEquals(pay.getString(R.string.operation_order_fail), ShadowToast.getTextOfLatestToast());
        App.getUser().setHolidayFlag(true);
        paidElsewhere();
        AppRun.tap(pay.findViewById(R.id.viewAppPay));
        assertTrue(AppRun.idleUntil(() -> "当前订单状态为待发件，非'待发件(未付款)'状态），无法为其支付。"
                .equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void weChatCodeIsRefusedByTheScreen() {
        PayOrderActivity pay = openPay();
        AppRun.tap(pay.findViewById(R.id.viewWeixinPay));
        AppRun.follow(pay, QrCodePayActivity.class, 10000);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    /** The buyer pays in the Alipay app: the trade is paid and the SDK answers 9000. Only tests use it. */
    @Implements(PayTask.class)
    public static class BuyerPaysInAlipay {
        @Implementation
        public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            String no = orderInfo.replaceAll(".*&out_trade_no=([^&]*).*", "$1");
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", Server.pay(no).equals("TRADE_SUCCESS") ? "9000" : "4000");
            result.put("memo", "");
            result.put("result", "");
            return result;
        }
    }
}
