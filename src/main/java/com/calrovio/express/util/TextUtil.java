package com.calrovio.express.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small text helpers.
 */
public class TextUtil {
    /** Photos an order can hold. */
    private static final int MAX_ORDER_PHOTOS = 4;

    /**
     * True for null or "" (blank text is not empty).
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * The current time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTime() {
        return formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Formats a millisecond timestamp with the pattern in the device's time zone; a null or empty
     * pattern means "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatUTC(long time, String pattern) {
        if (isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * How many more photos can be picked for an order that already has these: 4 minus their count,
     * never below 0. A null list counts as none.
     */
    public static int getSelectPicCount(List<String> photos) {
        int used = photos == null ? 0 : photos.size();
        return Math.max(0, MAX_ORDER_PHOTOS - used);
    }
}
