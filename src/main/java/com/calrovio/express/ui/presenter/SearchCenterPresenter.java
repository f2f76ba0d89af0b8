/*
 * Runs the search screen. Each request method reads the view's search text, builds a request,
 * calls xlApi, and binds a progress observer that sends results, errors and the start and stop of
 * the searching indicator back to the view. The order and package searches share one paging
 * builder, which is created lazily. The refresh and combined searches reset its query to the
 * current text, while requireSearchOrder and refreshSearchOrder move it forward a page after a
 * non-empty reply. Each search except the address one records itself, so reDoSearch can repeat it.
 * transfer and signature need App.UserLocation.
 */
package com.calrovio.express.ui.presenter;

import android.support.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.SearchResult;
import com.calrovio.express.model.SearchResultItem;
import com.calrovio.express.model.SignTypeReason;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.requset.BaseAddressRequest;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.requset.XLHttpPageRequest;
import com.calrovio.express.model.requset.XLHttpPageRequestBuilder;
import com.calrovio.express.model.requset.XLHttpRequest;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.SearchCenterContract;
import com.calrovio.express.ui.fragment.OrderType;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

import org.json.JSONArray;

public class SearchCenterPresenter extends RxPresenter<SearchCenterContract.View> implements SearchCenterContract.Presenter {
    /**
     * Shared paging request state. It stays null until the first order or package search. After
     * that it is reused by every search method, so its page and query carry over from one call to
     * the next.
     */
    private XLHttpPageRequestBuilder builder;

    /**
     * Only stores the App; the factory injects the other members after this returns.
     */
    @Inject
    SearchCenterPresenter(App app) {
        this.app = app;
    }

