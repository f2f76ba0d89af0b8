/*
 * Fetches one member's details by uuid and gives the first match to the view. The uuid is wrapped
 * in a MemberInfoRequestBean and sent through xlApi.findCouriers, and the reply list is delivered
 * through RxHelper.bindOnUI.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.member.MemberDetailBean;
import com.calrovio.express.model.requset.MemberInfoRequestBean;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.MemberDetailContract;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.List;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class MemberDetailPresenter extends RxPresenter<MemberDetailContract.View>
        implements MemberDetailContract.Presenter {

    @Inject
    public MemberDetailPresenter(App app) {
        this.app = app;
    }

    @Override
    public void getMemberDetail(String uuid) {
        MemberInfoRequestBean xlHttpCommonRequest = new MemberInfoRequestBean();
        MemberInfoRequestBean.ObjectSub objectsub = new MemberInfoRequestBean.ObjectSub();
        objectsub.setUuid(uuid);
        xlHttpCommonRequest.setObject(objectsub);
        Observable<List<MemberDetailBean>> observable = xlApi.findCouriers(xlHttpCommonRequest);
        // The presenter itself is passed to the observer as its resource holder.
        Observer<List<MemberDetailBean>> observer = new ProgressObserverImplementation<List<MemberDetailBean>>(this) {
            @Override
            public void onNext(List<MemberDetailBean> memberDetailList) {
                super.onNext(memberDetailList);
                // An empty reply or a detached view shows nothing; when several members match,
                // only the first is used.
                if (getView()!=null && memberDetailList.size() > 0){
                    getView().showResult(memberDetailList.get(0));
                }
            }
        };


        RxHelper.bindOnUI(observable, observer);
    }

}
