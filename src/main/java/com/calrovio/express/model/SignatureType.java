/*
 * Lists sign-for outcomes, each pairing a string code from getId with a description from getDes;
 * codes run "0" to "6", with Other at "99".
 */
package com.calrovio.express.model;

public enum SignatureType {

    OK("0", "正常签收"),
    E1("1", "地址不详"),
    E2("2", "用户地址错误"),
    E3("3", "用户拒收"),
    E4("4", "货物损坏"),
    E5("5", "联系不上用户"),
    E6("6", "节假日，客户上班后派送"),
    Other("99", "其他原因");

    private String id;
    private String des;

    SignatureType(String id, String des) {
        this.id = id;
        this.des = des;
    }

    public String getId() {
        return id;
    }

    public String getDes() {
        return des;
    }
}
