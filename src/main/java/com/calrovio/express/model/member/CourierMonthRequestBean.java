package com.calrovio.express.model.member;

import com.calrovio.express.model.BaseModel;

/**
 * The query of the monthly statements: whose statements to list.
 */
public class CourierMonthRequestBean extends BaseModel {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
