/*
 * Pairs a member list view, which also receives errors and per-position results, with a presenter
 * that loads or refreshes the members.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.member.MemberInfoBean;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.presenter.IAppListProxy;

public interface MemberListContract {

    interface View extends IAppListProxy.IAppListView<MemberInfoBean> {

        void onError(Throwable throwable);

        void onResult(int position);
    }

    interface Presenter extends BasePresenter<View> {

        void requireListData();

        void refreshListData();
    }

}
