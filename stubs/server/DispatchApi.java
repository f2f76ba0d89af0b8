// Stand-in backend, warehouse side: station gate, carriers by short code, shelves, couriers, package entry, waybill lists, signing, transfer and statistics.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static server.Server.BAD_REQUEST;
import static server.Server.BAD_STATE;
import static server.Server.NOT_FOUND;
import static server.Server.error;
import static server.Store.s;

/**
 * Packages (the app's ServerPackage / InputModel) are parcels of other carriers left at the station for a courier
 * to deliver: orderStatus 0 not signed, 1 signed, 2 problem (signed with a sign type that is not normal; it can be signed
 * or handed on again).
 */
final class DispatchApi {
    private static final String[] INPUT_FIELDS = {"courierUuid", "courierNo", "courierName", "logisticsCompanyUuid",
            "logisticsCompanyName", "logisticsNo", "lng", "lat", "receiverName", "receiverPhone", "shelfNumber"};

    private DispatchApi() {
    }

    static void register(Server s) {
        s.on("/dispatchOrder/getByIsenable", true, r -> new JsonPrimitive(
                Store.flag(r.db.find("orgs", "orgNo", s(r.me(), "orgNo")), "enabled") ? "1" : "0"));
        s.on("/dispatchOrder/searchLogisticsCompany", true, DispatchApi::companies);
        s.on("/dispatchOrder/getShelf", true, DispatchApi::shelf);
        s.on("/dispatchOrder/getAllUser", true, DispatchApi::dispatchers);
        s.on("/dispatchOrder/getUsers", true, DispatchApi::others);
        s.on("/dispatchOrder/entry", true, DispatchApi::entry);
        s.on("/dispatchOrder/getWaybillList", true, DispatchApi::search);
        s.on("/dispatchOrder/delivery_getWaybillList", true, DispatchApi::myPackages);
        s.on("/dispatchOrder/signature", true, DispatchApi::signature);
        s.on("/dispatchOrder/transfer", true, DispatchApi::transfer);
        s.on("/dispatchOrder/getdays", true, r -> new JsonPrimitive(String.valueOf(days(r.db))));
        s.on("/dispatchOrder/getRate", true, DispatchApi::rate);
    }

    static String statusText(JsonObject p) {
        String st = s(p, "orderStatus");
        return "1".equals(st) ? "已签收" : "2".equals(st) ? "问题件" : "待派送";
    }

    /** How many days back the waybill lists reach (config "dataDays"). */
    static int days(Store db) {
        String d = s(db.config, "dataDays");
        return d.isEmpty() ? 7 : Integer.parseInt(d);
    }

