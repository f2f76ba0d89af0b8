/*
 * List response type that adds nothing to AbstractResponseListModel beyond fixing its type
 * parameter.
 */
package com.calrovio.express.model.response;

public class XLHttpCommonListResponse<T> extends  AbstractResponseListModel<T> {

}
