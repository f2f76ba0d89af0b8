package com.calrovio.express.model.requset;

/**
 * Base of the app's request bodies (paged requests, free-form XLHttpCommonRequest, ...).
 */
public class XLHttpRequest extends AbstractRequestModel {
}
