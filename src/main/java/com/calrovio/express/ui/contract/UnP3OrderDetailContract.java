/*
 * Pairs the third order-detail screen with its presenter. The view supplies the order id and is
 * told when an order has been closed or printed. The presenter loads data, closes an order by id
 * and submits printing.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

public interface UnP3OrderDetailContract {
    interface View extends BaseView {
        void showView();

        void onError(Throwable throwable);

        String getOrderId() ;

        void closeOrderSuccess(Order order) ;

        void submitOrderPrintSuccess(Order order);
    }

    interface Presenter extends BasePresenter<View> {

        void requireData() ;

        void closeOrder(String id) ;

        void submitOrderPrint() ;

    }
}
