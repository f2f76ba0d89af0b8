/*
 * Pairs an order list view with a presenter that loads, refreshes and accepts orders. The view
 * supplies the OrderType to list, and is told which row was accepted and what message a failed
 * refresh produced.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.fragment.OrderType;
import com.calrovio.express.ui.presenter.IAppListProxy;

public interface OrderListContract {

    interface View extends IAppListProxy.IAppListView<Order> {

        OrderType getOrderType();

        void onAcceptSuccess(int position);

        void onErrorWhileRefreshListData(String message);
    }

    interface Presenter extends BasePresenter<View> {

        void requireListData();

        void refreshListData();

        /**
         * 接单
         */
        void accept(Order order, int position);
    }
}
