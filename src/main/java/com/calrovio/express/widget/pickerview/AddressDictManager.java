/*
 * Flattens the province, city and district tree from Global.getProCityRegionList() into Province,
 * City and County lists for a picker, and maps a Location's names back onto those beans. Each list
 * getter rebuilds its level from the tree and caches the result in a field. The code lookups
 * search only that cached list, so the matching list getter must run first. AddressIndex chains
 * name lookups level by level, each narrowed by the code found one level up, and stops at the
 * first miss.
 */
package com.calrovio.express.widget.pickerview;

import android.content.Context;
import android.text.TextUtils;

import com.calrovio.express.model.City;
import com.calrovio.express.model.County;
import com.calrovio.express.model.Location;
import com.calrovio.express.model.Province;
import com.calrovio.express.model.ProvinceCityRegion;
import com.calrovio.express.model.response.calrovio.ServerCityBean;
import com.calrovio.express.model.response.calrovio.ServerDirect;
import com.calrovio.express.util.Global;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.Loger;

public class AddressDictManager {
    /**
     * Each entry is a province whose children are cities, whose children are districts.
     */
    private List<ProvinceCityRegion> mList = new ArrayList<>();// 省 市 区/县

    private List<Province> provinceList = new ArrayList<>();
    private List<City> cityList = new ArrayList<>();
    private List<County> countyList = new ArrayList<>();

    public AddressDictManager(Context context) {
        mList.clear();
        mList = Global.getProCityRegionList();
    }

    /**
     * get province list
     *
     * @return province list
     */
    public List<Province> getProvinceList() {
        ArrayList<Province> provinces = new ArrayList<>();
        for (ProvinceCityRegion bean:mList){
            Province pro = new Province();
            pro.name = bean.getLabel();
            pro.code = bean.getValue();
            provinces.add(pro);
        }
        // getProvince and getProvinceBean read this cache, so before the first call here they find
        // nothing and return null.
        provinceList = provinces;
        return provinceList;
    }

    /**
     * get province by code, if not found, return null
     *
     * @param code code
     * @return province
     */
    public String getProvince(String code) {
        if (provinceList != null && provinceList.size() > 0) {
            for (Province province : provinceList) {
                // code must be non-null: once the cache has entries, a null code throws
                // NullPointerException here.
                if (code.equals(province.code)) return province.name;
            }
        }
        return null;
    }

    /**
     * Same search as getProvince, but it returns the cached bean itself instead of its name.
     */
    public Province getProvinceBean(String code){
        Province p = new Province();
        if (provinceList != null && provinceList.size() > 0) {
            for (Province province : provinceList) {
                if (code.equals(province.code)) return province;
            }
        }
        return null;
    }

    /**
     * return city list by given province code
     *
     * @param code province code
     * @return city list
     */
    public List<City> getCityList(String code) {
        List<City> cities = new ArrayList<>();
        List<ServerCityBean> serverCities = new ArrayList<>();
        // Every province whose value equals code adds its children, so two provinces sharing a
        // code yield their cities merged into one list.
        for (ProvinceCityRegion pro:mList) {
            if (code.equals(pro.getValue())){
                serverCities.addAll(pro.getChildren());
            }
        }
        if (serverCities != null && serverCities.size() > 0) {
            for (ServerCityBean bean : serverCities) {
                City city = new City();
                city.name = bean.getLabel();
                city.code = bean.getValue();
                cities.add(city);
            }
        }
        // The cache is replaced on every call, so getCity and getCityBean resolve codes only
        // within the province requested last.
        cityList = cities;
        return cityList;
    }

    /**
     * get city by code, if not found, return null
     *
     * @param code city code
     * @return city
     */
    public String getCity(String code) {
        // The list here starts empty, so lookups before any getCityList call return null.
        if (cityList.size() > 0) {
            for (City city : cityList) {
                if (code.equals(city.code)) return city.name;
            }
        }

        return null;
    }

    public City getCityBean(String code){
        if (cityList.size() > 0) {
            for (City city : cityList) {
                if (code.equals(city.code)) return city;
            }
        }

        return null;
    }

