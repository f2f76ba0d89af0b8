/*
 * Handles the warehouse intake form: it loads dispatchers, companies and shelf data, and submits
 * an InputModel. The three load calls send an empty XLHttpCommonRequest, while the commit call
 * sends one filled from the model. Every call uses setShow(false), so there is no default progress
 * display. The dispatcher list is reordered and labelled inside the stream before the view
 * receives it.
 */
package com.calrovio.express.ui.presenter;

import android.util.Log;

import com.calrovio.express.app.App;
import com.calrovio.express.model.Company;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.InputModel;
import com.calrovio.express.model.Shelf;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.requset.XLHttpRequest;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.WareHouseInputContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class WareHouseInputPresenter extends RxPresenter<WareHouseInputContract.View> implements WareHouseInputContract.Presenter {
    @Inject
    public WareHouseInputPresenter(App app) {
        this.app = app;
    }

    /**
     * 获取所有速递员列表
     */
    @Override
    public void requireDispatchers() {
        XLHttpRequest request = new XLHttpCommonRequest();
        // The map step runs before the observer, so the view only ever sees the sorted and
        // labelled list. It changes the list returned by getList directly rather than working on a
        // copy.
        Observable<List<Dispatcher>> observable = xlApi.requireDispatcherList(request).map(dispatcherAppList -> {
            List<Dispatcher> dispatchers = dispatcherAppList.getList();
            // Moves the logged-in user's entry to the front. All other pairs compare as equal, so
            // Collections.sort, which is stable, keeps the server's order for them. For example,
            // [A, Me, B] becomes [Me, A, B]. App.getUser() and each userCode must be non-null.
            Collections.sort(dispatchers, (o1, o2) -> {
                if (o1.getUserCode().equals(App.getUser().getUserCode())) {
                    return -1;
                } else if (o2.getUserCode().equals(App.getUser().getUserCode())) {
                    return 1;
                } else {
                    return 0;
                }
            });
            // Display names: the current user gets the fixed label "我", a station owner gets the
            // name plus "（站长）", and anyone else gets the plain name.
            for (Dispatcher dispatcher : dispatchers) {
                if (dispatcher.getUserCode().equals(App.getUser().getUserCode())) {
                    dispatcher.setNickName("我");
                } else if (dispatcher.isStationOwner()) {
                    dispatcher.setNickName(dispatcher.getName() + "（站长）");
                } else {
                    dispatcher.setNickName(dispatcher.getName());
                }
            }

            return dispatchers;
        });

        Observer<List<Dispatcher>> observer = new ProgressObserverImplementation<List<Dispatcher>>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
            }

            @Override
            public void onNext(List<Dispatcher> dispatchers) {
                getView().showDispatchers(dispatchers);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

            }

            @Override
            protected void onRelease() {
                super.onRelease();
            }
        }.setShow(false);

        RxHelper.bindOnUI(observable, observer);
    }

    /**
     * 获取公司列表
     */
    @Override
    public void requireCompanies() {
        XLHttpRequest request = new XLHttpCommonRequest();
        // The company list goes to the view unchanged. It is logged under the tag "List" first.
        Observable<List<Company>> observable = xlApi.requireCompanyList(request);
        Observer<List<Company>> observer = new ProgressObserverImplementation<List<Company>>(this) {

            @Override
            protected void onBegin() {
                super.onBegin();
            }

            @Override
            public void onNext(List<Company> companies) {
                super.onNext(companies);
                Log.i("List", String.valueOf(companies));
                getView().showCompanies(companies);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

            }

            @Override
            protected void onRelease() {
                super.onRelease();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    /**
     * 获取货架
     */
    @Override
    public void requireShelf() {
        XLHttpRequest request = new XLHttpCommonRequest();
        // The shelf endpoint returns a single Shelf object, not a list.
        Observable<Shelf> observable = xlApi.requireShelfList(request);
        Observer<Shelf> observer = new ProgressObserverImplementation<Shelf>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
            }

            @Override
            public void onNext(Shelf shelf) {
                super.onNext(shelf);

                getView().showShelf(shelf);
                Log.i("shelf", String.valueOf(shelf));
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);

            }

            @Override
            protected void onRelease() {
                super.onRelease();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    /**
     * 提交入库信息
     */
    @Override
    public void requireCommit(InputModel request) {
        // The request body is filled from the InputModel through putRequest.
        XLHttpCommonRequest reqCommit = new XLHttpCommonRequest().putRequest(request);
        Observable<InputModel> observable = xlApi.requireCommitInput(reqCommit);
        Observer<InputModel> observer = new ProgressObserverImplementation<InputModel>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
            }

            @Override
            public void onNext(InputModel inputModel) {
                super.onNext(inputModel);

                getView().showCommitResult(inputModel);
            }

            @Override
            protected void onRelease() {
                super.onRelease();

                // The view hides its own progress indicator on release, since this observer's
                // default display is turned off. There is no onError override, so errors go only
                // to the base observer.
                getView().dismissProgress();
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }
}
