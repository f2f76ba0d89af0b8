// Stand-in backend, account side: log-in, staff info, work state, passwords, push switch, real-name check, couriers and statements.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static server.Server.BAD_LOGIN;
import static server.Server.BAD_REQUEST;
import static server.Server.NOT_FOUND;
import static server.Server.error;
import static server.Store.s;

final class UserApi {
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    private UserApi() {
    }

    static void register(Server s) {
        s.on("/user/login", false, UserApi::login);
        s.on("/staffMessage/findByUuid", true, UserApi::findByUuid);
        s.on("/user/switchWorkState", true, UserApi::switchWorkState);
        s.on("/user/createVerificationCode", false, UserApi::createCode);
        s.on("/user/checkVerCode", false, r -> new JsonPrimitive(
                r.db.checkCode(first(r, "telephone", "phone"), r.s("vercode"), false)));
        s.on("/user/updatePwd", false, UserApi::updatePwd);
        s.on("/staffMessage/closeMsgPush", true, UserApi::pushSwitch);
        s.on("/staffMessage/staffAuthentication", true, UserApi::authenticate);
        s.on("/user/findByListOrgNo", true, r -> r.page(colleagues(r.db, r.me()), UserApi::member));
        s.on("/user/findCouriers", true, UserApi::findCouriers);
        s.on("/user/findStatement", true, UserApi::statement);
        s.on("/user/createNewAliPayQrcodeByUuid", true, UserApi::payQrCode);
        s.on("/user/createAliPayQrcode", true, UserApi::payQrCode);
    }

    private static String first(Server.Req r, String... keys) {
        for (String k : keys) {
            if (!r.s(k).isEmpty()) {
                return r.s(k).trim();
            }
        }
        return r.object();
    }

    /** The staff record the app reads both as ServerStaffInfo (log-in, work state) and ServerUserStaffInfo (findByUuid). */
    static JsonObject staff(Store db, JsonObject u) {
        JsonObject org = db.find("orgs", "orgNo", s(u, "orgNo"));
        JsonObject o = new JsonObject();
        o.addProperty("uuid", s(u, "uuid"));
        o.addProperty("userUuid", s(u, "uuid"));
        o.addProperty("userCode", s(u, "userCode"));
        o.addProperty("name", s(u, "name"));
        o.addProperty("perName", s(u, "name"));
        o.addProperty("phone", s(u, "phone"));
        o.addProperty("idTag", s(u, "idTag"));
        o.addProperty("idCard", s(u, "idCard"));
        o.addProperty("photo", s(u, "photo"));
        o.addProperty("holidayFlag", s(u, "holidayFlag"));
        o.addProperty("pushFlag", s(u, "pushFlag"));
        o.addProperty("orgNo", s(u, "orgNo"));
        o.addProperty("orgName", s(org, "orgName"));
        o.addProperty("orgType", s(org, "orgType"));
        o.addProperty("parentOrgNo", s(org, "parentOrgNo"));
        o.addProperty("parentOrgName", s(org, "parentOrgName"));
        o.addProperty("centerNo", s(org, "parentOrgNo"));
        o.addProperty("centerName", s(org, "parentOrgName"));
        return o;
    }

    private static JsonElement login(Server.Req r) {
        String account = r.required("username", "账号");
        String password = r.required("password", "密码");
        JsonObject u = r.db.find("users", "phone", account);
        if (u == null) {
            u = r.db.find("users", "userCode", account);
        }
        if (u == null || !password.equalsIgnoreCase(s(u, "pwdMd5"))) {
            throw error(BAD_LOGIN, "账号或密码错误");
        }
        if ("0".equals(s(u, "active"))) {
            throw error(BAD_LOGIN, "账号已停用，请联系站长");
        }
        String token = r.db.login(u);
        u.addProperty("loginTime", Store.now());
        r.setCookie = "token=" + token + "; Path=/; HttpOnly";
        JsonObject result = new JsonObject();
        result.add("staffInfo", staff(r.db, u));
        result.addProperty("token", token);
        return result;
    }

    private static JsonElement findByUuid(Server.Req r) {
        JsonObject me = r.me();
        String uuid = r.object().isEmpty() ? s(me, "uuid") : r.object();
        JsonObject u = r.db.find("users", "uuid", uuid);
        if (u == null || !s(u, "orgNo").equals(s(me, "orgNo"))) {
            throw error(NOT_FOUND, "员工不存在");
        }
        return staff(r.db, u);
    }

