package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.BaseModel;

/**
 * What the backend made of a spoken sentence: the scene ("1": a reply to show, see
 * ServerSemanticResponse1; "2": a query to run, see ServerSemanticResponse2), the recognised
 * text and the scene's body.
 */
public class ServerSemanticResponse<T> extends BaseModel {
    private String scene;
    private String text;
    private T body;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getBody() {
        return body;
    }
}
