/*
 * Response wrapper carrying a list of express orders, with no paging fields.
 */
package com.calrovio.express.model.response.calrovio;

import java.util.List;

public class ServerOrderListRPO {

    private List<ServerExpressOrder> list;

    public List<ServerExpressOrder> getList() {
        return list;
    }
}