    @Override
    public void requireSearchOrderByLogisticsNo() {
        //注册重复请求Runnable
        setRunReDoSearch(this::requireSearchOrderByLogisticsNo);

        // Sends the raw search text as the request object and skips the shared builder, so this
        // lookup neither reads nor changes the paging state.
        XLHttpRequest request = new XLHttpCommonRequest().putObject(getView().getSearchContent());
        Observable<List<Order>> observable = xlApi.requireOrdersByLogisticsNo(request);
        // onBegin and onRelease wrap the request in the view's showSearching and dismissSearching.
        // Each override calls the base handler before it notifies the view.
        Observer<List<Order>> observer = new ProgressObserverImplementation<List<Order>>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(List<Order> orders) {
                super.onNext(orders);
                getView().onSuccessSearchOrderByLogisticsNo(orders);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().onError(t);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void requireSearchOrder(@NonNull OrderType orderType) {
        //注册重复请求Runnable
        setRunReDoSearch(() -> requireSearchOrder(orderType));

        // On the first call the builder is created with 999 and the current text. Later calls skip
        // this and never reset the query, so the earlier text stays and only the page moves, which
        // makes this a load-more call.
        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(999, getView().getSearchContent());
        }
        // build() uses whatever page has been reached so far. For example, after two non-empty
        // replies nextPage has been called twice.
        Observable<AppList<Order>> observable = xlApi.requireOrderList(builder.build(),orderType);
        Observer<AppList<Order>> observer = new ProgressObserverImplementation<AppList<Order>>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(AppList<Order> orders) {
                super.onNext(orders);
                getView().onSuccessSearchMoreOrder(orders);
                // The builder advances only when a page has items. An empty reply leaves it where
                // it is, so the next load-more asks for the same page again.
                if (!orders.getList().isEmpty()) {
                    builder.nextPage();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().onError(t);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }


    @Override
    public void requireSearchOrderWithPackage() {
        //注册重复请求Runnable
        setRunReDoSearch(this::requireSearchOrderWithPackage);

        // Unlike requireSearchOrder, this replaces the query of an existing builder with the
        // current text, so a new search term takes effect.
        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(999, getView().getSearchContent());
        } else {
            builder.resetQuery(getView().getSearchContent());
        }
        // One request object is built and passed to both calls, so both lists are requested with
        // the same query and page. The builder is not advanced after this search.
        XLHttpPageRequest orderRequest = builder.build();

        // onErrorReturn turns a failure in either branch into an error item that carries the
        // message. If one list fails, zip still emits a result that holds the other list.
        Observable<List<SearchResultItem>> observableOrder = xlApi.requireOrderList(orderRequest,OrderType.StationOrder)
                .map(orderAppList ->
                        SearchResultItem.createByList("收件订单", orderAppList.getList()))
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return SearchResultItem.createByError("收件订单", throwable.getMessage());
                });
        Observable<List<SearchResultItem>> observablePackage = xlApi.requireSearchPackageList(orderRequest)
                .map(serverPackageAppList -> SearchResultItem.createByList("派件订单", serverPackageAppList.getList()))
                .onErrorReturn(throwable -> {
                    throwable.printStackTrace();
                    return SearchResultItem.createByError("派件订单", throwable.getMessage());
                });
        // zip pairs one item from each branch. The order group is added before the package group,
        // so results always list orders first.
        Observable<SearchResult> observable = Observable.zip(observableOrder, observablePackage, (orderResultList, packageResultList) -> {
            SearchResult searchResult = new SearchResult();
            searchResult.addResultGroup(orderResultList);
            searchResult.addResultGroup(packageResultList);
            return searchResult;
        });
        Observer<SearchResult> observer = new ProgressObserverImplementation<SearchResult>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(SearchResult result) {
                super.onNext(result);
                getView().onSuccessOrderWithPackage(result);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().onError(t);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void requireSearchOrderWithPackageUseCode() {
        //注册重复请求Runnable
        setRunReDoSearch(this::requireSearchOrderWithPackageUseCode);

        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(999, getView().getSearchContent());
        } else {
            builder.resetQuery(getView().getSearchContent());
        }
        XLHttpPageRequest orderRequest = builder.build();

        // The order branch looks up by logistics number using the raw text, while the package
        // branch uses the shared builder's request. Unlike requireSearchOrderWithPackage, failures
        // here are not printed before they become error items.
        Observable<List<SearchResultItem>> observableOrder = xlApi.requireOrdersByLogisticsNo(new XLHttpCommonRequest().putObject(getView().getSearchContent()))
                .map(orderList -> SearchResultItem.createByList("收件订单", orderList))
                .onErrorReturn(throwable -> SearchResultItem.createByError("收件订单", throwable.getMessage()));
        Observable<List<SearchResultItem>> observablePackage = xlApi.requireSearchPackageList(orderRequest)
                .map(serverPackageAppList -> SearchResultItem.createByList("派件订单", serverPackageAppList.getList()))
                .onErrorReturn(throwable -> SearchResultItem.createByError("派件订单", throwable.getMessage()));
        Observable<SearchResult> observable = Observable.zip(observableOrder, observablePackage, (orderResultList, packageResultList) -> {
            SearchResult searchResult = new SearchResult();
            searchResult.addResultGroup(orderResultList);
            searchResult.addResultGroup(packageResultList);
            return searchResult;
        });
        Observer<SearchResult> observer = new ProgressObserverImplementation<SearchResult>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(SearchResult result) {
                super.onNext(result);
                getView().onSuccessOrderWithPackage(result);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().onError(t);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshSearchPackage() {
        //注册重复请求Runnable
        setRunReDoSearch(this::refreshSearchPackage);

        // The query is reset to the current text, but a successful reply does not advance the
        // builder, unlike refreshSearchOrder.
        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(999, getView().getSearchContent());
        } else {
            builder.resetQuery(getView().getSearchContent());
        }
        Observable<AppList<ServerPackage>> observable = xlApi.requireSearchPackageList(builder.build());
        Observer<AppList<ServerPackage>> observer = new ProgressObserverImplementation<AppList<ServerPackage>>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(AppList<ServerPackage> orders) {
                super.onNext(orders);
                getView().onSuccessSearchPackage(orders);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().onError(t);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshSearchOrder(OrderType orderType) {
        //注册重复请求Runnable
        setRunReDoSearch(() -> refreshSearchOrder(orderType));

        // This resets the query like refreshSearchPackage. Success goes to onSuccessSearchOrder,
        // and a non-empty page advances the builder, so a later requireSearchOrder continues from
        // the next page.
        if (builder == null) {
            builder = new XLHttpPageRequestBuilder();
            builder.initQuery(999, getView().getSearchContent());
        } else {
            builder.resetQuery(getView().getSearchContent());
        }
        Observable<AppList<Order>> observable = xlApi.requireOrderList(builder.build(),orderType);
        Observer<AppList<Order>> observer = new ProgressObserverImplementation<AppList<Order>>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(AppList<Order> orders) {
                super.onNext(orders);
                getView().onSuccessSearchOrder(orders);
                if (!orders.getList().isEmpty()) {
                    builder.nextPage();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().onError(t);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshSearchAddress(AddressRequest addRequest) {
        // The address filter is wrapped in BaseAddressRequest.object and then put into the common
        // request. No redo action is registered, so a later reDoSearch repeats the previous order
        // or package search.
        BaseAddressRequest baseRequest = new BaseAddressRequest();
        baseRequest.object = addRequest;
        XLHttpCommonRequest request = new XLHttpCommonRequest().putRequest(baseRequest);
        Observable<AppList<Address>> observable = xlApi.requireSearchAddressList(request);
        Observer<AppList<Address>> observer = new ProgressObserverImplementation<AppList<Address>>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(AppList<Address> addresses) {
                super.onNext(addresses);
                getView().onSuccessSearchAddress(addresses.getList());
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                getView().onError(t);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void accept(Order order, int viewIndex) {
        // Only the order's uuid is sent. Success calls onAcceptSuccess, and errors are left to the
        // base observer because onError is not overridden.
        Observable<Order> observable = xlApi.acceptPreOrder(new XLHttpCommonRequest().putObject(order.getUuid()));
        Observer<Order> observer = new ProgressObserverImplementation<Order>(this){
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                getView().onAcceptSuccess();
            }
        };
        RxHelper.bindOnUI(observable, observer);
    }

    public void transfer(List<ServerPackage> list, Dispatcher toDispatcher) {
        // Without a cached location this shows a toast and sends nothing.
        AMapLocation locationNow = App.UserLocation;
        if (locationNow == null) {
            ToastUtil.show("无法获取当前地理位置，无法操作");
        } else {
            double lng, lat;
            lng = locationNow.getLongitude();
            lat = locationNow.getLatitude();
            XLHttpCommonRequest request = new XLHttpCommonRequest();
            // The package uuids go as a JSON array under orderUuids, so an empty list still sends
            // an empty array.
            List<String> orderUUDIs = new ArrayList<>();
            for (ServerPackage p : list) {
                orderUUDIs.add(p.getUuid());
            }
            request.put("orderUuids", new JSONArray(orderUUDIs));
            // The target dispatcher's uuid, code and name are sent together with the current
            // coordinates.
            request.put("courierUuid", toDispatcher.getUuid());
            request.put("courierNo", toDispatcher.getUserCode());
            request.put("courierName", toDispatcher.getName());
            request.put("lng", lng);
            request.put("lat", lat);
            Observer<String> observer = new ProgressObserverImplementation<String>(this) {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    Loger.i("transfer:" + s);
                    ToastUtil.show("转派完成");
                }

                // transferComplete is called from onComplete rather than onNext, so the view is
                // told only after the stream ends.
                @Override
                public void onComplete() {
                    super.onComplete();
                    getView().transferComplete();
                }
            };
            Observable<String> observable = xlApi.dispatchOrderTransfer(request);
            RxHelper.bindOnUI(observable, observer);
        }
    }

    /**
     * 签收订单
     */
    public void signature(List<ServerPackage> list, SignTypeReason signTypeReason) {
        // Uses the same location guard and uuid array as transfer. The sign reason supplies
        // signatureCode from its id and remark from its description.
        AMapLocation locationNow = App.UserLocation;
        if (locationNow == null) {
            ToastUtil.show("无法获取当前地理位置，无法操作");
        } else {
            double lng, lat;
            lng = locationNow.getLongitude();
            lat = locationNow.getLatitude();
            XLHttpCommonRequest request = new XLHttpCommonRequest();
            List<String> orderUUDIs = new ArrayList<>();
            for (ServerPackage p : list) {
                orderUUDIs.add(p.getUuid());
            }
            request.put("orderUuids", new JSONArray(orderUUDIs));
            request.put("signatureCode", signTypeReason.getId());
            request.put("remark", signTypeReason.getDes());
            request.put("lng", lng);
            request.put("lat", lat);
            Observer<String> observer = new ProgressObserverImplementation<String>(this) {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    Loger.i("signature:" + s);
                    ToastUtil.show("签收完成");
                }

                @Override
                public void onComplete() {
                    // signatureComplete is likewise called only when the stream completes.
                    super.onComplete();
                    getView().signatureComplete();
                }
            };
            Observable<String> observable = xlApi.dispatchOrderSignature(request);
            RxHelper.bindOnUI(observable, observer);
        }
    }

    /**
     * The search to repeat. It is null until a search method runs and is replaced by each later
     * search.
     */
    private Runnable runReDoSearch;

    private void setRunReDoSearch(Runnable runnable) {
        runReDoSearch = runnable;
    }

    /**
     * Runs the stored search again, or does nothing if none is stored. The repeated call registers
     * itself again, so calling this repeatedly keeps running the same search.
     */
    public void reDoSearch() {
        if (runReDoSearch != null) {
            runReDoSearch.run();
        }
    }
}
