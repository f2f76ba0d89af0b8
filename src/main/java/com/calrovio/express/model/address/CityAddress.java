package com.calrovio.express.model.address;

import android.support.annotation.NonNull;

import com.calrovio.express.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list of /addressBook/getCityNames.
 */
public class CityAddress extends BaseModel {

    /**
     * The server's result: every city the app can pick.
     */
    public static class CityAddressObj extends BaseModel {
        private List<CityAddressInfo> list;

        /**
         * Never null: a reply without a list reads as an empty one.
         */
        @NonNull
        public List<CityAddressInfo> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }

    /**
     * One city: its name, its full pinyin (e.g. "beijing") and the index initial it is listed
     * under (e.g. "B"). Sorting orders by initial, then by pinyin.
     */
    public static class CityAddressInfo extends BaseModel implements Comparable<CityAddressInfo> {
        private String city;
        private String fullPinyin;
        private String initial;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getFullPinyin() {
            return fullPinyin;
        }

        public void setFullPinyin(String fullPinyin) {
            this.fullPinyin = fullPinyin;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        @Override
        public int compareTo(@NonNull CityAddressInfo other) {
            int byInitial = nullToEmpty(initial).compareTo(nullToEmpty(other.initial));
            if (byInitial != 0) {
                return byInitial;
            }
            return nullToEmpty(fullPinyin).compareTo(nullToEmpty(other.fullPinyin));
        }

        private static String nullToEmpty(String s) {
            return s == null ? "" : s;
        }
    }
}
