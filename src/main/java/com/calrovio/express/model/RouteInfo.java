/*
 * Tracking details for an order. createBy copies the status, logistics number and order uuid, and
 * converts each ServerRoute into a Route.
 */
package com.calrovio.express.model;

import android.support.annotation.Nullable;

import com.calrovio.express.model.response.calrovio.ServerRoute;
import com.calrovio.express.model.response.calrovio.ServerRouteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * (物流详情)对应的model
 */
public class RouteInfo extends BaseModel {

	private String status;
	private List<Route> routes;
	private String logisticsNo;
	private String orderUuid;

	/**
	 * A null result gives a RouteInfo whose fields, including routes, are all null. Otherwise each
	 * ServerRoute becomes one Route, and the server's order is kept.
	 */
	public static RouteInfo createBy(@Nullable ServerRouteInfo result) {
		RouteInfo routeInfo = new RouteInfo();
		if(result!=null){
			routeInfo.orderUuid = result.getOrderUuid();
			routeInfo.logisticsNo = result.getLogisticsNo();
			routeInfo.status = result.getStatus();
			List<Route> routes = new ArrayList<>();
			for(ServerRoute route:result.getRoutes()){
				Route r = Route.createBy(route);
				routes.add(r);
			}
			routeInfo.routes = routes;
		}
		return routeInfo;
	}

	public String getStatus() {
		return status;
	}

	public List<Route> getRoutes() {
		return routes;
	}

	public String getLogisticsNo() {
		return logisticsNo;
	}

	public String getOrderUuid() {
		return orderUuid;
	}
}
