/*
 * Bundles the city address list with an Integer-to-String index map on a mutable BaseModel bean;
 * the setters store the given references without copying.
 */
package com.calrovio.express.model.address;

import com.calrovio.express.model.BaseModel;

import java.util.LinkedHashMap;
import java.util.List;

public class CitySelectBean extends BaseModel {

    private List<CityAddress.CityAddressInfo> addressInfoList;
    /**
     * A LinkedHashMap keeps insertion order, so iteration follows the order in which the map was
     * filled. The field is package-private, so same-package code can set it directly.
     */
    LinkedHashMap<Integer, String> indexBarMap;

    public List<CityAddress.CityAddressInfo> getAddressInfoList() {
        return addressInfoList;
    }

    public void setAddressInfoList(List<CityAddress.CityAddressInfo> addressInfoList) {
        this.addressInfoList = addressInfoList;
    }

    public LinkedHashMap<Integer, String> getIndexBarMap() {
        return indexBarMap;
    }

    public void setIndexBarMap(LinkedHashMap<Integer, String> indexBarMap) {
        this.indexBarMap = indexBarMap;
    }
}
