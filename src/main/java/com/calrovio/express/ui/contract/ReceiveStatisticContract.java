/*
 * Pairs a list view of monthly courier statistics, which also receives errors and per-position
 * results, with a presenter that loads or refreshes the list.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.member.CourierMonthStatistic;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.presenter.IAppListProxy;

public interface ReceiveStatisticContract {

    interface View extends IAppListProxy.IAppListView<CourierMonthStatistic> {

        void onError(Throwable throwable);

        void onResult(int position);
    }

    interface Presenter extends BasePresenter<View> {

        void requireListData();

        void refreshListData();
    }

}
