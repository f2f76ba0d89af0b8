/*
 * Defines the warehouse input screen's contract. The presenter fetches companies, dispatchers and
 * a shelf, and it commits an InputModel. The view displays each of these results, shows the commit
 * outcome as an InputModel and can dismiss its progress indicator.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.Company;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.InputModel;
import com.calrovio.express.model.Shelf;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

import java.util.List;

public interface WareHouseInputContract {
    interface View extends BaseView {
        void showCompanies(List<Company> data);

        void showDispatchers(List<Dispatcher> data);

        void showShelf(Shelf shelf);

        void dismissProgress();

        void showCommitResult(InputModel inputModel);
    }

    interface Presenter extends BasePresenter<View> {
        void requireCompanies();

        void requireDispatchers() ;

        void requireShelf() ;

        void requireCommit(InputModel inputModel);
    }
}
