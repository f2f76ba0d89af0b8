/*
 * Presenter with no behaviour of its own: its injected constructor only stores the App in the
 * inherited field.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.YuYinAddressContract;

import javax.inject.Inject;

public class YuYinAddressPresenter extends RxPresenter<YuYinAddressContract.View> implements YuYinAddressContract.Presenter {
    @Inject
    public YuYinAddressPresenter(App app) {
        this.app = app;
    }
}
