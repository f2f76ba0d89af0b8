/*
 * A send-express presenter with no behaviour of its own; it only stores the injected App for its
 * RxPresenter base.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.SendExpressLocContract;

import javax.inject.Inject;

public class SendExpressPresenter extends RxPresenter<SendExpressLocContract.View> implements SendExpressLocContract.Presenter {

    @Inject
    public SendExpressPresenter(App app) {
        this.app = app;
    }

}
