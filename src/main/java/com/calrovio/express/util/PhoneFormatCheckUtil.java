package com.calrovio.express.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone number checks for mainland China (and Hong Kong mobiles).
 */
public class PhoneFormatCheckUtil {
    /** 11-digit mainland mobile: 1, then 3-9, then nine digits. */
    private static final String CHINA_MOBILE = "1[3-9]\\d{9}";
    /** Hong Kong mobile: 8 digits starting with 5, 6, 8 or 9. */
    private static final String HK_MOBILE = "[5689]\\d{7}";
    /** Landline: 3- or 4-digit area code starting with 0, optional "-", 7 or 8 digits. */
    private static final String LANDLINE = "0\\d{2,3}-?\\d{7,8}";
    /** A mobile number not glued to other digits, for finding one inside free text. */
    private static final Pattern MOBILE_IN_TEXT = Pattern.compile("(?<!\\d)(1[3-9]\\d{9})(?!\\d)");
    private static final Pattern LANDLINE_IN_TEXT = Pattern.compile("(?<![\\d-])(0\\d{2,3}-?\\d{7,8})(?![\\d-])");

    /**
     * A mainland or Hong Kong mobile number, exactly; null is false.
     */
    public static boolean isPhoneLegal(String str) {
        return str != null && (str.matches(CHINA_MOBILE) || str.matches(HK_MOBILE));
    }

    /**
     * A mainland mobile number or a landline such as 010-12345678 or 075512345678; null is false.
     */
    public static boolean IsTelephone(String str) {
        return str != null && (str.matches(CHINA_MOBILE) || str.matches(LANDLINE));
    }

    /**
     * The first phone number found in free text: a mobile number is preferred, else a landline.
     * "张三 13812345678 北京市" gives "13812345678". Returns "" when there is none.
     */
    public static String getNumber(String text) {
        if (text == null) {
            return "";
        }
        Matcher mobile = MOBILE_IN_TEXT.matcher(text);
        if (mobile.find()) {
            return mobile.group(1);
        }
        Matcher landline = LANDLINE_IN_TEXT.matcher(text);
        if (landline.find()) {
            return landline.group(1);
        }
        return "";
    }
}
