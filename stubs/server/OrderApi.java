// Stand-in backend, order side: counts, lists and searches, accept/cancel, the two perfect steps, prices, coupons, photos, printing, routes and the voice intent.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.Server.BAD_REQUEST;
import static server.Server.BAD_STATE;
import static server.Server.NEED_REAL_NAME;
import static server.Server.NOT_FOUND;
import static server.Server.error;
import static server.Store.num;
import static server.Store.s;

/**
 * Order status codes as the app reads them (OrderStatusEnum): 0 waiting to be accepted, 1 accepted (to pick up),
 * 2 perfected and unpaid, 3 paid (to send), 4 sent (to sign), 5 signed, 6 cancelled. "printed" marks a printed waybill.
 */
final class OrderApi {
    static final String[] STATUS_TEXT = {"待揽收", "待取件（已接单）", "待发件（未付款）", "待发件（已付款）", "已发件（待签收）", "已签收", "已取消"};
    private static final String[] ORDER_FIELDS = {"senderName", "senderPhone", "senderProvinceCityCountyCode",
            "senderProvinceCityCountyName", "senderAddressDetail", "receiverName", "receiverPhone",
            "receiverProvinceCityCountyCode", "receiverProvinceCityCountyName", "receiverAddressDetail",
            "goodsType", "goodsRemark", "goodsLength", "goodsWidth", "goodsHeight"};
    private static final String[] SEARCH_FIELDS = {"orderNo", "logisticsNo", "xlLogisticsNo", "senderName", "senderPhone",
            "receiverName", "receiverPhone", "senderAddressDetail", "receiverAddressDetail",
            "senderProvinceCityCountyName", "receiverProvinceCityCountyName", "logisticsCompanyName", "goodsRemark"};
    /** Spoken words for the status filter of the voice search; "print" stands for waybills still to print. */
    private static final Map<String, String> STATUS_WORDS = new LinkedHashMap<>();

    static {
        for (String w : new String[]{"待接单", "未接单", "新订单", "待揽收", "预约单"}) STATUS_WORDS.put(w, "0");
        for (String w : new String[]{"待取件", "已接单", "待上门"}) STATUS_WORDS.put(w, "1");
        for (String w : new String[]{"未付款", "待付款", "待支付", "没付款"}) STATUS_WORDS.put(w, "2");
        for (String w : new String[]{"已付款", "待发件", "待发货"}) STATUS_WORDS.put(w, "3");
        for (String w : new String[]{"已发件", "待签收", "运输中", "在途"}) STATUS_WORDS.put(w, "4");
        for (String w : new String[]{"已签收", "签收了"}) STATUS_WORDS.put(w, "5");
        for (String w : new String[]{"已取消", "取消的", "作废"}) STATUS_WORDS.put(w, "6");
        for (String w : new String[]{"待打印", "待打单", "未打印", "没打印"}) STATUS_WORDS.put(w, "print");
    }

    private OrderApi() {
    }

