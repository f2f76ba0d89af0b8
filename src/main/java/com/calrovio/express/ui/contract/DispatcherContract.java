/*
 * Defines a dispatcher list screen whose presenter refreshes the list and whose view can switch
 * picking on or off.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.presenter.IAppListProxy;

public interface DispatcherContract {

    interface View extends IAppListProxy.IAppListView<Dispatcher> {

        void setPickEnable(boolean enable);
    }


    interface Presenter extends BasePresenter<DispatcherContract.View> {

        void refreshList();
    }

}
