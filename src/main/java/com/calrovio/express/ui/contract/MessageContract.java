/*
 * Pairs a list view of messages with a presenter that loads or refreshes the message list.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Message;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.presenter.IAppListProxy;

public interface MessageContract {

    interface View extends IAppListProxy.IAppListView<Message> {

    }

    interface Presenter extends BasePresenter<View> {

        void requireListData();

        void refreshListData();
    }

}
