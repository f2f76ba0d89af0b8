/*
 * Presenter for an address screen that loads and refreshes the user's address list and the common
 * address list, deletes an address and marks one as common. Every list request goes through one
 * IAppListProxy that is created on first use. That proxy supplies both the request builder and the
 * observer that feeds results back to the view, so the view must implement
 * IAppListProxy.IAppListView. Each call builds an Observable from xlApi and hands it, with its
 * observer, to RxHelper.bindOnUI.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.R;
import com.calrovio.express.api.RxBus;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.CommonAddressBean;
import com.calrovio.express.model.RxBusMessage;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.AddressEditContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.Nullable;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

public class AddressEditPresenter extends RxPresenter<AddressEditContract.View> implements AddressEditContract.Presenter{

    @Inject
    public AddressEditPresenter(App app) {
        this.app = app;
    }

    private IAppListProxy<Address> listProxy;

    /**
     * Creates the proxy on first use and keeps it, so it holds whatever getView() returned at that
     * moment. The cast throws ClassCastException if that view does not implement IAppListView.
     */
    private IAppListProxy<Address> getProxy(){
        if (listProxy == null) {
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView)getView(), this);
        }
        return listProxy;
    }

    @Override
    public void requireListData() {
        // Pairs the require observer with the request from getRequireBuild.
        Observer<AppList<Address>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<Address>> observable = xlApi.requireAddressList(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshListData() {
        // Differs from requireListData only in its observer; the request still comes from
        // getRequireBuild.
        Observer<AppList<Address>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<Address>> observable = xlApi.requireAddressList(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void requireDelete(Address address, int position) {
        // Only the address uuid is sent. On success, the response string goes no further than the
        // base onNext, and the view is handed back the same position it passed in.
        XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(address.getUuid());
        Observable<String> observable = xlApi.deleteAddress(request);
        Observer<String> observer = new ProgressObserverImplementation<String>(this){
            @Override
            public void onNext(String string) {
                super.onNext(string);
                getView().onResult(position);
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void registerRxBus() {

    }

    @Override
    public void setToCommonAddress(Address bean, final int position) {
        XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(bean.getUuid());
        Observable<CommonAddressBean> observable = xlApi.setToCommonAddress(request);
        Observer<CommonAddressBean> observer = new ProgressObserverImplementation<CommonAddressBean>(this){
            @Override
            public void onNext(@Nullable CommonAddressBean userInfo) {
                super.onNext(userInfo);
                // With no context, both the toast and the bus message are skipped, so RxBus
                // listeners hear of the change only while a context is available.
                if(getContext() != null){
                    ToastUtil.shortShow(getContext().getResources().getString(R.string.setting_address_common_success));
                    RxBus.getIntanceBus().post(new RxBusMessage("1"));
                }
            }
        }.setShow(true);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void getAllCommonAddress() {
        // Common addresses load through the same proxy as the plain address list, so both lists
        // share its builder and observers.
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
