/*
 * Pairs an order list view with a presenter whose load and refresh calls take the OrderType as an
 * argument instead of reading it from the view.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.fragment.OrderType;
import com.calrovio.express.ui.presenter.IAppListProxy;

public interface MyOrderListContract {

    interface View extends IAppListProxy.IAppListView<Order> {

    }

    interface Presenter extends BasePresenter<View> {

        void requireListData(OrderType orderType);

        void refreshListData(OrderType orderType);
    }

}
