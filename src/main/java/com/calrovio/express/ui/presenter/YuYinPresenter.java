package com.calrovio.express.ui.presenter;

import android.support.annotation.Nullable;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.ViMessage;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.requset.XLHttpPageRequestBuilder;
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.YuYinContract;
import com.calrovio.express.ui.fragment.OrderType;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

/**
 * Voice assistant: sends the recognised words to the semantic service, runs the order queries it
 * answers with, and accepts orders from the chat list.
 */
public class YuYinPresenter extends RxPresenter<YuYinContract.View> implements YuYinContract.Presenter {
    /** Orders shown in the chat per query; more are offered through the "show more" row. */
    private static final int CHAT_PAGE_SIZE = 3;

    @Inject
    public YuYinPresenter(App app) {
        this.app = app;
    }

    /**
     * The message's text goes to /yysb/getSemantic. The answer is handed to the view; a failure
     * shows the "please say it again" bubble.
     */
    @Override
    public void requireSemantic(ViMessage message) {
        XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(message.getContent());
        Observable<ServerSemanticResponse> observable = xlApi.getSemantic(request);
        Observer<ServerSemanticResponse> observer = new ProgressObserverImplementation<ServerSemanticResponse>(this) {
            @Override
            public void onNext(ServerSemanticResponse response) {
                super.onNext(response);
                if (getView() != null) {
                    getView().handleSemanticResponse(response);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (getView() != null) {
                    getView().showListenError();
                }
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    /**
     * Runs the query condition the semantic service returned and shows the first orders as cards.
     * When more orders match, the condition is passed along for the "show more" row. The view's
     * "querying" bubble is released when the request ends, whatever its outcome.
     */
    @Override
    public void queryExpress(@Nullable String carrierName) {
        String condition = carrierName == null ? "" : carrierName;
        XLHttpPageRequestBuilder builder = new XLHttpPageRequestBuilder().initQuery(CHAT_PAGE_SIZE, condition);
        Observable<AppList<Order>> observable = xlApi.requireOrderList(builder.build(), OrderType.SearchMore);
        RxHelper.bindOnUI(observable, createOrderListObserver(condition, true));
    }

    /**
     * Searches the station's orders (and their packages) for the spoken words and shows them the
     * same way as queryExpress.
     */
    @Override
    public void requireSearchOrderWithPackage(String packageArla) {
        String condition = packageArla == null ? "" : packageArla;
        XLHttpPageRequestBuilder builder = new XLHttpPageRequestBuilder().initQuery(CHAT_PAGE_SIZE, condition);
        Observable<AppList<Order>> observable = xlApi.requireOrderList(builder.build(), OrderType.StationOrder);
        RxHelper.bindOnUI(observable, createOrderListObserver(condition, false));
    }

    private Observer<AppList<Order>> createOrderListObserver(String condition, boolean releaseQuery) {
        return new ProgressObserverImplementation<AppList<Order>>(this) {
            @Override
            public void onNext(AppList<Order> orders) {
                super.onNext(orders);
                if (getView() == null) {
                    return;
                }
                if (orders.getList().isEmpty()) {
                    getView().showSearchEmptyView();
                } else {
                    boolean hasMore = orders.getTotalRow() > orders.getList().size();
                    getView().addOrderToList(orders.getList(), hasMore ? condition : null);
                }
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                if (releaseQuery && getView() != null) {
                    getView().onReleaseQueryExpress();
                }
            }
        }.setShow(false);
    }

    /**
     * Accepts the order; the view gets back the list position it passed in.
     */
    @Override
    public void accept(Order data, int position) {
        Observable<Order> observable = xlApi.acceptPreOrder(new XLHttpCommonRequest().putObject(data.getUuid()));
        Observer<Order> observer = new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                if (getView() != null) {
                    getView().onAcceptSuccess(position);
                }
            }
        };
        RxHelper.bindOnUI(observable, observer);
    }
}
