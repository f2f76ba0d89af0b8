// Stand-in backend's in-memory data: tables of JSON records loaded from the seed file, sessions, codes and uploaded files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Seed text values like "now", "now-2d", "now+3h", "now-1d-30m" become times relative to the load. */
    private static final Pattern RELATIVE = Pattern.compile("now((?:[-+]\\d+[dhm])*)");
    private static final long CODE_LIFETIME = 10 * 60 * 1000L;

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    final JsonObject config;
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, Server.Part> files = new HashMap<>();
    final Random random = new SecureRandom();

    static Store load(Path path) throws IOException {
        String text = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        return new Store(new JsonParser().parse(text).getAsJsonObject());
    }

    Store(JsonObject seed) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    resolveTimes(row, now);
                    rows.add(row.getAsJsonObject());
                }
                tables.put(e.getKey(), rows);
            }
        }
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        // Plain passwords in the seed; the app posts MD5 upper-case hex, so that is what is kept.
        for (JsonObject u : t("users")) {
            if (u.has("password")) {
                u.addProperty("pwdMd5", md5(s(u, "password")));
                u.remove("password");
            }
        }
        // Seed files (e.g. banner pictures) are served like uploaded ones.
        for (JsonObject f : t("files")) {
            Server.Part part = new Server.Part();
            part.name = "file";
            part.fileName = s(f, "id");
            part.contentType = s(f, "contentType");
            part.bytes = Base64.getDecoder().decode(s(f, "base64"));
            files.put(s(f, "id"), part);
        }
    }

    private static void resolveTimes(JsonElement e, long now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                JsonElement v = f.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = RELATIVE.matcher(v.getAsString());
                    if (m.matches()) {
                        long t = now;
                        Matcher part = Pattern.compile("([-+]\\d+)([dhm])").matcher(m.group(1));
                        while (part.find()) {
                            long n = Long.parseLong(part.group(1));
                            t += n * ("d".equals(part.group(2)) ? 86400000L : "h".equals(part.group(2)) ? 3600000L : 60000L);
                        }
                        f.setValue(new JsonPrimitive(format(t)));
                    }
                } else {
                    resolveTimes(v, now);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                resolveTimes(v, now);
            }
        }
    }

    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject o : t(table)) {
            if (value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    String id(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    // ---- sessions

    String login(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, s(user, "uuid"));
        return token;
    }

    JsonObject userOfToken(String token) {
        return token == null || token.isEmpty() ? null : find("users", "uuid", sessions.get(token));
    }

    // ---- verification codes

    String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        return code;
    }

    String codeOf(String phone) {
        return codes.get(phone);
    }

    boolean checkCode(String phone, String code, boolean consume) {
        String expected = codes.get(phone);
        Long at = codeTimes.get(phone);
        boolean ok = expected != null && expected.equals(code) && at != null
                && System.currentTimeMillis() - at < CODE_LIFETIME;
        if (ok && consume) {
            codes.remove(phone);
            codeTimes.remove(phone);
        }
        return ok;
    }

    // ---- files

    String putFile(Server.Part part) {
        String id = id("file");
        files.put(id, part);
        return id;
    }

    Server.Part file(String id) {
        return files.get(id);
    }

    // ---- JSON helpers

    /** The value as text; "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** The value as a number (number or numeric text); null when absent or not numeric. */
    static BigDecimal num(JsonObject o, String key) {
        String v = s(o, key).trim();
        try {
            return v.isEmpty() ? null : new BigDecimal(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static boolean flag(JsonObject o, String key) {
        String v = s(o, key);
        return "true".equals(v) || "1".equals(v);
    }

    static <T> JsonArray array(List<T> items, Function<T, JsonElement> map) {
        JsonArray a = new JsonArray();
        for (T item : items) {
            a.add(map.apply(item));
        }
        return a;
    }

    /** A copy for an answer, without the internal fields (names starting with "_"). */
    static JsonObject out(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                c.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return c;
    }

    static boolean contains(String value, String part) {
        return !part.isEmpty() && value.toLowerCase().contains(part.toLowerCase());
    }

    static String now() {
        return format(System.currentTimeMillis());
    }

    static String format(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME);
    }

    static long millis(String time) {
        try {
            return LocalDateTime.parse(time, TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02X", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
