/*
 * Handles a later order stage: printing the express page and closing the order. Both requests send
 * the view's order id as "uuid" and pass the returned Order to the matching view callback, using
 * the default progress display.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.UnP3OrderDetailContract;

import io.reactivex.Observable;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class UnP3OrderDetailPresenter extends RxPresenter<UnP3OrderDetailContract.View> implements UnP3OrderDetailContract.Presenter {
    @Inject
    public UnP3OrderDetailPresenter(App app) {
        this.app = app;
    }

    /**
     * Nothing is loaded up front, so the body is empty.
     */
    @Override
    public void requireData() {
    }

    /**
     * 打单
     */
    @Override
    public void submitOrderPrint() {
        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("uuid", getView().getOrderId());
        Observable<Order> observable = xlApi.printExpressPage(request);

        RxHelper.bindOnUI(observable, new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);

                getView().submitOrderPrintSuccess(order);
            }
        });
    }

    /**
     * 关闭订单
     *
     * @param reason 关闭原因
     */
    @Override
    public void closeOrder(String reason) {
        // The close reason uses the key orderCancelRemark, the same key the step-one cancel sends.
        XLHttpCommonRequest request = new XLHttpCommonRequest();
        request.put("uuid", getView().getOrderId());
        request.put("orderCancelRemark", reason);

        RxHelper.bindOnUI(xlApi.closeOrder(request), new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);

                getView().closeOrderSuccess(order);
            }
        });
    }
}
