/*
 * Validates user-entered shipping address fields, search filters and waybill numbers, and returns
 * each verdict as a ToastBean whose flag is true on success and whose toast holds the message to
 * show otherwise. judgeAddress first normalises its four inputs by stripping spaces and separator
 * characters. It then checks that each field is non-empty, and only after that checks format, so
 * the first failing field decides the message. The format rules are delegated to TextFilterUtil
 * and PhoneFormatCheckUtil. Each call builds a fresh ToastBean, and the methods share no state.
 */
package com.calrovio.express.util;

import android.text.TextUtils;

import com.calrovio.express.model.ToastBean;

import org.jetbrains.annotations.Nullable;

/**
 * @Function 通用条件判断
 */

public class JudgeUtil {

    /**
     * 下单地址填的合理性判断
     *
     * @param nname   :姓名
     * @param nmobile :手机号码
     * @param narea   :所在地区
     * @param nplace  :详细地址
     * @return :提示
     */
    public static ToastBean judgeAddress(String nname, String nmobile, String narea, String nplace) {
        // Every argument is dereferenced without a null check, so each must be non-null or a
        // NullPointerException is thrown. Only the ASCII space is removed here and below; other
        // whitespace stays.
        String name;
        if (nname.contains("-")) {
            name = nname.replaceAll("-", "").replaceAll(" ", "");
        } else {
            //将空格去除
            name = nname.replaceAll(" ", "");
        }
        String mobile = nmobile.replaceAll(" ", "");
        String area;
        if (narea.contains("-")) {
            area = narea.replaceAll("-", "").replaceAll(" ", "");
        } else {
            area = narea.replaceAll(" ", "");
        }
        // place starts empty, but every branch of the following if assigns it, so it always ends
        // up as nplace with full-width brackets and spaces removed before the later passes.
        String place = "";
        if (nplace.contains("（") || nplace.contains("）")) {
            //既有左又有右
            if (nplace.contains("（") && nplace.contains("）")) {
                place = nplace.replaceAll("（", "").replaceAll("）", "").replaceAll(" ", "");
            } else if (nplace.contains("（")) { //含有左
                place = nplace.replaceAll("（", "").replaceAll(" ", "");
            } else if (nplace.contains("）")) { //含有右
                place = nplace.replaceAll("）", "").replaceAll(" ", "");
            }
        } else {
            place = nplace.replaceAll(" ", "");
        }
        //半角括号
        if (nplace.contains("(") || nplace.contains(")")) {
            //既有左又有右
            if (nplace.contains("(") && nplace.contains(")")) {
                // replaceAll takes a regular expression, so the ASCII brackets here and the bar
                // below are escaped; the other stripped characters are plain literals in a regex.
                place = place.replaceAll("\\(|\\)", "").replaceAll(" ", "");
            } else if (nplace.contains("(")) { //含有左
                place = place.replaceAll("\\(", "").replaceAll(" ", "");
            } else if (nplace.contains(")")) { //含有右
                place = place.replaceAll("\\)", "").replaceAll(" ", "");
            }
        }
        if (nplace.contains("，")) {
            place = place.replaceAll("，", "").replaceAll(" ", "");
        }
        if (nplace.contains(",")) {
            place = place.replaceAll(",", "").replaceAll(" ", "");
        }
        if (nplace.contains("#")) {
            place = place.replaceAll("#", "").replaceAll(" ", "");
        }
        if (nplace.contains("＃")) {
            place = place.replaceAll("＃", "").replaceAll(" ", "");
        }
        if (nplace.contains("｜")) {
            place = place.replaceAll("｜", "").replaceAll(" ", "");
        } else {
            place = place.replaceAll(" ", "");
        }
        if (nplace.contains("|")) {
            place = place.replaceAll("\\|", "").replaceAll(" ", "");
        } else {
            place = place.replaceAll(" ", "");
        }
        if (nplace.contains("-")) {
            place = place.replaceAll("-", "").replaceAll(" ", "");
        } else {
            place = place.replaceAll(" ", "");
        }
        if (nplace.contains("·")) {
            place = place.replaceAll("·", "").replaceAll(" ", "");
        } else {
            place = place.replaceAll(" ", "");
        }
        if (nplace.contains("〇")) {
            place = place.replaceAll("〇", "").replaceAll(" ", "");
        } else {
            place = place.replaceAll(" ", "");
        }


        // Emptiness is tested for all four fields before any format rule, in the order name,
        // mobile, area, place. The first failure sets flag false and its message and skips the
        // rest.
        ToastBean toastBean = new ToastBean();
        toastBean.flag = true;
        toastBean.toast = "";
        if (TextUtils.isEmpty(name)) {
            //请填写姓名
            toastBean.flag = false;
            toastBean.toast = "请填写姓名";
        } else if (TextUtils.isEmpty(mobile)) {
            toastBean.flag = false;
            toastBean.toast = "请填写联系方式";
        } else if (TextUtils.isEmpty(area)) {
            toastBean.flag = false;
            toastBean.toast = "请填写所在区域";
        } else if (TextUtils.isEmpty(place)) {
            toastBean.flag = false;
            toastBean.toast = "请填写详细地址";
        } else {
            // Reached only when every field is non-empty. The same filter is applied to name, area
            // and place, and area and place share one message.
            if (!TextFilterUtil.isTrueInputFilter(name)) {
                toastBean.flag = false;
                toastBean.toast = "请填写正确的姓名,不包含特殊字符";
            } else if (!PhoneFormatCheckUtil.IsTelephone(mobile)) {
                toastBean.flag = false;
                toastBean.toast = "请填写正确的联系方式";
            } else if (!TextFilterUtil.isTrueInputFilter(area)) {
                toastBean.flag = false;
                toastBean.toast = "请填写正确的地址,不包含特殊字符";
            } else if (!TextFilterUtil.isTrueInputFilter(place)) {
                toastBean.flag = false;
                toastBean.toast = "请填写正确的地址,不包含特殊字符";
            }
        }

        return toastBean;
    }


