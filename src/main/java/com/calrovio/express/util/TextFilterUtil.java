package com.calrovio.express.util;

/**
 * Rejects input with special characters.
 */
public class TextFilterUtil {

    /**
     * True when the text is non-empty and made only of Chinese characters, ASCII letters and
     * digits; spaces, punctuation and symbols make it false. Null is false.
     */
    public static boolean isTrueInputFilter(String str) {
        return str != null && str.matches("[\\u4e00-\\u9fa5a-zA-Z0-9]+");
    }

    /**
     * True when the waybill number is non-empty and made only of ASCII letters and digits.
     */
    public static boolean isTrueInputOrderNum(String str) {
        return str != null && str.matches("[a-zA-Z0-9]+");
    }
}
