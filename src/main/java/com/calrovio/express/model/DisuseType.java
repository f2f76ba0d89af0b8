/*
 * Enumerates a fixed set of coded types, each with a string id and a description, and provides the
 * subset offered for display.
 */
package com.calrovio.express.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 废件类型
 */
public enum DisuseType {
    D01("D01", "运费不符合客户要求"),

    D02("D02", "快递员开单错误"),
    D03("D03", "快递员违规操作"),
    D04("D04", "用户取消邮寄"),
    D05("D05", "其他");

    private String id;
    private String des;

    DisuseType(String id, String des) {
        this.id = id;
        this.des = des;
    }

    public String getId() {
        return id;
    }

    public String getDes() {
        return des;
    }

    /**
     * Returns a new mutable list on each call, in the order D01, D02, D04, D05; D03 is not
     * included.
     */
    public static List<DisuseType> getShowList() {
        List<DisuseType> tList = new ArrayList<>();
        tList.add(D01);
        tList.add(D02);
        tList.add(D04);
        tList.add(D05);
        return tList;
    }

}
