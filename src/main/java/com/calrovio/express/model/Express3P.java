/*
 * Describes one carrier and transport-type choice with an optional price. Instances come from
 * three sources. The IExpress2P constructor copies the four identity fields. createBy converts a
 * ServerExpress3P and also takes its original price. createByRandom fills only the two uuids. The
 * ShowUI getters put a dash in place of missing names so views never show blank text.
 */
package com.calrovio.express.model;

import android.text.TextUtils;

import com.calrovio.express.model.response.calrovio.ServerExpress3P;
import com.calrovio.express.util.RandomValue;

import java.math.BigDecimal;

public class Express3P extends BaseModel {
    private String logisticsCompanyUuid;
    private String logisticsCompanyName;
    private String transportTypeUuid;
    private String transportTypeName;
    /**
     * 价格
     */
    private BigDecimal price;

    /**
     * Private, so outside code must use a factory method or the IExpress2P constructor.
     */
    private Express3P() {
    }

    /**
     * Leaves price null; only createBy or the package-private setPrice assigns it.
     */
    public Express3P(IExpress2P iExpress2P) {
        this.logisticsCompanyUuid = iExpress2P.getLogisticsCompanyUuid();
        this.logisticsCompanyName = iExpress2P.getLogisticsCompanyName();
        this.transportTypeUuid = iExpress2P.getTransportTypeUuid();
        this.transportTypeName = iExpress2P.getTransportTypeName();
    }

    /**
     * Only the two uuids come from RandomValue; names and price stay null, so both ShowUI getters
     * return a dash.
     */
    public static Express3P createByRandom() {
        Express3P expressType = new Express3P();
        expressType.logisticsCompanyUuid = RandomValue.getUUID("logisticsCompanyUuid");
        expressType.transportTypeUuid = RandomValue.getUUID("transportTypeUuid");
        return expressType;
    }

    /**
     * Copies field by field with no null checks, so a null data argument throws
     * NullPointerException.
     */
    public static Express3P createBy(ServerExpress3P data) {
        Express3P express3P = new Express3P();
        express3P.price = data.getOriginalPrice();
        express3P.logisticsCompanyUuid = data.getLogisticsCompanyUuid();
        express3P.logisticsCompanyName = data.getLogisticsCompanyName();
        express3P.transportTypeUuid = data.getTransportTypeUuid();
        express3P.transportTypeName = data.getTransportTypeName();
        return express3P;
    }

    public String getLogisticsCompanyUuid() {
        return logisticsCompanyUuid;
    }

    public String getLogisticsCompanyName() {
        return logisticsCompanyName;
    }

    /**
     * A null or empty name gives a single dash; any other name is returned unchanged.
     */
    public String getLogisticsCompanyNameShowUI() {
        return TextUtils.isEmpty(logisticsCompanyName) ? "-" : logisticsCompanyName;
    }


    public String getTransportTypeUuid() {
        return transportTypeUuid;
    }


    public String getTransportTypeName() {
        return transportTypeName;
    }

    public String getTransportTypeNameShowUI() {
        return TextUtils.isEmpty(transportTypeName) ? "-" : transportTypeName;
    }


    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Package-private, so only classes in the model package can change the price after
     * construction.
     */
    void setPrice(BigDecimal price) {
        this.price = price;
    }

}
