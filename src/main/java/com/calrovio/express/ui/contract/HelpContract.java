/*
 * Pairs a list view of help questions with a presenter that loads or refreshes that list.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.HelpQuestion;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.presenter.IAppListProxy;

public interface HelpContract {

    interface View extends IAppListProxy.IAppListView<HelpQuestion> {

    }

    interface Presenter extends BasePresenter<View> {

        void requireListData();

        void refreshListData();
    }

}
