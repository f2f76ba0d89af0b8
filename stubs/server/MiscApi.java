// Stand-in backend, the rest: test echo, home banner ads, messages, help centre, photo and file uploads and serving the files.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static server.Server.BAD_REQUEST;
import static server.Server.error;
import static server.Store.s;

final class MiscApi {
    private MiscApi() {
    }

    static void register(Server s) {
        s.on("/test/test1", false, r -> echo(r, "test1"));
        s.on("/test/test2", false, r -> echo(r, "test2"));
        s.on("/advertisement/queryDevThree", true, MiscApi::ads);
        s.on("/message/retrieveAxlMsg", true, MiscApi::messages);
        s.on("/helpCenter/getHelpCenterDatas", false, r -> r.page(r.db.t("help"), Store::out));
        s.on("/expressOrderDetail/uploadPhoto", true, MiscApi::uploadPhotos);
        s.on("/gridfs/uploadFile", true, MiscApi::uploadFile);
    }

    private static JsonElement echo(Server.Req r, String name) {
        return new JsonPrimitive(name + " ok at " + Store.now() + ", received " + Server.GSON.toJson(r.body));
    }

    /** Banner ads for the app type, state and station asked (an ad without orgNo shows everywhere). */
    private static JsonElement ads(Server.Req r) {
        JsonObject p = r.payload();
        String org = s(p, "orgNo").isEmpty() ? s(r.me(), "orgNo") : s(p, "orgNo");
        List<JsonObject> list = r.db.where("ads", a -> (s(p, "typeID").isEmpty() || s(p, "typeID").equals(s(a, "typeID")))
                && (s(p, "stateID").isEmpty() || s(p, "stateID").equals(s(a, "stateID")))
                && (s(a, "orgNo").isEmpty() || s(a, "orgNo").equals(org)));
        return Store.array(list, a -> {
            JsonObject o = new JsonObject();
            o.addProperty("picture", s(a, "picture").startsWith("/") ? r.baseUrl + s(a, "picture") : s(a, "picture"));
            o.addProperty("link", s(a, "link").startsWith("/") ? r.baseUrl + s(a, "link") : s(a, "link"));
            return o;
        });
    }

    /** The receiver's messages, newest first; the page answered is marked read. */
    private static JsonElement messages(Server.Req r) {
        String receiver = s(r.payload(), "receiverUuid").isEmpty() ? s(r.me(), "uuid") : s(r.payload(), "receiverUuid");
        if (!receiver.equals(s(r.me(), "uuid"))) {
            throw error(BAD_REQUEST, "只能查看自己的消息");
        }
        List<JsonObject> list = r.db.where("messages", m -> receiver.equals(s(m, "receiverUuid")) && !"1".equals(s(m, "delFlag")));
        list.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
        JsonObject page = r.page(list, m -> {
            JsonObject o = Store.out(m);
            for (String k : new String[]{"link", "imgUrl"}) {
                if (s(o, k).startsWith("/")) {
                    o.addProperty(k, r.baseUrl + s(o, k));
                }
            }
            return o;
        });
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject m = r.db.find("messages", "uuid", s(e.getAsJsonObject(), "uuid"));
            if (m != null && !"1".equals(s(m, "readFlag"))) {
                m.addProperty("readFlag", "1");
                m.addProperty("readTime", Store.now());
            }
        }
        return page;
    }

    private static List<String> store(Server.Req r) {
        List<String> urls = new ArrayList<>();
        for (Server.Part part : r.parts) {
            if (part.bytes != null && part.bytes.length > 0 && (part.fileName != null || "file".equals(part.name))) {
                urls.add(r.fileUrl(r.db.putFile(part)));
            }
        }
        if (urls.isEmpty()) {
            throw error(BAD_REQUEST, "没有收到文件");
        }
        return urls;
    }

    /** Order photos: answers the stored photos' file ids, comma separated (photoEvidence then attaches them; the app shows /gridfs/find?fileId=). */
    private static JsonElement uploadPhotos(Server.Req r) {
        List<String> ids = new ArrayList<>();
        for (String url : store(r)) {
            ids.add(url.substring(url.lastIndexOf('/') + 1));
        }
        return new JsonPrimitive(String.join(",", ids));
    }

    /** Head photo: stores the file, makes it the user's photo and answers the file's id and URL. */
    private static JsonElement uploadFile(Server.Req r) {
        String url = store(r).get(0);
        r.me().addProperty("photo", url);
        JsonObject o = new JsonObject();
        String id = url.substring(url.lastIndexOf('/') + 1);
        o.addProperty("uuid", id);
        o.addProperty("fileId", id);
        o.addProperty("url", url);
        for (Server.Part part : r.parts) {
            if (part.fileName != null && !o.has("fileName")) {
                o.addProperty("fileName", part.fileName);
            }
        }
        return o;
    }

    /** GET of an uploaded or seeded file, or of an H5 page (seed "pages": id, title, html) that ads and messages link to. */
    static void sendFile(HttpExchange ex, Store db, String id, boolean page) throws IOException {
        if (page) {
            JsonObject p = db.find("pages", "id", id);
            String html = p == null ? "<h3>页面不存在</h3>" : s(p, "html");
            String title = p == null ? "404" : s(p, "title");
            Server.send(ex, p == null ? 404 : 200, "text/html;charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body>"
                    + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Server.Part part = db.file(id);
        if (part == null) {
            Server.send(ex, 404, "text/plain;charset=UTF-8", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = part.contentType != null ? part.contentType : "application/octet-stream";
            Server.send(ex, 200, type, part.bytes);
        }
    }
}
