package com.calrovio.express.model.requset;

/**
 * Switch-work-state request: {"object": state}, "0" on duty, "1" resting.
 */
public class ExpressStatusBean extends AbstractRequestModel {
    private final String object;

    public ExpressStatusBean(String state) {
        this.object = state;
    }
}
