// Stand-in backend, payments: Alipay-like trades for orders (QR precreate, app pay, query), the customer's side as /stub/scan and /stub/pay, and the courier paying an order himself.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static server.Server.BAD_REQUEST;
import static server.Server.BAD_STATE;
import static server.Server.NOT_FOUND;
import static server.Server.error;
import static server.Store.num;
import static server.Store.s;

/**
 * A trade is keyed by outTradeNo, the order number (a new number when a code is asked without one, as the QR pay
 * demo does: that trade has no order). Its status goes NOT_SCANNED (the query answers "trade does
 * not exist", as Alipay does before the buyer scans) → WAIT_BUYER_PAY (after /stub/scan) → TRADE_SUCCESS (after
 * /stub/pay or {@link Server#pay}); success moves the order from 2 (unpaid) to 3 (paid).
 */
final class PayApi {
    private PayApi() {
    }

    static void register(Server s) {
        s.on("/pay/alipay_trade_precreate", true, PayApi::precreate);
        s.on("/pay/alipay_trade_AppPay", true, PayApi::appPay);
        s.on("/pay/alipay_trade_query", true, PayApi::query);
        s.on("/thirdparty/unifiedorder", true, PayApi::weixinPre);
        s.on("/thirdparty/doWxOrderQuery", true, PayApi::query);
        s.on("/order/tempAfterPay", true, PayApi::courierPays);
        s.on("/stub/scan", false, r -> new JsonPrimitive(scan(r.db, tradeNo(r))));
        s.on("/stub/pay", false, r -> new JsonPrimitive(pay(r.db, tradeNo(r))));
    }

    private static String tradeNo(Server.Req r) {
        String no = r.query.containsKey("outTradeNo") ? r.query.get("outTradeNo") : r.s("outTradeNo");
        if (no.isEmpty()) {
            throw error(BAD_REQUEST, "outTradeNo不能为空");
        }
        return no;
    }

    /** The unpaid order the trade is for, checked against the amount asked. */
    private static JsonObject unpaidOrder(Server.Req r, String outTradeNo, String amountKey) {
        JsonObject o = OrderApi.order(r, "orderNo", outTradeNo);
        if (!"2".equals(OrderApi.status(o))) {
            throw error(BAD_STATE, "3".compareTo(OrderApi.status(o)) <= 0 && !"6".equals(OrderApi.status(o))
                    ? "订单已支付" : "当前订单状态为" + OrderApi.text(OrderApi.status(o)) + "，不能支付");
        }
        BigDecimal amount = num(r.body, amountKey);
        if (amount == null || Store.money(amount).compareTo(Store.money(num(o, "orderAmount"))) != 0) {
            throw error(BAD_REQUEST, "支付金额应为" + Store.money(num(o, "orderAmount")) + "元");
        }
        return o;
    }

    private static JsonObject newTrade(Server.Req r, JsonObject order, String payType, String status) {
        String no = s(order, "orderNo");
        JsonObject t = r.db.find("trades", "outTradeNo", no);
        if (t == null) {
            t = new JsonObject();
            t.addProperty("outTradeNo", no);
            r.db.t("trades").add(t);
        }
        t.addProperty("orderUuid", s(order, "uuid"));
        t.addProperty("totalAmount", Store.money(num(order, "orderAmount")));
        t.addProperty("subject", r.s("subject"));
        t.addProperty("payType", payType);
        t.addProperty("status", status);
        t.addProperty("createTime", Store.now());
        return t;
    }

    /** Makes the QR trade: the unpaid order's, or without outTradeNo a new one of the amount asked; answers its number. */
    private static String codeTrade(Server.Req r) {
        String no = r.s("outTradeNo");
        if (no.isEmpty()) {
            JsonObject none = new JsonObject();
            none.addProperty("orderNo", OrderApi.newOrderNo(r.db));
            none.addProperty("orderAmount", r.required("totalAmount", "totalAmount"));
            return s(newTrade(r, none, r.s("payType"), "NOT_SCANNED"), "outTradeNo");
        }
        JsonObject o = unpaidOrder(r, no, "totalAmount");
        String payType = r.s("payType").isEmpty() ? "0" : r.s("payType");
        newTrade(r, o, payType, "NOT_SCANNED");
        return no;
    }

    /** The code's content: the stand-in's own pay page for the trade. */
    private static String codeUrl(Server.Req r, String no) {
        return r.baseUrl + "/stub/pay?outTradeNo=" + enc(no);
    }

    private static JsonElement precreate(Server.Req r) {
        return new JsonPrimitive(codeUrl(r, codeTrade(r)));
    }

    /** WeChat's unified order, answered as WeixinCodeData. */
    private static JsonElement weixinPre(Server.Req r) {
        String no = codeTrade(r);
        JsonObject o = new JsonObject();
        o.addProperty("qrCodeUrl", codeUrl(r, no));
        o.addProperty("outTradeNo", no);
        return o;
    }

