/*
 * Loads statistics for the view: getStatisticData sends a common request with no fields of its own
 * to the rate endpoint and passes the single result to showResult, with setShow(false) set on its
 * observer.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.PersonStatistic;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.PersonStatisticContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class PersonStatisticPresenter extends RxPresenter<PersonStatisticContract.View> implements PersonStatisticContract.Presenter {

    @Inject
    PersonStatisticPresenter(App app) {
        this.app = app;
    }

    @Override
    public void getStatisticData() {
        XLHttpCommonRequest xlHttpCommonRequest = new XLHttpCommonRequest();
        Observable<PersonStatistic.PersonStatisticObj> objObservable = xlApi.dispatchOrderGetRate(xlHttpCommonRequest);
        Observer<PersonStatistic.PersonStatisticObj> objObserver = new ProgressObserverImplementation<PersonStatistic.PersonStatisticObj>(this) {
            @Override
            public void onNext(PersonStatistic.PersonStatisticObj o) {
                super.onNext(o);
                // The null check covers a result that arrives while getView() returns null;
                // showResult is then skipped and the data dropped, rather than throwing.
                if (getView() != null) {
                    getView().showResult(o);
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        }.setShow(false);
        RxHelper.bindOnUI(objObservable, objObserver);
    }
}
