package com.calrovio.express.util;

import java.util.Random;
import java.util.UUID;

/**
 * Random sample values for test data.
 */
public class RandomValue {
    private static final Random RANDOM = new Random();
    private static final String SURNAMES = "赵钱孙李周吴郑王冯陈褚卫蒋沈韩杨朱秦尤许何吕施张孔曹严华金魏陶姜";
    private static final String GIVEN = "伟芳娜敏静丽强磊军洋勇艳杰娟涛明超秀霞平刚桂英华建国玉兰志红";
    private static final String[] MOBILE_PREFIXES = {"130", "131", "132", "135", "136", "138", "139",
            "150", "151", "152", "157", "158", "159", "176", "177", "186", "187", "188", "189"};

    /**
     * The prefix, a dash and a random UUID without dashes, e.g. "user-3f2a...".
     */
    public static String getUUID(String prefix) {
        return prefix + "-" + UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * A surname and one or two given-name characters, e.g. "王芳" or "李建国".
     */
    public static String getChineseName() {
        StringBuilder name = new StringBuilder();
        name.append(SURNAMES.charAt(RANDOM.nextInt(SURNAMES.length())));
        int given = 1 + RANDOM.nextInt(2);
        for (int i = 0; i < given; i++) {
            name.append(GIVEN.charAt(RANDOM.nextInt(GIVEN.length())));
        }
        return name.toString();
    }

    /**
     * An 11-digit mainland mobile number with a real prefix.
     */
    public static String getTel() {
        StringBuilder tel = new StringBuilder(MOBILE_PREFIXES[RANDOM.nextInt(MOBILE_PREFIXES.length)]);
        for (int i = 0; i < 8; i++) {
            tel.append(RANDOM.nextInt(10));
        }
        return tel.toString();
    }
}
