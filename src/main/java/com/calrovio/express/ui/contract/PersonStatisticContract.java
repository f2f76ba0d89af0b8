/*
 * Lets a presenter fetch personal statistics and hand the resulting PersonStatisticObj to the view
 * for display.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.PersonStatistic;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

public interface PersonStatisticContract {

    interface View extends BaseView {

        void showResult(PersonStatistic.PersonStatisticObj personStatisticObj);
    }

    interface Presenter extends BasePresenter<PersonStatisticContract.View> {

        void getStatisticData();
    }

}
