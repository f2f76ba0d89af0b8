/*
 * Builds XLHttpPageRequest objects and keeps paging state between builds. initQuery or resetQuery
 * set the query and restart at page 1, nextPage moves on one page, and build copies the current
 * values into a new request. Page size defaults to 10 and the start page to 1.
 */
package com.calrovio.express.model.requset;

import com.calrovio.express.util.TextUtil;

public class XLHttpPageRequestBuilder {
    private static final int MAX_ROW_SIZE = 999;
    private int pageRow = 10;
    private int startPage = 1;
    private Object object;
    private String orderBy;

    public XLHttpPageRequest build() {
        XLHttpPageRequest xlHttpPageRequest = new XLHttpPageRequest();
        xlHttpPageRequest.pageRow = pageRow;
        xlHttpPageRequest.startPage = startPage;
        xlHttpPageRequest.object = object;
        xlHttpPageRequest.orderBy = orderBy;
        return xlHttpPageRequest;
    }

    /**
     * Raises a page below 1 to 1 and lowers a row count above 999 to 999, so row 1500 becomes 999,
     * while zero or negative row counts pass through unchanged. A null query becomes an empty
     * string and an empty sort key becomes "".
     */
    private XLHttpPageRequestBuilder create(int row, int page, String OrderBy, Object obj) {
        if (page < 1) {
            page = 1;
        }
        if (row > MAX_ROW_SIZE) {
            row = MAX_ROW_SIZE;
        }
        if (null == obj) {
            obj = "";
        }
        if (TextUtil.isEmpty(OrderBy)) {
            OrderBy = "";
        }
        this.pageRow = row;
        this.startPage = page;
        this.object = obj;
        this.orderBy = OrderBy;
        this.orderBy = OrderBy;
        return this;
    }

    public XLHttpPageRequestBuilder initQuery(Object obj) {
        // Reuses the current page size, so a size set by an earlier initQuery(int, Object) carries
        // over to this query.
        return initQuery(pageRow,obj);
    }
    public XLHttpPageRequestBuilder initQuery(int pageSize, Object obj) {
        return create(pageSize, 1, "", obj);
    }

    public XLHttpPageRequestBuilder resetQuery(Object obj) {
        // Restarts at page 1 with the current page size and clears the sort key.
        return create(pageRow, 1, "", obj);
    }

    public void nextPage() {
        // Changes only the builder; call build afterwards to get a request for the new page.
        startPage += 1;
    }

    public boolean isFirstPage() {
        return startPage == 1;
    }
}
