/*
 * Mutable BaseModel bean holding the settings restFlag, preAccept, beforePrint, messageSize and
 * closePush, read and written through getter/setter pairs with no logic.
 */
package com.calrovio.express.model;

public class StateInfoMap extends BaseModel {

    //勿打扰
    private String restFlag;
    //预报单
    private int preAccept;
    //打印设置
    private int beforePrint;
    //查询限制
    private int messageSize;
    //推送开关
    private String closePush;

    /**
     * restFlag and closePush are Strings and read as null until set, while the three int settings
     * read as 0.
     */
    public String getRestFlag() {
        return restFlag;
    }

    public void setRestFlag(String restFlag) {
        this.restFlag = restFlag;
    }

    public int getPreAccept() {
        return preAccept;
    }

    public void setPreAccept(int preAccept) {
        this.preAccept = preAccept;
    }

    public int getBeforePrint() {
        return beforePrint;
    }

    public void setBeforePrint(int beforePrint) {
        this.beforePrint = beforePrint;
    }

    public int getMessageSize() {
        return messageSize;
    }

    public void setMessageSize(int messageSize) {
        this.messageSize = messageSize;
    }

    public String getClosePush() {
        return closePush;
    }

    public void setClosePush(String closePush) {
        this.closePush = closePush;
    }

}
