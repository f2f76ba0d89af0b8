// Stand-in backend, address side: the courier's address book (CRUD, search, common senders), city names and the province/city/region tree.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

import static server.Server.BAD_REQUEST;
import static server.Server.NOT_FOUND;
import static server.Server.error;
import static server.Store.s;

/**
 * Address records use the app's AddressRequest names (uuid, name, phone, proviceCityRegion, proviceCityRegionTxt,
 * addrDetail, addrType "1" sender / "2" receiver / "3" common, isCommonAddress, longitude, latitude, addUserPhone ...); they belong
 * to the courier whose phone is addUserPhone.
 */
final class AddressApi {
    private static final String[] FIELDS = {"name", "phone", "proviceCityRegion", "proviceCityRegionTxt", "addrDetail",
            "addrType", "isDefault", "longitude", "latitude", "addUserType", "addUserName"};

    private AddressApi() {
    }

    static void register(Server s) {
        s.on("/addressBook/queryBySearchFilter", true, AddressApi::queryBySearchFilter);
        s.on("/addressBook/queryFromApp", true, AddressApi::queryFromApp);
        s.on("/user/getAllCommonAddress", true,
                r -> r.page(book(r, a -> "1".equals(s(a, "isCommonAddress"))), Store::out));
        s.on("/user/setToCommonAddress", true, AddressApi::setCommon);
        s.on("/addressBook/create", true, r -> save(r, new JsonObject()));
        s.on("/addressBook/update", true, r -> save(r, own(r, s(r.payload(), "uuid"))));
        s.on("/addressBook/remove", true, AddressApi::remove);
        s.on("/addressBook/getCityNames", false, AddressApi::cityNames);
        s.on("/provinceCityRegion/getAllProvinceCityRegion", false, r -> regionTree(r.db));
    }

    /** The courier's active addresses that pass the test, newest first. */
    private static List<JsonObject> book(Server.Req r, java.util.function.Predicate<JsonObject> test) {
        String phone = s(r.me(), "phone");
        List<JsonObject> list = r.db.where("addresses",
                a -> phone.equals(s(a, "addUserPhone")) && !"0".equals(s(a, "active")) && test.test(a));
        list.sort((a, b) -> s(b, "editTime").compareTo(s(a, "editTime")));
        return list;
    }

    private static boolean typeMatches(JsonObject a, String type) {
        if ("3".equals(type)) {
            return "1".equals(s(a, "isCommonAddress"));
        }
        return type.isEmpty() || type.equals(s(a, "addrType"));
    }

    private static boolean textMatches(JsonObject a, String text) {
        return text.isEmpty() || Store.contains(s(a, "name"), text) || Store.contains(s(a, "phone"), text)
                || Store.contains(s(a, "proviceCityRegionTxt"), text) || Store.contains(s(a, "addrDetail"), text);
    }

    /** Paged list filtered by addrType ("" all, "1" senders, "2" receivers, "3" common) and optional text (searchStr or name). */
    private static JsonElement queryBySearchFilter(Server.Req r) {
        JsonObject p = r.payload();
        String type = s(p, "addrType");
        String text = !s(p, "searchStr").isEmpty() ? s(p, "searchStr") : s(p, "name");
        return r.page(book(r, a -> typeMatches(a, type) && textMatches(a, text)), Store::out);
    }

    /** Search centre: addresses where any of name, phone, region text or detail contains the query (an AddressRequest under "object"). */
    private static JsonElement queryFromApp(Server.Req r) {
        JsonElement object = r.body.get("object");
        JsonObject p = object != null && object.isJsonObject() ? object.getAsJsonObject() : new JsonObject();
        String text = "";
        for (String k : new String[]{"name", "phone", "proviceCityRegionTxt", "addrDetail", "searchStr"}) {
            if (text.isEmpty()) {
                text = s(p, k).trim();
            }
        }
        String query = text;
        String type = s(p, "addrType");
        return r.page(book(r, a -> typeMatches(a, type) && textMatches(a, query)), Store::out);
    }

    private static JsonObject own(Server.Req r, String uuid) {
        JsonObject a = r.db.find("addresses", "uuid", uuid);
        if (a == null || "0".equals(s(a, "active")) || !s(a, "addUserPhone").equals(s(r.me(), "phone"))) {
            throw error(NOT_FOUND, "地址不存在");
        }
        return a;
    }

