/*
 * Search hit for a logistics company: uuid, name and three loosely typed attributes, all readable
 * and writable through getters and setters.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

/**
 * 搜索物流公司的结果
 */
public class ServerSearchLogisticsCompany extends BaseModel{

    private String uuid;
    private String logisticsCompanyName;
    /**
     * Typed Object, so any value can land here. Callers must check the runtime type, for example
     * with instanceof, before casting.
     */
    private Object type;
    private Object active;
    private Object needUploadOrgInfo;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public void setLogisticsCompanyName(String logisticsCompanyName) {
        this.logisticsCompanyName = logisticsCompanyName;
    }

    /**
     * Returns the stored object as is, with no conversion here.
     */
    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public Object getActive() {
        return active;
    }

    public void setActive(Object active) {
        this.active = active;
    }

    public Object getNeedUploadOrgInfo() {
        return needUploadOrgInfo;
    }

    public void setNeedUploadOrgInfo(Object needUploadOrgInfo) {
        this.needUploadOrgInfo = needUploadOrgInfo;
    }
}
