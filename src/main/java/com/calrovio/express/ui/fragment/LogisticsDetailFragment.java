/*
 * Lists an order's tracking route in a pull-to-refresh list. The order comes from the arguments.
 * When it has a logistics number, a request built from that number is fetched at start and again
 * on every pull, and each result replaces the whole list. Without a number, the list holds one
 * placeholder route and pulling is switched off. Empty results and errors also become a single
 * placeholder route, so every response leaves at least one entry.
 */
package com.calrovio.express.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.calrovio.express.R;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.Route;
import com.calrovio.express.model.RouteInfo;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseFragment;
import com.calrovio.express.ui.adapter.TraceAdapter;
import com.calrovio.express.util.Constants;
import com.calrovio.express.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

@LayoutResID(R.layout.fragment_logistics_detail)
public class LogisticsDetailFragment extends BaseFragment {

    private TraceAdapter adapter;
    @BindView(R.id.rv_trace)
    RecyclerView rvTrace;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Kept after initView, but only its logistics number is used.
     */
    private Order order;
    /**
     * Stays null when there is no order or its logistics number is empty; that null selects the
     * placeholder branch below.
     */
    private XLHttpCommonRequest request;

    @Override
    public void initView() {
        super.initView();
        adapter = new TraceAdapter(getContext(), new ArrayList<>());
        rvTrace.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTrace.setAdapter(adapter);

        if (getArguments() != null && getArguments().containsKey(Constants.ORDERS)) {
            order = (Order) getArguments().getSerializable(Constants.ORDERS);
            if (order != null && !TextUtil.isEmpty(order.getLogisticsNo())) {
                request = new XLHttpCommonRequest().putObject(order.getLogisticsNo());
            }
        }
        if (request == null) {
            List<Route> routes = new ArrayList<>();
            Route route = Route.createByNow("该订单无第三方单号");
            routes.add(route);
            adapter.setData(routes);
            // Disabling the layout turns off pull-to-refresh, since there is no number to query.
            smartRefreshLayout.setEnabled(false);
        } else {
            // Initial fetch, run once from initView; the refresh listener below repeats the same
            // result handling.
            RxHelper.bindOnUI(xlApi.requireRouteInfo(request), new ProgressObserverImplementation<RouteInfo>(this){
                @Override
                public void onNext(RouteInfo routeInfo) {
                    super.onNext(routeInfo);
                    List<Route> routes = routeInfo.getRoutes();
                    // A null or empty list becomes one route made by createByNow with null text,
                    // so the adapter always gets at least one entry.
                    if (routes == null || routes.isEmpty()){
                        routes = new ArrayList<>();
                        Route route = Route.createByNow(null);
                        routes.add(route);
                    }
                    adapter.setData(routes);
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    List<Route> routes = new ArrayList<>();
                    // The error's message becomes the single route's text; errors without a
                    // message pass null here.
                    Route route = Route.createByNow(t.getMessage());
                    routes.add(route);
                    adapter.setData(routes);
                }
            }.setShow(false));

            // Each pull resends the same request, which was built once from the order and is never
            // rebuilt.
            smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {

                    RxHelper.bindOnUI(xlApi.requireRouteInfo(request), new ProgressObserverImplementation<RouteInfo>(LogisticsDetailFragment.this){
                        @Override
                        public void onNext(RouteInfo routeInfo) {
                            super.onNext(routeInfo);
                            List<Route> routes = routeInfo.getRoutes();
                            if (routes == null || routes.isEmpty()){
                                routes = new ArrayList<>();
                                Route route = Route.createByNow(null);
                                routes.add(route);
                            }
                            adapter.setData(routes);
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            List<Route> routes = new ArrayList<>();
                            Route route = Route.createByNow(t.getMessage());
                            routes.add(route);
                            adapter.setData(routes);
                        }

                        @Override
                        protected void onRelease() {
                            super.onRelease();
                            // Stops the pull-to-refresh indicator with no delay once this observer
                            // is released; the first fetch has no such step because no pull is in
                            // progress then.
                            smartRefreshLayout.finishRefresh(0);
                        }
                    }.setShow(false));

                }
            });
        }
    }
}
