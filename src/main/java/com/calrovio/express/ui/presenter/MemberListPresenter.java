/*
 * Loads the member list page by page through xlApi.findByListOrgNo, leaving the paging state and
 * view updates to an IAppListProxy that it creates once.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.member.MemberInfoBean;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.MemberListContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.RxHelper;

public class MemberListPresenter extends RxPresenter<MemberListContract.View> implements MemberListContract.Presenter {
    private IAppListProxy<MemberInfoBean> listProxy;

    /**
     * Created on first use, so a view must already be attached; the proxy keeps the view it
     * receives here, and a later view is not picked up.
     */
    private IAppListProxy<MemberInfoBean> getProxy() {
        if (listProxy == null) {
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView) getView(), this);
        }
        return listProxy;
    }

    @Inject
    MemberListPresenter(App app) {
        this.app = app;
    }

    @Override
    public void requireListData() {
        Observer<AppList<MemberInfoBean>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<MemberInfoBean>> observable = xlApi.findByListOrgNo(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshListData() {
        // Creating the refresh observer resets the builder's query, so getRequireBuild below
        // returns that reset builder; the observer has to be created first.
        Observer<AppList<MemberInfoBean>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<MemberInfoBean>> observable = xlApi.findByListOrgNo(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

}
