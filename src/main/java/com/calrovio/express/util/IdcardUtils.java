package com.calrovio.express.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks mainland China resident identity card numbers.
 */
public class IdcardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCE_CODES =
            "11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91";

    /**
     * True for a well-formed 18-digit number (province code, real birth date not in the future,
     * ISO 7064 check character, lower-case x accepted) or an old 15-digit number (province code
     * and a real 19yy birth date). Null, blank or any other length is false.
     */
    public static boolean validateCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String card = idCard.trim();
        if (card.length() == 18) {
            return validate18(card.toUpperCase(Locale.ROOT));
        }
        if (card.length() == 15) {
            return validate15(card);
        }
        return false;
    }

    private static boolean validate18(String card) {
        if (!card.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!validProvince(card.substring(0, 2)) || !validBirth(card.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (card.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == card.charAt(17);
    }

    private static boolean validate15(String card) {
        if (!card.matches("\\d{15}")) {
            return false;
        }
        return validProvince(card.substring(0, 2)) && validBirth("19" + card.substring(6, 12));
    }

    private static boolean validProvince(String code) {
        return PROVINCE_CODES.contains(code) && code.length() == 2 && PROVINCE_CODES.indexOf(code) % 3 == 0;
    }

    /**
     * yyyyMMdd, parsed strictly, between 1900-01-01 and today.
     */
    private static boolean validBirth(String birth) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        try {
            Date date = format.parse(birth);
            int year = Integer.parseInt(birth.substring(0, 4));
            return year >= 1900 && !date.after(new Date());
        } catch (ParseException | NumberFormatException e) {
            return false;
        }
    }
}
