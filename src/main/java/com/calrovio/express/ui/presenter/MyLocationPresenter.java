/*
 * Holds the App for the location screen's presenter; apart from the injected constructor, it adds
 * no behaviour of its own.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.MyLocationContract;

import javax.inject.Inject;

public class MyLocationPresenter extends RxPresenter<MyLocationContract.View> implements MyLocationContract.Presenter {

    @Inject
    public MyLocationPresenter(App app) {
        this.app = app;
    }

}