    /** Active carriers; the optional "object" is a short code (uuid) or part of the name. */
    private static JsonElement companies(Server.Req r) {
        String code = r.object();
        JsonArray list = new JsonArray();
        for (JsonObject c : r.db.where("companies", c -> !"0".equals(s(c, "active")))) {
            if (code.isEmpty() || s(c, "uuid").equalsIgnoreCase(code) || Store.contains(s(c, "logisticsCompanyName"), code)) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"uuid", "logisticsCompanyName", "type", "active", "needUploadOrgInfo"}) {
                    o.addProperty(k, s(c, k));
                }
                list.add(o);
            }
        }
        return list;
    }

    private static JsonElement shelf(Server.Req r) {
        JsonObject org = r.db.find("orgs", "orgNo", s(r.me(), "orgNo"));
        JsonObject shelf = org == null ? null : org.getAsJsonObject("shelf");
        if (shelf == null) {
            throw error(NOT_FOUND, "本站点未设置货架");
        }
        return shelf;
    }

    private static JsonElement dispatchers(Server.Req r) {
        List<JsonObject> list = UserApi.colleagues(r.db, r.me());
        JsonObject o = new JsonObject();
        o.addProperty("totalRow", list.size());
        o.add("list", Store.array(list, UserApi::member));
        return o;
    }

    /** The other staff of the station, to hand parcels on to (the app's requireDispatcherOtherList). */
    private static JsonElement others(Server.Req r) {
        List<JsonObject> list = UserApi.colleagues(r.db, r.me());
        list.remove(r.me());
        return r.page(list, UserApi::member);
    }

    private static JsonObject org(Store db, JsonObject me) {
        JsonObject org = db.find("orgs", "orgNo", s(me, "orgNo"));
        if (!Store.flag(org, "enabled")) {
            throw error(BAD_STATE, "该网点被禁用");
        }
        return org;
    }

    /** Enters a parcel into the station for a courier; a number already waiting there is refused. */
    private static JsonElement entry(Server.Req r) {
        JsonObject me = r.me();
        JsonObject org = org(r.db, me);
        JsonObject in = r.body;
        String no = s(in, "logisticsNo").trim();
        if (no.isEmpty()) {
            throw error(BAD_REQUEST, "运单号不能为空");
        }
        JsonObject company = r.db.find("companies", "uuid", s(in, "logisticsCompanyUuid"));
        if (company == null) {
            throw error(BAD_REQUEST, "请选择快递公司");
        }
        JsonObject courier = r.db.find("users", "uuid", s(in, "courierUuid"));
        if (courier == null || !s(courier, "orgNo").equals(s(me, "orgNo"))) {
            throw error(BAD_REQUEST, "请选择派件快递员");
        }
        for (JsonObject p : r.db.t("packages")) {
            if (no.equalsIgnoreCase(s(p, "logisticsNo")) && s(p, "logisticsCompanyUuid").equals(s(company, "uuid"))
                    && "0".equals(s(p, "orderStatus"))) {
                throw error(BAD_STATE, "单号" + no + "已入库，货架" + s(p, "shelfNumber"));
            }
        }
        JsonObject p = new JsonObject();
        for (String f : INPUT_FIELDS) {
            p.addProperty(f, s(in, f));
        }
        p.addProperty("uuid", r.db.id("pkg"));
        p.addProperty("logisticsNo", no);
        p.addProperty("courierNo", s(courier, "userCode"));
        p.addProperty("courierName", s(courier, "name"));
        p.addProperty("logisticsCompanyName", s(company, "logisticsCompanyName"));
        p.addProperty("organizationNo", s(org, "orgNo"));
        p.addProperty("organizationName", s(org, "orgName"));
        p.addProperty("idTag", s(courier, "idTag"));
        p.addProperty("orderStatus", 0);
        p.addProperty("transferCount", 0);
        p.addProperty("entryOperator", s(me, "name"));
        p.addProperty("entryTime", Store.now());
        OrderApi.addRoute(p, "快件已到达" + s(org, "orgName") + (s(p, "shelfNumber").isEmpty() ? "" : "，货架" + s(p, "shelfNumber"))
                + "，派件员" + s(courier, "name"));
        r.db.t("packages").add(p);
        return Store.out(p);
    }

    private static boolean recent(Store db, JsonObject p) {
        return Store.millis(s(p, "entryTime")) >= System.currentTimeMillis() - days(db) * 86400000L;
    }

    private static List<JsonObject> sorted(List<JsonObject> list) {
        list.sort((a, b) -> s(b, "entryTime").compareTo(s(a, "entryTime")));
        return list;
    }

    /** Station packages whose number, receiver phone or name contains the text in "object". */
    private static JsonElement search(Server.Req r) {
        JsonObject me = r.me();
        String text = r.object();
        return r.page(sorted(r.db.where("packages", p -> s(p, "organizationNo").equals(s(me, "orgNo"))
                && (text.isEmpty() || Store.contains(s(p, "logisticsNo"), text) || Store.contains(s(p, "receiverPhone"), text)
                || Store.contains(s(p, "receiverName"), text)))), Store::out);
    }

    /** The courier's packages of the recent days with the status in "object" (0, 1 or 2). */
    private static JsonElement myPackages(Server.Req r) {
        JsonObject me = r.me();
        String st = r.object().isEmpty() ? "0" : r.object();
        return r.page(sorted(r.db.where("packages", p -> s(p, "courierUuid").equals(s(me, "uuid"))
                && st.equals(s(p, "orderStatus")) && recent(r.db, p))), Store::out);
    }

    private static List<JsonObject> packages(Server.Req r, JsonObject me) {
        JsonElement uuids = r.body.get("orderUuids");
        if (uuids == null || !uuids.isJsonArray() || uuids.getAsJsonArray().size() == 0) {
            throw error(BAD_REQUEST, "请选择快件");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : uuids.getAsJsonArray()) {
            JsonObject p = r.db.find("packages", "uuid", e.getAsString());
            if (p == null || !s(p, "organizationNo").equals(s(me, "orgNo"))) {
                throw error(NOT_FOUND, "快件不存在: " + e.getAsString());
            }
            if ("1".equals(s(p, "orderStatus"))) {
                throw error(BAD_STATE, "单号" + s(p, "logisticsNo") + "已签收");
            }
            list.add(p);
        }
        return list;
    }

    /** Signs packages with a stored sign type: a normal one makes them signed (status 1), any other a problem parcel (status 2). */
    private static JsonElement signature(Server.Req r) {
        JsonObject me = r.me();
        JsonObject type = r.db.find("signTypes", "code", r.required("signatureCode", "签收类型"));
        if (type == null) {
            throw error(BAD_REQUEST, "签收类型不存在");
        }
        boolean normal = Store.flag(type, "normal");
        String remark = r.s("remark");
        List<JsonObject> list = packages(r, me);
        for (JsonObject p : list) {
            p.addProperty("orderStatus", normal ? 1 : 2);
            p.addProperty("signRemark", remark);
            p.addProperty("signatureTime", Store.now());
            OrderApi.addRoute(p, (normal ? "已签收" : "问题件：" + remark) + "，操作人" + s(me, "name"));
        }
        return new JsonPrimitive("签收成功" + list.size() + "件");
    }

    private static JsonElement transfer(Server.Req r) {
        JsonObject me = r.me();
        JsonObject to = r.db.find("users", "uuid", r.required("courierUuid", "快递员"));
        if (to == null || !s(to, "orgNo").equals(s(me, "orgNo"))) {
            throw error(NOT_FOUND, "快递员不存在");
        }
        List<JsonObject> list = packages(r, me);
        for (JsonObject p : list) {
            p.addProperty("courierUuid", s(to, "uuid"));
            p.addProperty("courierNo", s(to, "userCode"));
            p.addProperty("courierName", s(to, "name"));
            p.addProperty("idTag", s(to, "idTag"));
            p.addProperty("transferCount", Integer.parseInt("0" + s(p, "transferCount").replaceAll("\\D", "")) + 1);
            OrderApi.addRoute(p, s(me, "name") + "将快件转派给" + s(to, "name"));
        }
        return new JsonPrimitive("转派成功" + list.size() + "件");
    }

    /** Per day of the recent days: packages entered for the courier, signed by them, and the share signed. */
    private static JsonElement rate(Server.Req r) {
        JsonObject me = r.me();
        List<JsonObject> mine = r.db.where("packages", p -> s(p, "courierUuid").equals(s(me, "uuid")));
        JsonArray days = new JsonArray();
        long entered = 0;
        long signed = 0;
        for (JsonObject p : mine) {
            entered++;
            if (!"0".equals(s(p, "orderStatus"))) {
                signed++;
            }
        }
        for (int i = 0; i < days(r.db); i++) {
            String day = LocalDate.now().minusDays(i).toString();
            int in = 0;
            int done = 0;
            for (JsonObject p : mine) {
                if (s(p, "entryTime").startsWith(day)) {
                    in++;
                }
                if (s(p, "signatureTime").startsWith(day)) {
                    done++;
                }
            }
            JsonObject d = new JsonObject();
            d.addProperty("date", day);
            d.addProperty("dispatchCounts", String.valueOf(in));
            d.addProperty("receiverCounts", String.valueOf(done));
            d.addProperty("deliveryRate", String.format("%.2f%%", in == 0 ? 0.0 : Math.min(100.0, done * 100.0 / in)));
            days.add(d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalEntryCount", entered);
        o.addProperty("totalSignatureCount", signed);
        o.add("list", days);
        return o;
    }
}
