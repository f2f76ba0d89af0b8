package com.calrovio.express.model.requset;

import com.calrovio.express.model.BaseModel;
import com.google.gson.Gson;

import java.util.Iterator;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A free-form request: a JSON object built key by key. put(key, value) sets a top-level key,
 * putObject(value) sets the key "object", putRequest(model) copies every field of the model's
 * JSON to the top level (an AddressRequest or InputModel is posted as it is; a BaseAddressRequest
 * posts its address under "object"). Values that are not JSON values already (models, lists, maps) are
 * turned into JSON with Gson.
 */
public class XLHttpCommonRequest extends XLHttpRequest {
    private final transient JSONObject jsonObject = new JSONObject();

    public XLHttpCommonRequest put(String key, Object value) {
        try {
            jsonObject.put(key, toJsonValue(value));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON value for " + key + ": " + value, e);
        }
        return this;
    }

    public XLHttpCommonRequest putObject(Object value) {
        return put("object", value);
    }

    public XLHttpCommonRequest putRequest(BaseModel model) {
        Object json = toJsonValue(model);
        if (!(json instanceof JSONObject)) {
            throw new IllegalArgumentException("not a JSON object: " + model);
        }
        JSONObject fields = (JSONObject) json;
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            put(key, fields.opt(key));
        }
        return this;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    @Override
    public RequestBody toRequestBody() {
        return RequestBody.create(JSON, jsonObject.toString());
    }

    @Override
    public String toString() {
        return jsonObject.toString();
    }

    private static Object toJsonValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray || value == JSONObject.NULL) {
            return value;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        try {
            return new JSONTokener(new Gson().toJson(value)).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("cannot turn into JSON: " + value, e);
        }
    }
}
