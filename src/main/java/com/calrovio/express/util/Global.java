package com.calrovio.express.util;

import com.calrovio.express.model.ProvinceCityRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide data loaded once: the province / city / district tree.
 */
public final class Global {
    private static List<ProvinceCityRegion> proCityRegionList = new ArrayList<>();

    private Global() {
    }

    /**
     * Never null; empty until the tree has been loaded.
     */
    public static List<ProvinceCityRegion> getProCityRegionList() {
        return proCityRegionList;
    }

    /**
     * Keeps the loaded tree; true when it holds any province.
     */
    public static Boolean setProCityRegionList(List<ProvinceCityRegion> list) {
        proCityRegionList = list != null ? list : new ArrayList<ProvinceCityRegion>();
        return !proCityRegionList.isEmpty();
    }
}
