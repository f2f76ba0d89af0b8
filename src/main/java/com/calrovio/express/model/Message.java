/*
 * Message record extending BaseModel, with public string fields only; nothing here parses them, so
 * readFlag and delFlag stay raw strings.
 */
package com.calrovio.express.model;

public class Message extends BaseModel {

    public String uuid;
    public String createTime;
    public String content;
    public String type;
    public String delFlag;
    public String readFlag;
    public String readTime;
    public String title;
    public String creatorUuid;
    public String imgUrl;
    public String receiverUuid;
    public String orderNo;
    public String orderUuid;
    public String logisticsCompanyName;
    public String groupUuid;
    public String orderStatus;
    public String logisticsNo;
    public String link;
}
