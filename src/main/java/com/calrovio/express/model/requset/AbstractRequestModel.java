package com.calrovio.express.model.requset;

import com.calrovio.express.model.BaseModel;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request to the backend: its JSON (the fields of the concrete class) is the POST body.
 */
public class AbstractRequestModel extends BaseModel {
    protected static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public RequestBody toRequestBody() {
        return RequestBody.create(JSON, toString());
    }
}
