/*
 * Maps a numeric goods-type code, given as a string, to its Chinese category label.
 */
package com.calrovio.express.util;

public class StatusUtil {
    public static String getGoodType(String goodsType){
        String goodname = "";
        // A null code throws NullPointerException here, because a switch on a String needs a
        // non-null value.
        switch (goodsType){
            case "1":
                goodname = "日用品";
                break;
            case "2":
                goodname = "数码产品";
                break;

            case "3":
                goodname = "衣物";
                break;

            case "4":
                goodname = "食物";
                break;

            case "5":
                goodname = "文件";
                break;

            // Any code outside "1" to "5", such as "7" or "", returns the "other" label.
            default:
                goodname ="其它";
                break;
        }
        return goodname;

    }
}