    /** "0" is at work (taking orders), "1" is resting; the app posts the value it wants. */
    private static JsonElement switchWorkState(Server.Req r) {
        JsonObject me = r.me();
        JsonObject p = r.payload();
        String value = "";
        for (String k : new String[]{"holidayFlag", "restFlag", "workState", "state", "object"}) {
            if (value.isEmpty() && p.get(k) != null && p.get(k).isJsonPrimitive()) {
                value = p.get(k).getAsString().trim();
            }
        }
        if (!"0".equals(value) && !"1".equals(value)) {
            throw error(BAD_REQUEST, "工作状态只能是0(上班)或1(休息)");
        }
        me.addProperty("holidayFlag", value);
        return staff(r.db, me);
    }

    private static JsonElement createCode(Server.Req r) {
        String phone = first(r, "phone", "telephone");
        if (!phone.matches("1\\d{10}")) {
            throw error(BAD_REQUEST, "请输入正确的手机号");
        }
        if (r.db.find("users", "phone", phone) == null) {
            throw error(NOT_FOUND, "该手机号未注册");
        }
        String code = r.db.newCode(phone);
        System.out.println("verification code for " + phone + ": " + code);
        return new JsonPrimitive(true);
    }

    /** Type 1 resets by verification code, type 3 changes with the old password; both answer 1 (the app reads an int). */
    private static JsonElement updatePwd(Server.Req r) {
        String newPwd = r.required("newPwd", "新密码").toUpperCase();
        if (!newPwd.matches("[0-9A-F]{32}")) {
            throw error(BAD_REQUEST, "新密码格式不正确");
        }
        String type = r.s("type");
        if ("1".equals(type)) {
            String phone = r.required("phone", "手机号");
            if (!r.db.checkCode(phone, r.s("vercode"), true)) {
                throw error(BAD_REQUEST, "验证码错误或已过期");
            }
            JsonObject u = r.db.find("users", "phone", phone);
            if (u == null) {
                throw error(NOT_FOUND, "该手机号未注册");
            }
            u.addProperty("pwdMd5", newPwd);
            return new JsonPrimitive(1);
        } else if ("3".equals(type)) {
            JsonObject me = r.me();
            if (!r.s("phone").isEmpty() && !r.s("phone").equals(s(me, "phone"))) {
                throw error(BAD_REQUEST, "只能修改自己的密码");
            }
            if (!r.s("pwd").equalsIgnoreCase(s(me, "pwdMd5"))) {
                throw error(BAD_LOGIN, "原密码错误");
            }
            me.addProperty("pwdMd5", newPwd);
            return new JsonPrimitive(1);
        }
        throw error(BAD_REQUEST, "不支持的修改类型: " + type);
    }

    private static JsonElement pushSwitch(Server.Req r) {
        String action = r.object();
        if (!"closePush".equals(action) && !"openPush".equals(action)) {
            throw error(BAD_REQUEST, "object只能是closePush或openPush");
        }
        boolean open = "openPush".equals(action);
        r.me().addProperty("pushFlag", open ? "1" : "0");
        return new JsonPrimitive(open ? "推送已开启" : "推送已关闭");
    }

    /** Checks the ID card number and answers the customer id that orders carry as userUuid. */
    private static JsonElement authenticate(Server.Req r) {
        String name = r.required("realName", "姓名");
        String id = r.required("idCardNo", "身份证号").trim().toUpperCase();
        if (!validIdCard(id)) {
            throw error(BAD_REQUEST, "身份证号不合法");
        }
        JsonObject c = r.db.find("customers", "idCard", id);
        if (c != null) {
            if (!name.equals(s(c, "realName"))) {
                throw error(BAD_REQUEST, "姓名与身份证号不一致");
            }
            return new JsonPrimitive(s(c, "uuid"));
        }
        c = new JsonObject();
        c.addProperty("uuid", r.db.id("cus"));
        c.addProperty("realName", name);
        c.addProperty("idCard", id);
        c.addProperty("createTime", Store.now());
        r.db.t("customers").add(c);
        return new JsonPrimitive(s(c, "uuid"));
    }