    static void register(Server s) {
        s.on("/order/getStateInfo", true, OrderApi::stateInfo);
        s.on("/order/queryWaitAcceptOrder", true, r -> r.page(waitAccept(r.db, r.me()), Store::out));
        s.on("/order/queryWaitPrintOrder", true, r -> r.page(waitPrint(r.db, r.me()), Store::out));
        s.on("/expressOrderDetail/searchOrdersByFilter", true,
                r -> r.page(search(mine(r.db, r.me()), conditions(r)), Store::out));
        s.on("/expressOrderDetail/searchOrdersByFilter2", true,
                r -> r.page(search(station(r.db, r.me()), conditions(r)), Store::out));
        s.on("/yysb/searchOrdersByCondition2", true,
                r -> r.page(search(station(r.db, r.me()), conditions(r)), Store::out));
        s.on("/expressOrderDetail/searchOrdersByLogisticsNo", true, OrderApi::byLogisticsNo);
        s.on("/expressOrderDetail/selectByUuid", true, r -> Store.out(order(r, "uuid", r.object())));
        s.on("/expressOrderDetail/selectByOrderNo", true, r -> Store.out(order(r, "orderNo", r.object())));
        s.on("/order/acceptOrder", true, OrderApi::accept);
        s.on("/order/courierCancelOrder", true, OrderApi::cancel);
        s.on("/order/perfectOrderStep1", true, OrderApi::step1);
        s.on("/order/receiverOrder", true, OrderApi::receiverOrder);
        s.on("/order/getCompanyTypePrice", true, OrderApi::prices);
        s.on("/order/getCouponList", true, OrderApi::coupons);
        s.on("/order/perfectOrderStep2", true, OrderApi::step2);
        s.on("/order/disuseExpressOrder", true, OrderApi::disuse);
        s.on("/expressOrderDetail/photoEvidence", true, OrderApi::photoEvidence);
        s.on("/expressOrderDetail/printElectPaper", true, OrderApi::print);
        s.on("/route/getByLogisticsNo", true, OrderApi::route);
        s.on("/yysb/getSemantic", true, OrderApi::semantic);
    }

    // ---- which orders a courier sees

    static String status(JsonObject o) {
        return s(o, "orderStatus");
    }

    private static List<JsonObject> sorted(List<JsonObject> list) {
        list.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        return list;
    }

    /** Orders of the courier's station. */
    static List<JsonObject> station(Store db, JsonObject me) {
        return sorted(db.where("orders", o -> s(o, "orgNo").equals(s(me, "orgNo"))));
    }

    static List<JsonObject> mine(Store db, JsonObject me) {
        return sorted(db.where("orders", o -> s(o, "courierNo").equals(s(me, "userCode"))));
    }

    static List<JsonObject> waitAccept(Store db, JsonObject me) {
        return sorted(db.where("orders", o -> "0".equals(status(o)) && s(o, "orgNo").equals(s(me, "orgNo"))));
    }

    static boolean needsPrint(JsonObject o) {
        return ("2".equals(status(o)) || "3".equals(status(o))) && !Store.flag(o, "printed");
    }

    static List<JsonObject> waitPrint(Store db, JsonObject me) {
        return sorted(db.where("orders", o -> s(o, "courierNo").equals(s(me, "userCode")) && needsPrint(o)));
    }

    private static JsonElement stateInfo(Server.Req r) {
        JsonObject me = r.me();
        JsonObject o = new JsonObject();
        o.addProperty("preAccept", waitAccept(r.db, me).size());
        o.addProperty("beforePrint", waitPrint(r.db, me).size());
        o.addProperty("messageSize", r.db.where("messages",
                m -> s(m, "receiverUuid").equals(s(me, "uuid")) && !"1".equals(s(m, "readFlag")) && !"1".equals(s(m, "delFlag"))).size());
        o.addProperty("closePush", "0".equals(s(me, "pushFlag")) ? "0" : "1");
        o.addProperty("restFlag", s(me, "holidayFlag"));
        return o;
    }

    /** An order of the courier's station by uuid or orderNo. */
    static JsonObject order(Server.Req r, String key, String value) {
        if (value.isEmpty()) {
            throw error(BAD_REQUEST, "订单号不能为空");
        }
        JsonObject o = r.db.find("orders", key, value);
        if (o == null || !s(o, "orgNo").equals(s(r.me(), "orgNo"))) {
            throw error(NOT_FOUND, "订单不存在");
        }
        return o;
    }

    private static JsonObject ownOrder(Server.Req r, String uuid) {
        JsonObject o = order(r, "uuid", uuid);
        if (!s(o, "courierNo").equals(s(r.me(), "userCode"))) {
            throw error(BAD_STATE, "该订单不属于您");
        }
        return o;
    }

    static void addRoute(JsonObject o, String desc) {
        if (!o.has("_routes")) {
            o.add("_routes", new JsonArray());
        }
        JsonObject route = new JsonObject();
        route.addProperty("createTime", Store.now());
        route.addProperty("desc", desc);
        o.getAsJsonArray("_routes").add(route);
        o.addProperty("editTime", Store.now());
    }

