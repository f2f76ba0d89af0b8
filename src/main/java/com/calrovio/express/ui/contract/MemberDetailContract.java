/*
 * Lets a presenter fetch one member's details by user UUID and pass the result to the view for
 * display.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.member.MemberDetailBean;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

public interface MemberDetailContract {

    interface View extends BaseView {

        void showResult(MemberDetailBean memberDetailBean);
    }

    interface Presenter extends BasePresenter<View> {

        void getMemberDetail(String userUuid);
    }

}
