/*
 * Pages through CourierMonthStatistic records from the findStatement endpoint. A lazily created
 * list proxy supplies the page request and the observers for both loading paths.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.member.CourierMonthStatistic;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.ReceiveStatisticContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.RxHelper;

public class ReceiverStatisticPresenter extends RxPresenter<ReceiveStatisticContract.View> implements ReceiveStatisticContract.Presenter {

    private IAppListProxy<CourierMonthStatistic> listProxy;

    /**
     * Created on first call since it wraps getView(), which must implement
     * IAppListProxy.IAppListView; the one proxy then holds the paging state for both loads.
     */
    private IAppListProxy<CourierMonthStatistic> getProxy() {
        if (listProxy == null) {
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView) getView(), this);
        }
        return listProxy;
    }

    @Inject
    public ReceiverStatisticPresenter(App app) {
        this.app = app;
    }

    @Override
    public void requireListData() {
        Observer<AppList<CourierMonthStatistic>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<CourierMonthStatistic>> observable = xlApi.findStatement(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshListData() {
        // This sends the same request as requireListData, and only the refresh observer differs,
        // so the proxy decides how the result is applied.
        Observer<AppList<CourierMonthStatistic>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<CourierMonthStatistic>> observable = xlApi.findStatement(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }
}