    /** An 18-digit number with its check character, or an old 15-digit one (birth date yyMMdd, no check character). */
    static boolean validIdCard(String id) {
        boolean old = id.matches("\\d{15}");
        if (!old && !id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17 && !old; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        int yy = old ? 6 : 8; // the year's last two digits
        int month = Integer.parseInt(id.substring(yy + 2, yy + 4));
        int day = Integer.parseInt(id.substring(yy + 4, yy + 6));
        return (old || ID_CHECK.charAt(sum % 11) == id.charAt(17)) && month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }

    /** Active staff of the user's station, station owner first. */
    static List<JsonObject> colleagues(Store db, JsonObject me) {
        List<JsonObject> list = db.where("users",
                u -> s(u, "orgNo").equals(s(me, "orgNo")) && !"0".equals(s(u, "active")));
        list.sort((a, b) -> "1".equals(s(a, "idTag")) != "1".equals(s(b, "idTag"))
                ? ("1".equals(s(a, "idTag")) ? -1 : 1) : s(a, "userCode").compareTo(s(b, "userCode")));
        return list;
    }

    /** A staff member as the courier list shows it (MemberInfoBean) and as DispatchApi lists it (Dispatcher). */
    static JsonObject member(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"uuid", "userCode", "name", "phone", "photo", "idTag", "orgNo", "holidayFlag"}) {
            o.addProperty(k, s(u, k));
        }
        o.addProperty("userName", s(u, "phone"));
        o.addProperty("active", "1");
        o.addProperty("courierFlag", "1");
        o.addProperty("boss", "1".equals(s(u, "idTag")));
        o.addProperty("workOnLine", "0".equals(s(u, "holidayFlag")));
        o.addProperty("workState", "0".equals(s(u, "holidayFlag")) ? "1" : "0");
        return o;
    }

    private static JsonElement findCouriers(Server.Req r) {
        JsonObject me = r.me();
        String uuid = s(r.payload(), "uuid");
        JsonObject u = r.db.find("users", "uuid", uuid.isEmpty() ? s(me, "uuid") : uuid);
        if (u == null || !s(u, "orgNo").equals(s(me, "orgNo"))) {
            throw error(NOT_FOUND, "快递员不存在");
        }
        JsonObject d = member(u);
        d.addProperty("idCard", s(u, "idCard"));
        // The courier screen shows this as the month's orders (本月订单).
        String month = java.time.YearMonth.now().toString();
        d.addProperty("couriersOrderCount", collected(r.db, u).stream().filter(o -> s(o, "createTime").startsWith(month)).count());
        List<JsonObject> one = new ArrayList<>();
        one.add(d);
        return r.page(one, x -> x);
    }

    /** Orders the courier has collected and that were paid (sent on, signed or waiting to be sent). */
    private static List<JsonObject> collected(Store db, JsonObject u) {
        return db.where("orders", o -> s(o, "courierNo").equals(s(u, "userCode"))
                && ("3".equals(s(o, "orderStatus")) || "4".equals(s(o, "orderStatus")) || "5".equals(s(o, "orderStatus"))));
    }

    /** Monthly statement: the courier's collected orders per month and per carrier, newest month first. */
    private static JsonElement statement(Server.Req r) {
        JsonObject me = r.me();
        String uuid = s(r.payload(), "uuid");
        JsonObject u = uuid.isEmpty() ? me : r.db.find("users", "uuid", uuid);
        if (u == null || !s(u, "orgNo").equals(s(me, "orgNo"))) {
            throw error(NOT_FOUND, "快递员不存在");
        }
        Map<String, Map<String, Integer>> months = new TreeMap<>((a, b) -> b.compareTo(a));
        for (JsonObject o : collected(r.db, u)) {
            String month = s(o, "createTime").length() >= 7 ? s(o, "createTime").substring(0, 7) : "";
            months.computeIfAbsent(month, k -> new TreeMap<>()).merge(s(o, "logisticsCompanyUuid"), 1, Integer::sum);
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> m : months.entrySet()) {
            JsonObject row = new JsonObject();
            JsonArray detail = new JsonArray();
            int total = 0;
            for (Map.Entry<String, Integer> c : m.getValue().entrySet()) {
                JsonObject company = r.db.find("companies", "uuid", c.getKey());
                JsonObject d = new JsonObject();
                d.addProperty("expressCompanyUuid", c.getKey());
                d.addProperty("expressCompany", company == null ? c.getKey() : s(company, "logisticsCompanyName"));
                d.addProperty("count", c.getValue());
                d.addProperty("iconUrl", s(company, "iconUrl"));
                detail.add(d);
                total += c.getValue();
            }
            row.addProperty("yearMonth", m.getKey());
            row.addProperty("totalCount", total);
            row.add("statementDetail", detail);
            rows.add(row);
        }
        return r.page(rows, x -> x);
    }

    /** The courier's own collection QR code content, made once and kept. */
    private static JsonElement payQrCode(Server.Req r) {
        JsonObject me = r.me();
        if (s(me, "aliPayQrCodeUrl").isEmpty()) {
            me.addProperty("aliPayQrCodeUrl", r.baseUrl + "/stub/collect?courier=" + s(me, "userCode")
                    + "&code=" + r.db.digits(8));
        }
        return new JsonPrimitive(s(me, "aliPayQrCodeUrl"));
    }
}
