/*
 * Station status snapshot with counters, a push setting and a rest flag. Only restFlag can be
 * changed through a setter.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

/**
 * 请求站点当前状态的
 */
public class ServerStateInfo extends BaseModel{

    /**
     * Package-private ints that default to 0 when never assigned.
     */
    int beforePrint;
    int messageSize;
    int preAccept;
    /**
     * Kept as a string; its accepted values are not checked here.
     */
    String closePush;

    private String restFlag;

    public String getRestFlag() {
        return restFlag;
    }

    public void setRestFlag(String restFlag) {
        this.restFlag = restFlag;
    }

    public int getBeforePrint() {
        return beforePrint;
    }

    public int getMessageSize() {
        return messageSize;
    }

    public int getPreAccept() {
        return preAccept;
    }

    public String getClosePush() {
        return closePush;
    }
}
