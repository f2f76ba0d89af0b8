/*
 * Declares a view that can only report a listen error, and a presenter that adds nothing beyond
 * BasePresenter.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

public interface YuYinAddressContract {
    interface View extends BaseView {
        void showListenError();
    }

    interface Presenter extends BasePresenter<View> {
    }
}
