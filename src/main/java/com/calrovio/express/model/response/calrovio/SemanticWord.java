package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

/**
 * The body of a scene "1" answer: a message to show to the courier.
 */
public class SemanticWord extends BaseModel {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
