package com.calrovio.express.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * Base of the app's models: Serializable (passed in Intents), and toString() is the model's JSON.
 */
public class BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
