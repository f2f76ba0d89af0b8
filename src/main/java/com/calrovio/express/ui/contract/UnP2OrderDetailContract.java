/*
 * Declares the contract between the second order-detail screen and its presenter. The presenter
 * loads data, carrier (Express3P) choices and coupons for an Order, and it submits the order. The
 * view receives the lists, the errors and the submitted Order, and it supplies the chosen carrier
 * through getExpressType. Coupon loading reports its begin, release and error as separate
 * callbacks.
 */
package com.calrovio.express.ui.contract;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.model.Coupon;
import com.calrovio.express.model.Express3P;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

import java.util.List;

public interface UnP2OrderDetailContract {
    interface View extends BaseView {
        void showView();

        void onError(Throwable throwable);

        void showExpressType(List<Express3P> express3PS);

        void showCouponList(List<Coupon> couponList);

        void refreshExpress3POnError(Throwable throwable);

        void submitOrderSuccess(Order order) ;

        void loadCouponOnBegin();

        void loadCouponOnRelease();

        void loadCouponOnError(Throwable throwable);

        Express3P  getExpressType();
    }

    interface Presenter extends BasePresenter<View> {

        void requireData() ;

        void requireCouponList(Order order);

        void requireExpress3P(Order order);

        void refreshLExpress3P(Order model, SmartRefreshLayout refreshLayout);

        void  submitOrderStep2(Order order);

    }
}
