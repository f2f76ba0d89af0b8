/*
 * Loads and refreshes the help question list through an IAppListProxy created on first use. The
 * proxy builds each request and supplies the observer that updates the view.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.HelpQuestion;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.HelpContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.RxHelper;

public class HelpPresenter extends RxPresenter<HelpContract.View> implements HelpContract.Presenter {

    @Inject
    HelpPresenter(App app) {
        this.app = app;
    }

    private IAppListProxy<HelpQuestion> listProxy;

    private IAppListProxy<HelpQuestion> getProxy() {
        if (listProxy == null) {
            // Built on first use with the view current at that time; the view must implement
            // IAppListProxy.IAppListView.
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView) getView(), this);
        }
        return listProxy;
    }

    @Override
    public void requireListData() {
        Observer<AppList<HelpQuestion>> observer = getProxy().createRequireListDataObserver();
        // Loading pairs the require observer with the require builder.
        Observable<AppList<HelpQuestion>> observable = xlApi.requireHelpQuestion(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshListData() {
        Observer<AppList<HelpQuestion>> observer = getProxy().createRefreshListDataObserver();
        // Refreshing pairs the refresh observer with the refresh builder, so each kind of request
        // takes its parameters from its own builder.
        Observable<AppList<HelpQuestion>> observable = xlApi.requireHelpQuestion(getProxy().getRefreshBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }
}