    private static JsonElement save(Server.Req r, JsonObject a) {
        JsonObject me = r.me();
        JsonObject p = r.payload();
        for (String f : FIELDS) {
            if (p.has(f) && !p.get(f).isJsonNull()) {
                a.addProperty(f, s(p, f));
            }
        }
        if (s(a, "name").trim().isEmpty() || s(a, "phone").trim().isEmpty() || s(a, "addrDetail").trim().isEmpty()) {
            throw error(BAD_REQUEST, "姓名、电话和详细地址不能为空");
        }
        if (!"1".equals(s(a, "addrType")) && !"2".equals(s(a, "addrType")) && !"3".equals(s(a, "addrType"))) {
            throw error(BAD_REQUEST, "请选择地址类型");
        }
        if (s(p, "proviceCityRegion").isEmpty() && !s(p, "proviceCityRegionTxt").isEmpty()) {
            a.addProperty("proviceCityRegion", regionCode(r.db, s(a, "proviceCityRegionTxt")));
        }
        if (p.has("isSetCommonAddress")) {
            a.addProperty("isCommonAddress", "1".equals(s(p, "isSetCommonAddress")) ? "1" : "0");
        }
        if ("3".equals(s(a, "addrType"))) {
            a.addProperty("isCommonAddress", "1");
        }
        String now = Store.now();
        if (!a.has("uuid")) {
            a.addProperty("uuid", r.db.id("addr"));
            a.addProperty("createTime", now);
            a.addProperty("active", "1");
            r.db.t("addresses").add(a);
        }
        a.addProperty("addUserPhone", s(me, "phone"));
        a.addProperty("belongsPhone", s(me, "phone"));
        a.addProperty("editTime", now);
        return Store.out(a);
    }

    private static JsonElement remove(Server.Req r) {
        JsonObject a = own(r, r.object().isEmpty() ? s(r.payload(), "uuid") : r.object());
        a.addProperty("active", "0");
        a.addProperty("editTime", Store.now());
        return new JsonPrimitive("删除成功");
    }

    private static JsonElement setCommon(Server.Req r) {
        JsonObject a = own(r, r.object().isEmpty() ? s(r.payload(), "uuid") : r.object());
        a.addProperty("isCommonAddress", "1");
        a.addProperty("editTime", Store.now());
        JsonObject o = Store.out(a);
        o.addProperty("addressBookUuid", s(a, "uuid"));
        o.addProperty("userUuid", s(r.me(), "uuid"));
        return o;
    }

    /** The codes, joined with "-" as the app joins them, of the regions whose names appear in order in the text (e.g. "江苏省-无锡市-新吴区" gives 320000-320200-320214). */
    static String regionCode(Store db, String text) {
        String code = "";
        JsonArray level = regionTree(db);
        int from = 0;
        while (level != null) {
            JsonArray next = null;
            for (JsonElement e : level) {
                JsonObject node = e.getAsJsonObject();
                int at = text.indexOf(s(node, "label"), from);
                if (!s(node, "label").isEmpty() && at >= 0) {
                    code = code.isEmpty() ? s(node, "value") : code + "-" + s(node, "value");
                    from = at + s(node, "label").length();
                    next = node.has("children") ? node.getAsJsonArray("children") : null;
                    break;
                }
            }
            level = next;
        }
        return code;
    }

    /** Province → city → region as the app's ProvinceCityRegion: {label, value, children}. */
    static JsonArray regionTree(Store db) {
        JsonArray a = new JsonArray();
        for (JsonObject p : db.t("regions")) {
            a.add(p);
        }
        return a;
    }

    /** Every city of the tree, with its province and pinyin (CityAddressObj {list: [CityAddressInfo]}); optional text filter. */
    private static JsonElement cityNames(Server.Req r) {
        JsonObject p = r.payload();
        String text = "";
        for (java.util.Map.Entry<String, JsonElement> e : p.entrySet()) {
            if (text.isEmpty() && e.getValue().isJsonPrimitive() && !"token".equals(e.getKey())) {
                text = e.getValue().getAsString().trim();
            }
        }
        List<JsonObject> cities = new ArrayList<>();
        for (JsonObject province : r.db.t("regions")) {
            for (JsonElement e : province.getAsJsonArray("children")) {
                JsonObject city = e.getAsJsonObject();
                String pinyin = s(city, "pinyin");
                if (!text.isEmpty() && !Store.contains(s(city, "label"), text) && !Store.contains(pinyin, text)) {
                    continue;
                }
                JsonObject c = new JsonObject();
                c.addProperty("city", s(city, "label"));
                c.addProperty("cityCode", s(city, "value"));
                c.addProperty("province", s(province, "label"));
                c.addProperty("provinceCode", s(province, "value"));
                c.addProperty("fullPinyin", pinyin);
                c.addProperty("initial", pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase());
                cities.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", Store.array(cities, x -> x));
        return o;
    }
}
