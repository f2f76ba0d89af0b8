/*
 * One page of addresses: the total row count, rows per page, the starting page and the
 * AddressRequest items, read-only because there are no setters.
 */
package com.calrovio.express.model.response.calrovio;

import com.calrovio.express.model.requset.AddressRequest;

import java.util.List;

public class ServerAddressListRPO {

    private int totalRow;

    private int pageRow;

    private int startPage;

    private List<AddressRequest> list;

    public List<AddressRequest> getList() {
        return list;
    }

    public int getTotalRow() {
        return totalRow;
    }

    public int getPageRow() {
        return pageRow;
    }

    public int getStartPage() {
        return startPage;
    }
}
