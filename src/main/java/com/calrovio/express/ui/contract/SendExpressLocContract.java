/*
 * Declares a screen's view and presenter interfaces with no methods beyond their base types.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

public interface SendExpressLocContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }

}
