package com.calrovio.express.model.address;

import com.calrovio.express.model.requset.XLHttpCommonRequest;

/**
 * The request of /addressBook/getCityNames: the city name to match, where "" asks for every city.
 */
public class AddressRequestBean extends XLHttpCommonRequest {

    public AddressRequestBean(String cityName) {
        putObject(cityName);
    }
}
