/*
 * Quote entry that pairs a logistics company with a transport type, each by uuid and by name, plus
 * an original price. All fields are read-only through getters.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

import java.math.BigDecimal;

public class ServerExpress3P extends BaseModel {

    private String logisticsCompanyName;
    private String transportTypeUuid;
    private String logisticsCompanyUuid;
    private String transportTypeName;
    /**
     * BigDecimal keeps the price exact. Compare prices with compareTo, because equals also checks
     * the scale.
     */
    private BigDecimal originalPrice;

    public String getTransportTypeUuid() {
        return transportTypeUuid;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    public String getLogisticsCompanyUuid() {
        return logisticsCompanyUuid;
    }

    public String getTransportTypeName() {
        return transportTypeName;
    }
}
