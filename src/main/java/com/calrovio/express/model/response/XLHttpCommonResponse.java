package com.calrovio.express.model.response;

/**
 * Single-item response type that adds nothing to AbstractResponseItemModel beyond fixing its type
 * parameter.
 */
public  class XLHttpCommonResponse<T>  extends  AbstractResponseItemModel<T>{
}
