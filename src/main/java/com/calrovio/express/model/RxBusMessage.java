package com.calrovio.express.model;

/**
 * An event on the RxBus; the message text says what happened ("0": refresh the home counts,
 * "1": addresses changed).
 */
public class RxBusMessage extends BaseModel {
    private final String message;

    public RxBusMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