    /**
     * 网点查询下单查询匹配条件判断
     *
     * @param mfilter ：查询条件
     * @return 提示
     */
    public static ToastBean judgeSearch(String mfilter) {
        // Spaces are removed before filtering, so "A 1" is checked as "A1"; the caller's string is
        // not changed.
        String filter = mfilter.replaceAll(" ", "");
        ToastBean toastBean = new ToastBean();
        toastBean.flag = true;
        toastBean.toast = "";
        if (!TextFilterUtil.isTrueInputFilter(filter)) {
            toastBean.flag = false;
            toastBean.toast = "请填写正确的地址,不包含特殊字符";
        }
        return toastBean;
    }

    /**
     * 订单搜索,订单输入条件判断
     *
     * @param mfilter ：查询条件
     * @return 提示
     */
    public static ToastBean judgeSearchOrder(String mfilter) {
        // Same steps as judgeSearch; only the failure message differs.
        String filter = mfilter.replaceAll(" ", "");
        ToastBean toastBean = new ToastBean();
        toastBean.flag = true;
        toastBean.toast = "";
        if (!TextFilterUtil.isTrueInputFilter(filter)) {
            toastBean.flag = false;
            toastBean.toast = "请输入正确查询条件";
        }
        return toastBean;
    }


    /**
     * 运单条件判断
     *
     * @param orderNumShow ：运单号码
     * @return 提示
     */
    public static ToastBean judgeInput(@Nullable String orderNumShow) {
        ToastBean toastBean = new ToastBean();
        toastBean.flag = true;
        toastBean.toast = "";
        // A null value, or a raw value longer than 30 characters (hyphens counted), fails before
        // any format check. Otherwise hyphens are removed and the rest is trimmed, so "12-34" is
        // checked as "1234". The trim only happens when a hyphen was present.
        if (orderNumShow == null || orderNumShow.length() > 30) {
            toastBean.flag = false;
            toastBean.toast = "运单号不正确";
        } else if (!TextFilterUtil.isTrueInputOrderNum(orderNumShow.contains("-") ? orderNumShow.replace("-", "").trim() : orderNumShow)) {
            toastBean.flag = false;
            toastBean.toast = "运单号不正确";
        }


        return toastBean;
    }
}
