package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

/**
 * A district (county level) in the region tree: its name (label) and code (value).
 */
public class ServerDirect extends BaseModel {
    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
