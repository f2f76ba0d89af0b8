/*
 * Lets a presenter load, submit or cancel a pre-order, reading every form value from the view:
 * order source, UUIDs, sender and receiver, goods remark, package type, weight and dimensions. The
 * view reports input problems through showInputException and also reports errors. It is told when
 * a submit or cancel succeeds, and goAuth hands it a physical order ID for authorization.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Address;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.response.calrovio.OrderSourceEnum;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;
import com.calrovio.express.ui.activity.OrderNeedStep1Activity;

import net.gtr.framework.exception.IException;

public interface UnP1OrderDetailContract {

    interface View extends BaseView {

        void showInputException(OrderNeedStep1Activity.InputException reason);

        void showView();

        void goAuth(String physicalOrderId);

        void onError(Throwable throwable);

        void submitOrderSuccess(Order order);

        void cancelPreOrderSuccess(Order order);


        OrderSourceEnum getOrderSource();

        String getOrderUuid();

        String getCustomUuid();

        Address getReceiver();

        Address getSender();

        String getGoodsRemark();

        String getPackageTypeUuid();

        /**
         * Declares the checked IException, so an implementation of submitOrder, which declares
         * none, must catch a weight the view cannot provide.
         */
        String getWeight() throws IException;

        String[] getLengthWidthHeight();
    }

    interface Presenter extends BasePresenter<View> {

        void requireData();

        void cancelPreOrder(String physicalOrderId);

        void submitOrder();
    }

}
