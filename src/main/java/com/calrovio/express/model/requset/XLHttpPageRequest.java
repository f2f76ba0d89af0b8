/*
 * Paged request holding a page number, page size, sort key and query object.
 * XLHttpPageRequestBuilder fills the package-private fields directly, and orderBy has no getter.
 */
package com.calrovio.express.model.requset;

public class XLHttpPageRequest extends XLHttpRequest {
    int startPage;
    int pageRow;
    String orderBy;

    Object object;

    public Object getObject() {
        return this.object;
    }

    public int getPageRow() {
        return pageRow;
    }

    public int getStartPage() {
        return startPage;
    }
}
