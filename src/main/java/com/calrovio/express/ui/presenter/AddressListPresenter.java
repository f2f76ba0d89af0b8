/*
 * Presenter for the address list screen that loads and refreshes either all addresses or only the
 * common ones. All four calls share one IAppListProxy created on first use and take its request
 * builder and observer from it. Each binds the resulting xlApi Observable through
 * RxHelper.bindOnUI.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.AppList;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.AddressListContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.RxHelper;

public class AddressListPresenter extends RxPresenter<AddressListContract.View> implements AddressListContract.Presenter{

    @Inject
    AddressListPresenter(App app){
        this.app = app;
    }

    private IAppListProxy<Address> listProxy;

    /**
     * The view captured here is the one attached at first use. It must implement
     * IAppListProxy.IAppListView, or the cast throws.
     */
    private IAppListProxy<Address> getProxy(){
        if (listProxy == null) {
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView)getView(), this);
        }
        return listProxy;
    }

    @Override
    public void requireListData() {
        Observer<AppList<Address>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<Address>> observable = xlApi.requireAddressList(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshListData() {
        // Refreshing differs from requireListData only in its observer; the request comes from the
        // same require builder.
        Observer<AppList<Address>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<Address>> observable = xlApi.requireAddressList(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void getAllCommonAddress() {
        // Common addresses reuse the same proxy, so they share its builder and observers with the
        // plain list.
        Observer<AppList<Address>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<Address>> observable = xlApi.getAllCommonAddress(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshCommonListData() {
        Observer<AppList<Address>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<Address>> observable = xlApi.getAllCommonAddress(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }
}
