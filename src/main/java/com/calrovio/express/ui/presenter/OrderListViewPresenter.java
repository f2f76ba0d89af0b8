/*
 * Drives a paged order list. refreshListData and requireListData send the same order-list request,
 * built from the list proxy's page builder plus the view's order type. They differ only in the
 * observer the proxy supplies for a refresh or a further load. accept posts one order's uuid and,
 * on a result, passes the row position that was supplied to accept back to the view. The app and
 * xlApi fields are inherited from RxPresenter.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.requset.XLHttpPageRequestBuilder;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.OrderListContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class OrderListViewPresenter extends RxPresenter<OrderListContract.View> implements OrderListContract.Presenter {
    private IAppListProxy<Order> listProxy;

    /**
     * Created lazily on first use because it wraps getView(). The view must implement
     * IAppListProxy.IAppListView, or the cast throws ClassCastException. Every later load then
     * reuses this one proxy and its page builder.
     */
    private IAppListProxy<Order> getProxy() {
        if (listProxy == null) {
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView) getView(), this);
        }
        return listProxy;
    }


    @Inject
    OrderListViewPresenter(App app) {
        this.app = app;
    }


    @Override
    public void refreshListData() {
        Observer<AppList<Order>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<Order>> observable = xlApi.requireOrderList(getProxy().getRequireBuild().build(), getView().getOrderType());
        RxHelper.bindOnUI(observable, observer);
    }

    private XLHttpPageRequestBuilder builder;


    @Override
    public void requireListData() {
        Observer<AppList<Order>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<Order>> observable = xlApi.requireOrderList(getProxy().getRequireBuild().build(), getView().getOrderType());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void accept(Order order, int position) {
        Observable<Order> observable = xlApi.acceptPreOrder(new XLHttpCommonRequest().putObject(order.getUuid()));
        Observer<Order> observer = new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                getView().onAcceptSuccess(position);
            }
        };
        RxHelper.bindOnUI(observable, observer);
    }
}
