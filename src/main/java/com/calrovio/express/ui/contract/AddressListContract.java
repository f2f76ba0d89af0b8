/*
 * Pairs an address list view, which also reports an address category, with a presenter that loads,
 * refreshes and fetches common addresses.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Address;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.presenter.IAppListProxy;

/**
 * 地址列表
 */
public interface AddressListContract {

    interface View extends IAppListProxy.IAppListView<Address> {
        String getAddressCate();
    }

    interface Presenter extends BasePresenter<View> {
        void getAllCommonAddress();

        void requireListData();

        void refreshListData();

        void refreshCommonListData();
    }

}
