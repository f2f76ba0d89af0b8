package com.calrovio.express.model;

/**
 * One bubble of the voice-input chat. type "1" is a left (app) bubble, "2" a right (user) bubble,
 * "3" a left bubble with a hint line and "4" the speaking indicator; sn is the recogniser's
 * sentence number.
 */
public class YuYinWord extends BaseModel {
    private String sn;
    private String content;
    private String type;
    private String hint;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
