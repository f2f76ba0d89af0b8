/*
 * Pairs a package list view with a presenter that loads and refreshes packages, transfers checked
 * packages to a chosen dispatcher and signs them with a chosen reason. The presenter can also
 * fetch signing data for one package ID. The view receives the total count, completion callbacks
 * for transfer and signature, and signatureRequire for a single package.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.SignTypeReason;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.presenter.IAppListProxy;

import java.util.List;

public interface PackageListContract {

    interface View extends IAppListProxy.IAppListView<ServerPackage> {

        void updateTotal(int total);

        void transferComplete();

        void signatureComplete();

        void signatureRequire(ServerPackage serverPackage);
    }

    interface Presenter extends BasePresenter<PackageListContract.View> {

        void requireListData();

        void refreshListData();

        void transfer(List<ServerPackage> checkList, Dispatcher selectDispatcher);

        void signature(List<ServerPackage> checkList, SignTypeReason selectSignReason);

        void requireSignData(String packageId);
    }

}
