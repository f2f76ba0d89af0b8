/*
 * Tracking result for one logistics number and order: a status string plus a list of ServerRoute
 * steps.
 */
package com.calrovio.express.model.response.calrovio;

import java.io.Serializable;
import java.util.List;

public class ServerRouteInfo implements Serializable{

    private String status;
    /**
     * Package-private with no setter, so only code in this package can assign it directly.
     */
    List<ServerRoute> routes;
    private String logisticsNo;
    private String orderUuid;

    public String getStatus() {
        return status;
    }

    public List<ServerRoute> getRoutes() {
        return routes;
    }

    public String getLogisticsNo() {
        return logisticsNo;
    }

    public String getOrderUuid() {
        return orderUuid;
    }
}
