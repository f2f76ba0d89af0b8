/*
 * Parses free-form Chinese address text into an Address and converts small string formats used
 * around it. analysisInfo turns separators into spaces, splits the text into tokens and scans each
 * token for the markers 省, 市 and 区. It writes a hyphen-joined area name and the remaining detail
 * into the Address, and a token with none of those markers becomes the person name. getAllAddress
 * strips those hyphens again, getType maps an Address type code to a label, and handlePhoto and
 * appendList split and join comma-separated lists.
 */
package com.calrovio.express.util;

import android.text.TextUtils;

import com.calrovio.express.model.Address;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.gtr.framework.util.Loger;

public class XLStringUtil {

    /**
     * Removes every hyphen, so an area name "A省-B市-C区" built by analysisInfo becomes "A省B市C区".
     */
    public static String getAllAddress(String str) {
        str = str.replace("-", "");
        return str;
    }

    /**
     * Returns the prefix through the first 省, else the first 市, else the first 区, and an empty
     * string when none appears; "A市B区" gives "A市".
     */
    public static String getProvince(String area) {
        String pro = "";
        //获取省份
        if (area.contains("省")) {
            int start = area.indexOf("省");
            pro = area.substring(0, start + 1);
        } else if (area.contains("市")) {
            int start = area.indexOf("市");
            pro = area.substring(0, start + 1);
        } else if (area.contains("区")) {
            int start = area.indexOf("区");
            pro = area.substring(0, start + 1);
        }
        return pro;
    }

    /**
     * 分析用户输入
     */
    public static Address analysisInfo(String address) {
        Address maddress = new Address();
        // The phone number is taken from the whole raw text before separators are replaced, and
        // getNumber is called twice with the same input.
        if (!TextUtils.isEmpty(PhoneFormatCheckUtil.getNumber(address))) {
            if (TextUtils.isEmpty(maddress.getPhone())) {
                maddress.setPhone(PhoneFormatCheckUtil.getNumber(address));
            }
        }
        String comma = ",";
        String fullWidthComma = "，";
        String enumerationComma = "、";
        String newline = "\n";
        ArrayList<String> mList = new ArrayList<>();
        // Half-width commas, full-width commas, enumeration commas and newlines all become spaces
        // so that one split handles them; runs of separators leave empty tokens that the next loop
        // drops.
        if (address.contains(comma)) {
            address = address.replace(comma, " ");
        }
        if (address.contains(fullWidthComma)) {
            address = address.replace(fullWidthComma, " ");
        }
        if (address.contains(enumerationComma)) {
            address = address.replace(enumerationComma, " ");
        }
        if (address.contains(newline)) {
            address = address.replace(newline, " ");
        }
        String[] tokens = address.split(" ");
        if (tokens.length > 0) {
            Collections.addAll(mList, tokens);
        }
        ArrayList<String> mReturnList = new ArrayList<>();
        for (String each : mList) {
            if (!each.isEmpty()) {
                mReturnList.add(each);
            }
        }
        String pro = "";
        String city = "";
        String direct = "";
        String newadd = "";
        if (mReturnList.size() > 0) {
            // Tokens are handled in order, so a later address token overwrites the area and detail
            // set by an earlier one, while only the first marker-free token is kept as the name.
            for (String str : mReturnList) {
                if (str.contains("区")) {
                    int districtIndex = str.indexOf("区");
                    if (str.contains("市")) {
                        int cityIndex = str.indexOf("市");
                        // A 市 at or after the first 区 makes the method return null rather than a
                        // partial Address.
                        if (cityIndex >= districtIndex) {
                            return null;
                        }
                        // Example: for "A省B市C区D路" the district is "C区", the city "B市" and the
                        // province "A省", giving area "A省-B市-C区" and detail "D路".
                        direct = str.substring(cityIndex + 1, districtIndex + 1);
                        if (str.contains("省")) {
                            int provinceIndex = str.indexOf("省");
                            pro = str.substring(0, provinceIndex + 1);
                            // pro is assigned before this order check, but returning null discards
                            // it.
                            if (provinceIndex >= cityIndex) {
                                return null;
                            }
                            city = str.substring(provinceIndex + 1, cityIndex + 1);
                        } else {
                            city = str.substring(0, cityIndex + 1);
                        }
                    } else {
                        direct = str.substring(0, districtIndex + 1);
                    }
                    if (!TextUtils.isEmpty(pro))
                        newadd = newadd + pro + "-";
                    if (!TextUtils.isEmpty(city))
                        newadd = newadd + city + "-";
                    if (!TextUtils.isEmpty(direct))
                        newadd = newadd + direct;
                    maddress.setAreaName(newadd);
                    maddress.setDetail(str.substring(districtIndex + 1, str.length()));
                } else if (str.contains("市")) {
                    int cityIndex = str.indexOf("市");
                    if (str.contains("省")) {
                        int provinceIndex = str.indexOf("省");
                        pro = str.substring(0, provinceIndex + 1);
                        if (provinceIndex >= cityIndex) {
                            return null;
                        }
                        city = str.substring(provinceIndex + 1, cityIndex + 1);
                    } else {
                        city = str.substring(0, cityIndex + 1);
                    }
                    if (!TextUtil.isEmpty(pro))
                        newadd = newadd + pro + "-";
                    if (!TextUtil.isEmpty(city))
                        newadd = newadd + city;
                    maddress.setAreaName(newadd);
                    maddress.setDetail(str.substring(cityIndex + 1, str.length()));
                } else if (str.contains("省")) {
                    int start = str.indexOf("省");
                    maddress.setAreaName(str.substring(0, start + 1));
                    maddress.setDetail(str.substring(start + 1, str.length()));
                } else {
                    if (TextUtils.isEmpty(maddress.getPersonName())) {
                        maddress.setPersonName(str);
                    }
                }
            }
        }
        Loger.i("address:" + maddress);
        return maddress;
    }

    /**
     * 获取地址类型
     */
    public static String getType(Address address) {
        // A null Address is treated like an unknown code and yields "all".
        String mtype = "";
        String type;
        if (address != null) {
            mtype = address.getType();
        }
        switch (mtype) {
            case "1":
                type = "sender";
                break;
            case "2":
                type = "receiver";
                break;
            default:
                type = "all";
        }
        return type;
    }

    /**
     * Returns null, not an empty list, for null or empty input; otherwise returns a modifiable
     * list of the comma-separated parts, with trailing empty parts dropped by String.split.
     */
    public static List<String> handlePhoto(String result) {
        List<String> list = null;
        if (!TextUtils.isEmpty(result)) {
            String[] split = result.split(",");
            list = new ArrayList<>(Arrays.asList(split));
        }
        return list;
    }

    /**
     * Joins items with commas and cuts the final comma; the list must be non-empty, since an empty
     * one makes substring(0, -1) throw StringIndexOutOfBoundsException.
     */
    public static String appendList(List<String> list) {
        StringBuilder csvBuilder = new StringBuilder();
        for (String item : list) {
            csvBuilder.append(item);
            csvBuilder.append(",");
        }
        String csv = csvBuilder.toString();
        return csv.substring(0, csv.length() - 1);
    }

}
