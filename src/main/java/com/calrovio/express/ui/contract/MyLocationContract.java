/*
 * Declares a view and presenter pair that add no methods beyond BaseView and BasePresenter.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

/**
 * @description：选择我的位置
 */

public interface MyLocationContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }

}