    /**
     * return county list by given city code
     *
     * @param code city code
     */
    public List<County> getCountyList(String code) {
        List<County> counties = new ArrayList<>();
        for (ProvinceCityRegion pro:mList){
            // This scans the cities of every province, not of one parent. The first city whose
            // code matches and has districts ends the search.
            for (ServerCityBean city:pro.getChildren()){
                if (code.equals(city.getValue())){
                    // A matching city with no districts does not end the search. If no later city
                    // matches with districts, an empty list is cached and returned below.
                    if (city.getChildren().size() > 0){// 有直辖区县
                        List<ServerDirect> list = city.getChildren();
                        for (ServerDirect directBean:list){
                            County county = new County();
                            county.name = directBean.getLabel();
                            county.code = directBean.getValue();
                            counties.add(county);
                        }
                        countyList = counties;
                        return counties;
                    }
                }
            }
        }

        countyList = counties;
        return countyList;
    }

    /**
     * get county by code, if not found, return null
     *
     * @param code county code
     * @return county
     */
    public String getCounty(String code) {
        if (countyList.size() > 0) {
            for (County county : countyList) {
                // This compares as county.code.equals(code), so a null code simply fails to match
                // instead of throwing.
                if (county.code.equals(code)) return county.name;
            }
        }

        return null;
    }

    public County getCountyBean(String code){

        if (countyList.size() > 0) {
            for (County county : countyList) {
                if (county.code.equals(code)) return county;
            }
        }

        return null;
    }

    /**
     * Building the index calls the list getters, which replace all three caches with the path it
     * resolves.
     */
    public AddressIndex requireAddressIndex(Location location){
        return new AddressIndex(location);
    }

    /**
     * An inner class, so its lookups go through the outer manager's list getters and cached
     * fields.
     */
    public class AddressIndex {
        private Province province;
        private City city;
        private County county;

        public AddressIndex(Location location) {
            String provinceName = location.getProvince();
            String cityName = location.getCity();
            String countyName = location.getDistrict();

            Loger.i("provinceName - " + provinceName);
            Loger.i("cityName - " + cityName);
            Loger.i("countyName - " + countyName);

            // An empty or null province name returns at once and leaves all three fields null.
            if (!TextUtils.isEmpty(provinceName)) {
                province = getProvinceBeanByName(provinceName);
                if (province == null) {
                    Loger.e("province null");
                    return;
                }
            } else {
                return;
            }

            if (!TextUtils.isEmpty(cityName)) {
                // The city is looked up only among the children of the province just found, using
                // its code as the parent key.
                city = getCityBeanByName(cityName, province.code);
                if (city == null) {
                    Loger.e("city null");
                    return;
                }
            } else {
                Loger.e("cityName null");
                return;
            }

            if (!TextUtils.isEmpty(countyName)) {
                // The county is looked up by the matched city's code. For example, if province and
                // city match but the district name is absent, county stays null.
                county = getCountyBeanByName(countyName, city.code);
                if (county == null) {
                    Loger.e("county null");
                    return;
                }
            } else {
                Loger.e("countyName null");
                return;
            }

        }

        /**
         * A partial match, such as province found but city missing, returns false even though
         * getProvince still returns the found province.
         */
        public boolean isFilled() {
            return province != null && city != null && county != null;
        }

        public City getCity() {
            return city;
        }

        public County getCounty() {
            return county;
        }

        public Province getProvince() {
            return province;
        }

        private Province getProvinceBeanByName(String provinceName) {
            // This rebuilds the outer provinceList cache as a side effect.
            List<Province> provinces = getProvinceList();
            if (provinces != null && provinces.size() > 0) {
                for (Province province : provinces) {
                    if (provinceName.equals(province.name)) {
                        return province;
                    }
                }
            }
            return null;
        }

        private City getCityBeanByName(String cityName, String parentCode) {
            List<City> cities = getCityList(parentCode);

            // getCityList has just assigned cityList to the same list as cities, so this check
            // tests the fresh result.
            if (cityList.size() > 0) {
                for (City city : cities) {
                    if (cityName.equals(city.name)) {
                        return city;
                    }
                }
            }
            return null;
        }

        private County getCountyBeanByName(String countyName, String parentCode) {
            List<County> counties = getCountyList(parentCode);

            if (counties.size() > 0) {
                for (County county : counties) {
                    // The county's name is the receiver here, so countyName itself may be null;
                    // the constructor only calls this with a non-empty name.
                    if (county.name.equals(countyName)) {
                        return county;
                    }
                }
            }
            return null;
        }
    }


}
