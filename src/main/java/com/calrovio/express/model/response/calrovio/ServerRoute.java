/*
 * One tracking step: a creation time and a description, both strings, read-only and Serializable.
 */
package com.calrovio.express.model.response.calrovio;

import java.io.Serializable;

public class ServerRoute implements Serializable{
    private String createTime;
    private String desc;

    public String getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }
}
