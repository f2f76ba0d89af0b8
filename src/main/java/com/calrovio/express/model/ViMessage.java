package com.calrovio.express.model;

/**
 * One entry of the voice assistant's chat list. The type picks the row layout; data carries what
 * the row needs: an Order for ORDER, the query condition String for ORDER_SHOW_MORE.
 */
public class ViMessage extends BaseModel {

    public enum Type {
        /** The assistant's text bubble. */
        LEFT,
        /** The assistant's bubble with a hint line, e.g. "please say it again". */
        LEFT_FAIL,
        /** The user's recognised words. */
        RIGHT,
        /** Shown while the user is speaking. */
        SPECKING,
        /** An order card. */
        ORDER,
        /** The "show more results" row after a list of orders. */
        ORDER_SHOW_MORE
    }

    private Type type = Type.LEFT;
    private String content;
    private String hint;
    private transient Object data;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * Never null: a message without text reads as "".
     */
    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
