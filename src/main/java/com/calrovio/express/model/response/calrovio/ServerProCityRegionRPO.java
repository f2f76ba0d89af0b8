/*
 * Response wrapper holding a single ProvinceCityRegion in the field named object, with a getter
 * and a setter.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.ProvinceCityRegion;

public class ServerProCityRegionRPO {

    private ProvinceCityRegion object;

    public ProvinceCityRegion getObject() {
        return object;
    }

    public void setObject(ProvinceCityRegion object) {
        this.object = object;
    }
}
