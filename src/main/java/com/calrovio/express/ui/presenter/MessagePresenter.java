/*
 * Loads the message list page by page through xlApi.requireMessageList, with an IAppListProxy
 * holding the paging state and updating the view.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Message;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.MessageContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.RxHelper;

public class MessagePresenter extends RxPresenter<MessageContract.View> implements MessageContract.Presenter {
    private IAppListProxy<Message> listProxy;

    @Inject
    MessagePresenter(App app) {
        this.app = app;
    }

    /**
     * Built lazily from whichever view is attached at the first call, and reused after that.
     */
    private IAppListProxy<Message> getProxy() {
        if (listProxy == null) {
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView) getView(), this);
        }
        return listProxy;
    }

    @Override
    public void requireListData() {
        // The observer is created first so that the builder exists and keeps its page when
        // getRequireBuild is called.
        Observer<AppList<Message>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<Message>> observable = xlApi.requireMessageList(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshListData() {
        // The refresh observer already resets the query; getRefreshBuild then resets it once more
        // from the view's request before the request is built.
        Observer<AppList<Message>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<Message>> observable = xlApi.requireMessageList(getProxy().getRefreshBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }
}
