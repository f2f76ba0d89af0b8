package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A city in the region tree: its name (label), code (value) and districts (children).
 */
public class ServerCityBean extends BaseModel {
    private String label;
    private String value;
    private List<ServerDirect> children;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * Never null: a city without districts has an empty list.
     */
    public List<ServerDirect> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }
}
