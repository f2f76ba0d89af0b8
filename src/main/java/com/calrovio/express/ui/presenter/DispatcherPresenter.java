/*
 * Loads the dispatcher list for a picker through an IAppListProxy and keeps the view's pick
 * control in step with the list size.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.DispatcherContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.RxHelper;

public class DispatcherPresenter extends RxPresenter<DispatcherContract.View> implements DispatcherContract.Presenter {

    @Inject
    public DispatcherPresenter(App app) {
        this.app = app;
    }

    private IAppListProxy<Dispatcher> listProxy;

    private IAppListProxy<Dispatcher> getProxy(){
        if (listProxy == null) {
            // The cast requires the view to implement IAppListProxy.IAppListView. The total
            // indicator is registered only once, when the proxy is created, and calls getView()
            // each time a total arrives.
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView) getView(), this);
            // 列表为空时禁止选择
            listProxy.setTotalIndicator(total -> getView().setPickEnable(total != 0));
        }
        return listProxy;
    }

    @Override
    public void refreshList() {
        Observer<AppList<Dispatcher>> observer = getProxy().createRefreshListDataObserver();
        // Pairs the refresh observer with the refresh builder.
        Observable<AppList<Dispatcher>> observable = xlApi.requireDispatcherOtherList(getProxy().getRefreshBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }
}
