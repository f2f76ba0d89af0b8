/*
 * Wraps any model under the JSON key "object" when Gson serializes it, and exposes it read-only
 * through getData.
 */
package com.calrovio.express.model.requset;

import com.google.gson.annotations.SerializedName;
import com.calrovio.express.model.BaseModel;

public final class Request extends BaseModel {
    @SerializedName("object")
    private BaseModel data;

    public Request(BaseModel data) {
        this.data = data;
    }

    public BaseModel getData() {
        return data;
    }
}
