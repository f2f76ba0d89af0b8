package com.calrovio.express.model;

import com.calrovio.express.model.response.calrovio.ServerCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One province of the region dictionary, with its cities (and their districts) as children.
 * label is the name, value the code.
 */
public class ProvinceCityRegion extends BaseModel {
    private String label;
    private String value;
    private List<ServerCityBean> children;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    /**
     * Never null: a province without cities has an empty list.
     */
    public List<ServerCityBean> getChildren() {
        if (children == null) {
            children = new ArrayList<>();
        }
        return children;
    }
}