    static void setStatus(JsonObject o, String status, String routeDesc) {
        o.addProperty("orderStatus", status);
        addRoute(o, routeDesc);
    }

    // ---- searches

    /** Search conditions from the request "object": a JSON object (or its text) with orderNo, phone, name, orderStatus, keyword; plain text is a keyword. */
    static JsonObject conditions(Server.Req r) {
        JsonElement e = r.body.get("object");
        if (e != null && e.isJsonObject()) {
            return e.getAsJsonObject();
        }
        String text = r.object();
        if (text.startsWith("{")) {
            try {
                return new JsonParser().parse(text).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON: a keyword
            }
        }
        JsonObject c = new JsonObject();
        // The to-accept / to-print / my-order lists post the courier's own uuid: no filter then.
        if (!text.isEmpty() && !text.equals(s(r.me(), "uuid"))) {
            c.addProperty("keyword", text);
        }
        return c;
    }

    static List<JsonObject> search(List<JsonObject> orders, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : orders) {
            if (matches(o, c)) {
                out.add(o);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject o, JsonObject c) {
        String no = s(c, "orderNo");
        if (!no.isEmpty() && !Store.contains(s(o, "orderNo"), no) && !Store.contains(s(o, "logisticsNo"), no)
                && !Store.contains(s(o, "xlLogisticsNo"), no)) {
            return false;
        }
        String phone = s(c, "phone");
        if (!phone.isEmpty() && !s(o, "senderPhone").contains(phone) && !s(o, "receiverPhone").contains(phone)) {
            return false;
        }
        String name = s(c, "name");
        if (!name.isEmpty() && !s(o, "senderName").contains(name) && !s(o, "receiverName").contains(name)) {
            return false;
        }
        String st = s(c, "orderStatus");
        if ("print".equals(st) ? !needsPrint(o) : !st.isEmpty() && !st.equals(status(o))) {
            return false;
        }
        String keyword = s(c, "keyword");
        if (keyword.isEmpty()) {
            return true;
        }
        for (String f : SEARCH_FIELDS) {
            if (Store.contains(s(o, f), keyword)) {
                return true;
            }
        }
        return false;
    }

    /** Orders of the station whose logistics, order or Calrovio number is the scanned number. */
    private static JsonElement byLogisticsNo(Server.Req r) {
        String no = r.object();
        if (no.isEmpty()) {
            throw error(BAD_REQUEST, "单号不能为空");
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : station(r.db, r.me())) {
            if (no.equalsIgnoreCase(s(o, "logisticsNo")) || no.equalsIgnoreCase(s(o, "orderNo"))
                    || no.equalsIgnoreCase(s(o, "xlLogisticsNo"))) {
                list.add(Store.out(o));
            }
        }
        return list;
    }

    // ---- accept and cancel

    private static JsonElement accept(Server.Req r) {
        JsonObject me = r.me();
        JsonObject o = order(r, "uuid", r.object());
        if (!"0".equals(status(o))) {
            throw error(BAD_STATE, "6".equals(status(o)) ? "订单已取消" : "订单已被接单");
        }
        if (!"0".equals(s(me, "holidayFlag"))) {
            throw error(BAD_STATE, "您当前处于休息状态，请先切换为上班再接单");
        }
        o.addProperty("courierNo", s(me, "userCode"));
        o.addProperty("courierName", s(me, "name"));
        o.addProperty("courierUuid", s(me, "uuid"));
        o.addProperty("receiptTime", Store.now());
        setStatus(o, "1", "快递员" + s(me, "name") + "已接单，将上门取件");
        return Store.out(o);
    }

    private static JsonElement cancel(Server.Req r) {
        String uuid = r.s("uuid").isEmpty() ? r.object() : r.s("uuid");
        JsonObject o = order(r, "uuid", uuid);
        String st = status(o);
        if (!"0".equals(st)) {
            o = ownOrder(r, uuid);
        }
        if (!"0".equals(st) && !"1".equals(st) && !"2".equals(st)) {
            throw error(BAD_STATE, "当前订单状态为" + text(st) + "，不能取消");
        }
        String reason = r.s("orderCancelRemark").isEmpty() ? "快递员取消" : r.s("orderCancelRemark");
        o.addProperty("orderCancelRemark", reason);
        releaseCoupon(r.db, o);
        setStatus(o, "6", "订单已取消：" + reason);
        return Store.out(o);
    }

    static String text(String status) {
        int i = status.isEmpty() ? -1 : status.charAt(0) - '0';
        return status.length() == 1 && i >= 0 && i < STATUS_TEXT.length ? STATUS_TEXT[i] : "未知";
    }

    // ---- step 1 and orders the courier takes in person

    /** Copies sender, receiver and goods from the request; the sender must be a customer that passed the real-name check. */
    private static void fill(Server.Req r, JsonObject o) {
        String customer = r.s("userUuid").isEmpty() ? s(o, "userUuid") : r.s("userUuid");
        if (r.db.find("customers", "uuid", customer) == null) {
            throw error(NEED_REAL_NAME, "寄件人尚未实名认证，请先完成实名认证");
        }
        r.required("senderName", "寄件人姓名");
        r.required("senderPhone", "寄件人电话");
        r.required("receiverName", "收件人姓名");
        r.required("receiverPhone", "收件人电话");
        r.required("receiverAddressDetail", "收件人地址");
        BigDecimal weight = num(r.body, "goodsWeight");
        if (weight == null || weight.signum() <= 0) {
            throw error(BAD_REQUEST, "物品重量必须大于0");
        }
        if ("0".equals(r.s("goodsType")) && r.s("goodsRemark").isEmpty()) {
            throw error(BAD_REQUEST, "请填写物品类型");
        }
        for (String f : ORDER_FIELDS) {
            o.addProperty(f, r.s(f));
        }
        o.addProperty("userUuid", customer);
        o.addProperty("goodsWeight", weight);
        // Billing weight: the larger of the real weight and the volume weight (cm³ / 6000).
        BigDecimal billing = weight;
        BigDecimal l = num(r.body, "goodsLength"), w = num(r.body, "goodsWidth"), h = num(r.body, "goodsHeight");
        if (l != null && w != null && h != null) {
            billing = billing.max(l.multiply(w).multiply(h).divide(new BigDecimal(6000), 2, RoundingMode.HALF_UP));
        }
        o.addProperty("billingWeight", billing.setScale(2, RoundingMode.HALF_UP));
    }

    private static JsonElement step1(Server.Req r) {
        JsonObject o = ownOrder(r, r.required("uuid", "订单uuid"));
        if (!"1".equals(status(o))) {
            throw error(BAD_STATE, "当前订单状态为" + text(status(o)) + "，不能修改");
        }
        fill(r, o);
        if (!r.s("orderSource").isEmpty()) {
            o.addProperty("orderSource", r.s("orderSource"));
        }
        o.addProperty("receiverTime", Store.now());
        addRoute(o, "快递员已上门取件，订单信息已完善");
        return Store.out(o);
    }

    private static JsonElement receiverOrder(Server.Req r) {
        JsonObject me = r.me();
        JsonObject o = new JsonObject();
        fill(r, o);
        o.addProperty("uuid", r.db.id("ord"));
        o.addProperty("orderNo", newOrderNo(r.db));
        o.addProperty("xlLogisticsNo", "XL" + r.db.digits(12));
        o.addProperty("orgNo", s(me, "orgNo"));
        o.addProperty("orderSource", r.s("orderSource").isEmpty() ? "1" : r.s("orderSource"));
        o.addProperty("payType", "-1");
        o.addProperty("active", true);
        o.addProperty("courierNo", s(me, "userCode"));
        o.addProperty("courierName", s(me, "name"));
        o.addProperty("courierUuid", s(me, "uuid"));
        String now = Store.now();
        o.addProperty("createTime", now);
        o.addProperty("receiptTime", now);
        o.addProperty("receiverTime", now);
        setStatus(o, "1", "快递员" + s(me, "name") + "上门收件，已开单");
        r.db.t("orders").add(o);
        return Store.out(o);
    }

    static String newOrderNo(Store db) {
        return Store.now().replaceAll("\\D", "").substring(0, 8) + db.digits(8);
    }

    // ---- step 2: carrier, price, coupon

    /** Price of a transport type: first kilogram plus each further started kilogram, cheaper inside one province. */
    static BigDecimal price(JsonObject type, String fromCode, String toCode, BigDecimal weight) {
        boolean sameProvince = fromCode.length() >= 2 && toCode.length() >= 2 && fromCode.substring(0, 2).equals(toCode.substring(0, 2));
        BigDecimal first = num(type, sameProvince ? "firstIntra" : "firstInter");
        BigDecimal extra = num(type, sameProvince ? "extraIntra" : "extraInter");
        int kg = Math.max(1, weight.setScale(0, RoundingMode.CEILING).intValue());
        return Store.money(first.add(extra.multiply(new BigDecimal(kg - 1))));
    }

    private static BigDecimal billingWeight(JsonObject o, BigDecimal asked) {
        BigDecimal w = num(o, "billingWeight") != null ? num(o, "billingWeight") : num(o, "goodsWeight");
        if (asked != null) {
            w = w == null ? asked : w.max(asked);
        }
        if (w == null || w.signum() <= 0) {
            throw error(BAD_REQUEST, "物品重量必须大于0");
        }
        return w;
    }

    private static JsonElement prices(Server.Req r) {
        JsonObject o = ownOrder(r, r.required("uuid", "订单uuid"));
        String to = r.s("receiverProvinceCityCountyCode").isEmpty()
                ? s(o, "receiverProvinceCityCountyCode") : r.s("receiverProvinceCityCountyCode");
        BigDecimal weight = billingWeight(o, num(r.body, "goodsWeight"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject company : r.db.where("companies", c -> !"0".equals(s(c, "active")))) {
            for (JsonElement t : company.getAsJsonArray("transportTypes")) {
                JsonObject type = t.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.addProperty("logisticsCompanyUuid", s(company, "uuid"));
                p.addProperty("logisticsCompanyName", s(company, "logisticsCompanyName"));
                p.addProperty("transportTypeUuid", s(type, "uuid"));
                p.addProperty("transportTypeName", s(type, "name"));
                p.addProperty("originalPrice", price(type, s(o, "senderProvinceCityCountyCode"), to, weight));
                list.add(p);
            }
        }
        list.sort((a, b) -> num(a, "originalPrice").compareTo(num(b, "originalPrice")));
        return Store.array(list, x -> x);
    }

    /** Why the coupon cannot be used on the order at this price, or null when it can. */
    private static String couponProblem(JsonObject c, JsonObject o, BigDecimal price) {
        String source = s(o, "orderSource");
        if (!"0".equals(source) && !"3".equals(source)) {
            return "该订单来源不支持使用优惠券";
        }
        if (!"0".equals(s(c, "status"))) {
            return "优惠券已使用";
        }
        String now = Store.now();
        if (now.compareTo(s(c, "effectiveStartTime")) < 0 || now.compareTo(s(c, "effectiveFailureTime")) > 0) {
            return "优惠券不在有效期内";
        }
        BigDecimal min = num(c, "minAmount");
        if (min != null && (price == null || price.compareTo(min) < 0)) {
            return "满" + min.stripTrailingZeros().toPlainString() + "元可用";
        }
        return null;
    }

    private static JsonElement coupons(Server.Req r) {
        JsonObject o = ownOrder(r, r.required("uuid", "订单uuid"));
        BigDecimal price = num(r.body, "originalPrice");
        JsonArray list = new JsonArray();
        for (JsonObject c : r.db.where("coupons", c -> s(c, "userUuid").equals(s(o, "userUuid")) && "0".equals(s(c, "status")))) {
            String problem = couponProblem(c, o, price);
            JsonObject item = Store.out(c);
            item.addProperty("canUse", problem == null);
            item.addProperty("desc", problem == null
                    ? "立减" + num(c, "couponAmount").stripTrailingZeros().toPlainString() + "元" : problem);
            list.add(item);
        }
        return list;
    }

    private static void releaseCoupon(Store db, JsonObject o) {
        JsonObject used = o.getAsJsonObject("couponUse");
        JsonObject c = used == null ? null : db.find("coupons", "uuid", s(used, "uuid"));
        if (c != null) {
            c.addProperty("status", "0");
            o.remove("couponUse");
        }
    }

    private static JsonElement step2(Server.Req r) {
        JsonObject o = ownOrder(r, r.required("uuid", "订单uuid"));
        if (!"1".equals(status(o))) {
            throw error(BAD_STATE, "当前订单状态为" + text(status(o)) + "，不能提交");
        }
        JsonObject company = r.db.find("companies", "uuid", r.required("logisticsCompanyUuid", "快递公司"));
        JsonObject type = null;
        if (company != null) {
            for (JsonElement t : company.getAsJsonArray("transportTypes")) {
                if (s(t.getAsJsonObject(), "uuid").equals(r.s("transportTypeUuid"))) {
                    type = t.getAsJsonObject();
                }
            }
        }
        if (type == null || "0".equals(s(company, "active"))) {
            throw error(BAD_REQUEST, "请选择有效的快递公司和产品类型");
        }
        BigDecimal price = price(type, s(o, "senderProvinceCityCountyCode"), s(o, "receiverProvinceCityCountyCode"),
                billingWeight(o, null));
        BigDecimal asked = num(r.body, "originalPrice");
        if (asked == null || Store.money(asked).compareTo(price) != 0) {
            throw error(BAD_STATE, "运费已变化（应为" + price + "元），请重新选择快递");
        }
        BigDecimal discount = BigDecimal.ZERO;
        JsonObject coupon = null;
        if (!r.s("couponUuid").isEmpty()) {
            coupon = r.db.find("coupons", "uuid", r.s("couponUuid"));
            if (coupon == null || !s(coupon, "userUuid").equals(s(o, "userUuid"))) {
                throw error(NOT_FOUND, "优惠券不存在");
            }
            String problem = couponProblem(coupon, o, price);
            if (problem != null) {
                throw error(BAD_STATE, problem);
            }
            discount = num(coupon, "couponAmount").min(price);
        }
        BigDecimal amount = Store.money(price.subtract(discount));
        BigDecimal askedAmount = num(r.body, "orderAmount");
        if (askedAmount == null || Store.money(askedAmount).compareTo(amount) != 0) {
            throw error(BAD_STATE, "应付金额应为" + amount + "元");
        }
        o.addProperty("logisticsCompanyUuid", s(company, "uuid"));
        o.addProperty("logisticsCompanyName", s(company, "logisticsCompanyName"));
        o.addProperty("transportTypeUuid", s(type, "uuid"));
        o.addProperty("transportTypeName", s(type, "name"));
        o.addProperty("originalPrice", price);
        o.addProperty("orderAmount", amount);
        if (s(o, "logisticsNo").isEmpty()) {
            o.addProperty("logisticsNo", s(company, "noPrefix") + r.db.digits(12));
        }
        if (coupon != null) {
            coupon.addProperty("status", "1");
            JsonObject use = Store.out(coupon);
            use.addProperty("value", discount);
            o.add("couponUse", use);
        }
        if (amount.signum() == 0) {
            o.addProperty("payType", "-1");
            setStatus(o, "3", "订单已完善，无需付款，待发件");
        } else {
            setStatus(o, "2", "订单已完善，运费" + amount + "元，待付款");
        }
        return Store.out(o);
    }

    private static JsonElement disuse(Server.Req r) {
        JsonObject o = ownOrder(r, r.required("uuid", "订单uuid"));
        if (!r.s("orderNo").isEmpty() && !r.s("orderNo").equals(s(o, "orderNo"))) {
            throw error(BAD_REQUEST, "订单号与订单不符");
        }
        if (!"2".equals(status(o)) && !"3".equals(status(o))) {
            throw error(BAD_STATE, "当前订单状态为" + text(status(o)) + "，只有未发件的订单可以作废");
        }
        String code = r.required("disuseCode", "作废原因");
        JsonObject reason = null;
        for (JsonObject d : r.db.t("disuseTypes")) {
            if (code.equals(s(d, "code"))) {
                reason = d;
            }
        }
        o.addProperty("disuseCode", code);
        releaseCoupon(r.db, o);
        boolean paid = "3".equals(status(o)) && !"-1".equals(s(o, "payType"));
        setStatus(o, "6", "订单已作废：" + (reason == null ? code : s(reason, "desc")) + (paid ? "，运费原路退回" : ""));
        return new JsonPrimitive(true);
    }

    private static JsonElement photoEvidence(Server.Req r) {
        JsonObject o = order(r, "uuid", r.required("uuid", "订单uuid"));
        String before = s(o, "photo");
        String photos = r.s("photoUuid");
        o.addProperty("photo", photos);
        int count = photos.isEmpty() ? 0 : photos.split(",").length;
        int had = before.isEmpty() ? 0 : before.split(",").length;
        addRoute(o, count >= had ? "已上传取件照片" : "已删除取件照片");
        return Store.out(o);
    }

    /** Waybill data for the printer; marks the order printed. */
    private static JsonElement print(Server.Req r) {
        String key = r.object();
        JsonObject o = r.db.find("orders", "uuid", key) != null ? order(r, "uuid", key) : order(r, "orderNo", key);
        int st = status(o).isEmpty() ? -1 : status(o).charAt(0) - '0';
        if (st < 2 || st > 5 || s(o, "logisticsNo").isEmpty()) {
            throw error(BAD_STATE, "订单尚未完善，不能打印面单");
        }
        if (!Store.flag(o, "printed")) {
            o.addProperty("printed", true);
            addRoute(o, "面单已打印");
        }
        JsonObject out = Store.out(o);
        // Areas are kept as the app writes them: "省-市-区" names and "p-c-d" codes.
        String[] to = s(o, "receiverProvinceCityCountyName").trim().split("[\\s-]+");
        String[] from = s(o, "senderProvinceCityCountyName").trim().split("[\\s-]+");
        out.addProperty("bigPen", to.length >= 3 ? to[1] + " " + to[2] : String.join(" ", to));
        out.addProperty("packageSiteName", (from.length >= 2 ? from[1] : from[0]) + "集散中心");
        String code = s(o, "senderProvinceCityCountyCode");
        code = code.substring(code.lastIndexOf('-') + 1);
        out.addProperty("packageSite", code.length() >= 4 ? code.substring(0, 4) + "00" : code);
        out.addProperty("showQrCode", s(o, "xlLogisticsNo"));
        out.addProperty("servicePhone", s(r.db.find("orgs", "orgNo", s(o, "orgNo")), "servicePhone"));
        return out;
    }

    /** Tracking by waybill number: the order's (or a warehouse package's) events, newest first. */
    private static JsonElement route(Server.Req r) {
        String no = r.object();
        JsonObject me = r.me();
        JsonObject target = null;
        String status = "";
        String orderUuid = "";
        for (JsonObject o : station(r.db, me)) {
            if (no.equalsIgnoreCase(s(o, "logisticsNo")) || no.equalsIgnoreCase(s(o, "orderNo"))) {
                target = o;
                status = text(status(o));
                orderUuid = s(o, "uuid");
            }
        }
        if (target == null) {
            for (JsonObject p : r.db.where("packages", p -> s(p, "organizationNo").equals(s(me, "orgNo")))) {
                if (no.equalsIgnoreCase(s(p, "logisticsNo"))) {
                    target = p;
                    status = DispatchApi.statusText(p);
                }
            }
        }
        if (target == null || no.isEmpty()) {
            throw error(NOT_FOUND, "暂无该单号的物流信息");
        }
        List<JsonElement> routes = new ArrayList<>();
        if (target.has("_routes")) {
            for (JsonElement e : target.getAsJsonArray("_routes")) {
                routes.add(e);
            }
        }
        Collections.reverse(routes);
        JsonObject info = new JsonObject();
        info.addProperty("status", status);
        info.add("routes", Store.array(routes, x -> x));
        info.addProperty("logisticsNo", s(target, "logisticsNo").isEmpty() ? no : s(target, "logisticsNo"));
        info.addProperty("orderUuid", orderUuid);
        return info;
    }

    // ---- voice assistant

    private static final Pattern PHONE = Pattern.compile("(?<!\\d)1[3-9]\\d{9}(?!\\d)");
    private static final Pattern NUMBER = Pattern.compile("[A-Za-z]{0,4}\\d{6,}");
    private static final Pattern NAMED = Pattern.compile("(?:寄件人|收件人|发件人|客户|名字叫|叫)(?:是|为)?([\\u4e00-\\u9fa5]{2,4}?)(?:的|寄|收|$)");

    /**
     * Reads the intent of the spoken text. With an order number, phone, name or status in it the answer is
     * scene "2" (query express, pageCode "1") whose attachConditions (JSON text) searchOrdersByCondition2 takes;
     * otherwise scene "1" with a reply message.
     */
    private static JsonElement semantic(Server.Req r) {
        JsonObject me = r.me();
        String text = "";
        for (String k : new String[]{"text", "content", "message", "object"}) {
            if (text.isEmpty()) {
                text = r.s(k).trim();
            }
        }
        if (text.isEmpty()) {
            throw error(BAD_REQUEST, "没有识别到语音内容");
        }
        String plain = text.replaceAll("[\\s，。,.！!？?：:]", "");
        JsonObject c = new JsonObject();
        Matcher phone = PHONE.matcher(plain);
        if (phone.find()) {
            c.addProperty("phone", phone.group());
        }
        Matcher number = NUMBER.matcher(c.has("phone") ? plain.replace(s(c, "phone"), " ") : plain);
        if (number.find()) {
            c.addProperty("orderNo", number.group().toUpperCase());
        }
        for (Map.Entry<String, String> w : STATUS_WORDS.entrySet()) {
            if (!c.has("orderStatus") && plain.contains(w.getKey())) {
                c.addProperty("orderStatus", w.getValue());
            }
        }
        // A name known from the station's orders, else one after words like 寄件人/收件人.
        for (JsonObject o : station(r.db, me)) {
            for (String f : new String[]{"senderName", "receiverName"}) {
                String name = s(o, f);
                if (!c.has("name") && name.length() >= 2 && plain.contains(name)) {
                    c.addProperty("name", name);
                }
            }
        }
        Matcher named = NAMED.matcher(plain);
        if (!c.has("name") && named.find()) {
            c.addProperty("name", named.group(1));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("text", text);
        JsonObject body = new JsonObject();
        if (c.size() > 0) {
            answer.addProperty("scene", "2");
            body.addProperty("pageCode", "1");
            body.addProperty("action", "queryExpress");
            body.addProperty("attachConditions", Server.GSON.toJson(c));
        } else {
            answer.addProperty("scene", "1");
            boolean greeting = Arrays.asList("你好", "您好", "在吗", "hello").stream().anyMatch(plain::contains);
            body.addProperty("message", greeting
                    ? "你好，" + s(me, "name") + "，可以对我说“查询待接单的订单”或“查一下手机号13800000000的快递”"
                    : "你说的“" + text + "”我还听不懂，可以说订单号、手机号、姓名或“待接单”“待打印”等来查询订单");
        }
        answer.add("body", body);
        return answer;
    }
}
