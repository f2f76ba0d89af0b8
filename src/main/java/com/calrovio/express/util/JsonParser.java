package com.calrovio.express.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the JSON results of the speech recogniser.
 */
public class JsonParser {

    /**
     * Joins the first candidate word of every segment: {"ws":[{"cw":[{"w":"查"}]},{"cw":[{"w":"快递"}]}]}
     * gives "查快递". Malformed JSON or a missing "ws" gives "" (or whatever was read before the
     * error).
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject result = new JSONObject(json);
            JSONArray words = result.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Reads one field ("src" or "dst") of a translation result
     * {"trans_result":{"src":"...","dst":"..."}}. Malformed JSON or a missing field gives "".
     */
    public static String parseTransResult(String json, String key) {
        try {
            JSONObject result = new JSONObject(json);
            JSONObject trans = result.optJSONObject("trans_result");
            if (trans == null) {
                return "";
            }
            return trans.optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