    /** The order string the Alipay app SDK takes; the trade then waits for the buyer. */
    private static JsonElement appPay(Server.Req r) {
        String no = r.required("outTradeNo", "outTradeNo");
        JsonObject o = unpaidOrder(r, no, "totalAmount");
        JsonObject t = newTrade(r, o, "1", "WAIT_BUYER_PAY");
        JsonObject biz = new JsonObject();
        biz.addProperty("out_trade_no", no);
        biz.addProperty("total_amount", s(t, "totalAmount"));
        biz.addProperty("subject", r.s("subject"));
        biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
        String content = "app_id=stub&biz_content=" + enc(Server.GSON.toJson(biz)) + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&out_trade_no=" + enc(no) + "&timestamp=" + enc(Store.now())
                + "&total_amount=" + s(t, "totalAmount") + "&version=1.0";
        return new JsonPrimitive(content + "&sign=" + Store.md5(content));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** The trade's status; its number is outTradeNo or "object" (the QR pay demo's query). */
    private static JsonElement query(Server.Req r) {
        String no = r.object().isEmpty() ? r.required("outTradeNo", "outTradeNo") : r.object();
        JsonObject t = r.db.find("trades", "outTradeNo", no);
        if (t != null && !s(t, "orderUuid").isEmpty()) {
            OrderApi.order(r, "uuid", s(t, "orderUuid"));
        }
        if (t == null || "NOT_SCANNED".equals(s(t, "status"))) {
            throw error(NOT_FOUND, "交易不存在（顾客尚未扫码）");
        }
        return new JsonPrimitive(s(t, "status"));
    }

    private static JsonObject trade(Store db, String outTradeNo) {
        JsonObject t = db.find("trades", "outTradeNo", outTradeNo);
        if (t == null) {
            throw error(NOT_FOUND, "交易不存在: " + outTradeNo);
        }
        return t;
    }

    static String scan(Store db, String outTradeNo) {
        JsonObject t = trade(db, outTradeNo);
        if ("NOT_SCANNED".equals(s(t, "status"))) {
            t.addProperty("status", "WAIT_BUYER_PAY");
        }
        return s(t, "status");
    }

    /** The customer pays: the trade succeeds and its order (if it has one) becomes paid. */
    static String pay(Store db, String outTradeNo) {
        JsonObject t = trade(db, outTradeNo);
        if ("TRADE_SUCCESS".equals(s(t, "status"))) {
            return "TRADE_SUCCESS";
        }
        JsonObject o = db.find("orders", "uuid", s(t, "orderUuid"));
        if (!s(t, "orderUuid").isEmpty() && (o == null || !"2".equals(OrderApi.status(o)))) {
            t.addProperty("status", "TRADE_CLOSED");
            throw error(BAD_STATE, "订单已不是待付款状态，交易已关闭");
        }
        t.addProperty("status", "TRADE_SUCCESS");
        t.addProperty("payTime", Store.now());
        if (o != null) {
            markPaid(db, o, s(t, "payType"), "顾客已支付" + s(t, "totalAmount") + "元");
        }
        return "TRADE_SUCCESS";
    }

    private static void markPaid(Store db, JsonObject o, String payType, String desc) {
        o.addProperty("payType", payType);
        OrderApi.setStatus(o, "3", desc + "，待发件");
        JsonObject courier = db.find("users", "uuid", s(o, "courierUuid"));
        if (courier == null) {
            courier = db.find("users", "userCode", s(o, "courierNo"));
        }
        if (courier != null && !"1".equals(payType)) {
            JsonObject m = new JsonObject();
            m.addProperty("uuid", db.id("msg"));
            m.addProperty("createTime", Store.now());
            m.addProperty("type", "2");
            m.addProperty("title", "订单已付款");
            m.addProperty("content", "订单" + s(o, "orderNo") + "已付款" + s(o, "orderAmount") + "元，请尽快发件");
            m.addProperty("readFlag", "0");
            m.addProperty("delFlag", "0");
            m.addProperty("receiverUuid", s(courier, "uuid"));
            m.addProperty("orderNo", s(o, "orderNo"));
            m.addProperty("orderUuid", s(o, "uuid"));
            m.addProperty("orderStatus", "3");
            m.addProperty("logisticsNo", s(o, "logisticsNo"));
            m.addProperty("logisticsCompanyName", s(o, "logisticsCompanyName"));
            db.t("messages").add(m);
        }
    }

    /** The courier pays the order himself (pay type 1). */
    private static JsonElement courierPays(Server.Req r) {
        JsonObject o = OrderApi.order(r, "uuid", r.required("orderUuid", "订单uuid"));
        if (!r.s("orderNo").isEmpty() && !r.s("orderNo").equals(s(o, "orderNo"))) {
            throw error(BAD_REQUEST, "订单号与订单不符");
        }
        unpaidOrder(r, s(o, "orderNo"), "payAmount");
        markPaid(r.db, o, r.s("payType").isEmpty() ? "1" : r.s("payType"), "快递员" + s(r.me(), "name") + "已代付"
                + Store.money(num(o, "orderAmount")) + "元");
        return Store.out(o);
    }
}
