/*
 * Loads orders of one OrderType page by page through xlApi.requireOrderList, handing the paging
 * state and view updates to an IAppListProxy.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.MyOrderListContract;
import com.calrovio.express.ui.fragment.OrderType;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.RxHelper;

public class MyOrderListPresenter extends RxPresenter<MyOrderListContract.View> implements MyOrderListContract.Presenter {
    private IAppListProxy<Order> listProxy;

    /**
     * The proxy, and with it the page position, is shared across all order types; the type goes
     * only into each request.
     */
    private IAppListProxy<Order> getProxy() {
        if (listProxy == null) {
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView) getView(), this);
        }
        return listProxy;
    }


    @Inject
    MyOrderListPresenter(App app) {
        this.app = app;
    }

    @Override
    public void refreshListData(OrderType orderType) {
        // The observer resets the builder's query, so getRequireBuild then returns that reset
        // builder; keep this order.
        Observer<AppList<Order>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<Order>> observable = xlApi.requireOrderList(getProxy().getRequireBuild().build(), orderType);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void requireListData(OrderType orderType) {
        // Continues from the builder's current page, which the observer moves forward after each
        // non-empty page.
        Observer<AppList<Order>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<Order>> observable = xlApi.requireOrderList(getProxy().getRequireBuild().build(), orderType);
        RxHelper.bindOnUI(observable, observer);
    }

}
