/*
 * Pairs an address-editing list view, which also receives errors and per-position results, with a
 * presenter that loads, refreshes, deletes and marks addresses as common.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Address;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.presenter.IAppListProxy;

public interface AddressEditContract {

    interface View extends IAppListProxy.IAppListView<Address> {

        void onError(Throwable throwable);

        void onResult(int position);
    }

    interface Presenter extends BasePresenter<View> {

        void registerRxBus();

        void getAllCommonAddress();

        void requireListData();

        void refreshListData();

        void refreshCommonListData();

        /**
         * Like requireDelete, this carries the row position together with the address, matching
         * the position argument of onResult.
         */
        void setToCommonAddress(Address address, int position);

        void requireDelete(Address address, int position);
    }

}
