/*
 * Handles step two of an order: loading usable coupons, loading or refreshing the carrier and
 * transport options (Express3P), and committing the chosen option with its prices. The Order comes
 * from the caller, while the chosen Express3P comes from the view. The coupon and refresh calls
 * use setShow(false) and report begin, release and error to the view or to a SmartRefreshLayout.
 * The other calls use the default progress display.
 */
package com.calrovio.express.ui.presenter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Coupon;
import com.calrovio.express.model.Express3P;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.UnP2OrderDetailContract;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

public class UnP2OrderDetailPresenter extends RxPresenter<UnP2OrderDetailContract.View> implements UnP2OrderDetailContract.Presenter {
    @Inject
    public UnP2OrderDetailPresenter(App app) {
        this.app = app;
    }

    /**
     * Nothing is loaded up front, so the body is empty.
     */
    @Override
    public void requireData() {

    }

    //    获取可用优惠券列表
    @Override
    public void requireCouponList(Order order) {
        // A negative original amount ends the call silently with no request. Zero still fetches
        // coupons.
        BigDecimal price = order.getOriginalOrderAmount();
        if (price.floatValue() < 0) {
            return;
        }
        Observable<List<Coupon>> observable = xlApi.requireCouponList(new XLHttpCommonRequest()
                .put("uuid", order.getUuid())
                .put("originalPrice", String.valueOf(price))
        );

        // The view gets its own hooks: loadCouponOnBegin, loadCouponOnRelease and
        // loadCouponOnError, each called after the base observer's step. No default progress is
        // shown.
        RxHelper.bindOnUI(observable, new ProgressObserverImplementation<List<Coupon>>(this) {
            @Override
            protected void onRelease() {
                super.onRelease();

                getView().loadCouponOnRelease();
            }

            @Override
            protected void onBegin() {
                super.onBegin();

                getView().loadCouponOnBegin();
            }

            @Override
            public void onNext(List<Coupon> couponList) {
                super.onNext(couponList);

                getView().showCouponList(couponList);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

                getView().loadCouponOnError(t);
            }
        }.setShow(false));
    }

    @Override
    public void requireExpress3P(Order order) {
        // Needs order.getExpress() and its receiver to be non-null. The options are requested by
        // order uuid, receiver area code and goods weight.
        Observable<List<Express3P>> observable = xlApi.requireExpress3P(new XLHttpCommonRequest()
                .put("uuid", order.getUuid())
                .put("receiverProvinceCityCountyCode", order.getExpress().getReceiver().getAreaCode())
                .put("goodsWeight", order.getExpress().getWeight())
        );
        RxHelper.bindOnUI(observable, new ProgressObserverImplementation<List<Express3P>>(this) {
            @Override
            public void onNext(List<Express3P> express3PList) {
                super.onNext(express3PList);

                getView().showExpressType(express3PList);
            }
        });
    }

    @Override
    public void refreshLExpress3P(Order order, SmartRefreshLayout waysSmartRefreshLayout) {
        // Sends the same request as requireExpress3P. Here the refresh layout is finished from
        // onRelease with no delay, and errors also go to refreshExpress3POnError.
        Observable<List<Express3P>> observable = xlApi.requireExpress3P(new XLHttpCommonRequest()
                .put("uuid", order.getUuid())
                .put("receiverProvinceCityCountyCode", order.getExpress().getReceiver().getAreaCode())
                .put("goodsWeight", order.getExpress().getWeight())
        );
        RxHelper.bindOnUI(observable, new ProgressObserverImplementation<List<Express3P>>(this) {
            @Override
            protected void onRelease() {
                super.onRelease();

                waysSmartRefreshLayout.finishRefresh(0);
            }

            @Override
            public void onNext(List<Express3P> express3PList) {
                super.onNext(express3PList);

                getView().showExpressType(express3PList);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

                getView().refreshExpress3POnError(t);
            }
        }.setShow(false));
    }

    /**
     * 提交订单第二步
     */
    @Override
    public void submitOrderStep2(Order order) {
        // Without a chosen transport option, a toast is shown and nothing is sent.
        final Express3P express3P = getView().getExpressType();

        if (express3P == null) {
            ToastUtil.show("必须选择运输方式");

            return;
        }

        BigDecimal originalPrice = express3P.getPrice();
        BigDecimal orderAmount = order.getNeedPayAmountPre();

        // The option price and the pre-computed amount to pay must both be zero or more. For
        // example, a price of -1 shows the price-error toast and sends nothing.
        if (originalPrice.compareTo(BigDecimal.ZERO) < 0) {
            ToastUtil.show("订单价格异常");
            return;
        } else if (orderAmount.compareTo(BigDecimal.ZERO) < 0) {
            ToastUtil.show("订单价格异常");
            return;
        }

        // Amounts are formatted with DecimalFormat("0.00"), so 12.5 becomes "12.50" and 3 becomes
        // "3.00". orderAmount is taken from order.getNeedPayAmountPre() and is not recomputed from
        // the coupon here.
        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("uuid", order.getUuid())
                .put("logisticsCompanyUuid", express3P.getLogisticsCompanyUuid())
                .put("logisticsCompanyName", express3P.getLogisticsCompanyName())
                .put("transportTypeUuid", express3P.getTransportTypeUuid())
                .put("transportTypeName", express3P.getTransportTypeName())
                .put("originalPrice", new DecimalFormat("0.00").format(originalPrice))
                .put("orderAmount", new DecimalFormat("0.00").format(orderAmount));
        // Coupon fields are sent only when the order has a coupon set. Its value is formatted to
        // two decimals in the same way.
        if (order.getCouponToUse() != null) {
            request.put("couponUuid", order.getCouponToUse().getUuid())
                    .put("couponAmount", new DecimalFormat("0.00").format(order.getCouponToUse().getValue()));
        }

        Observable<Order> observable = xlApi.commitOrder(request);

        RxHelper.bindOnUI(observable, new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                // This order parameter is the server's reply, and it shadows the method's
                // argument.
                super.onNext(order);

                getView().submitOrderSuccess(order);
            }
        }.setMessageWithSymbol(R.string.order_submit));
    }
}
