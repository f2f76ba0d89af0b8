/*
 * Backs a package list screen. It pages and refreshes packages through a lazily built list proxy
 * that also reports totals to the view. It looks up one package by number for door-to-door
 * signing, and it transfers or signs selected packages in batches. Each operation builds a
 * request, binds it with RxHelper.bindOnUI and lets a ProgressObserverImplementation report back
 * to the view. Batch requests send the selected uuids as a JSON array together with the org number
 * from App.getUser().
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.app.App;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.SignTypeReason;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.requset.XLHttpPageRequestBuilder;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.PackageListContract;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

import org.json.JSONArray;

public class PackageListPresenter extends RxPresenter<PackageListContract.View> implements PackageListContract.Presenter {
    private IAppListProxy<ServerPackage> listProxy;

    @Inject
    PackageListPresenter(App app) {
        this.app = app;
    }

    /**
     * Built on first use because it wraps getView(), which must be an IAppListProxy.IAppListView.
     * The total indicator is attached once here, so any total the proxy later reports reaches the
     * view's updateTotal.
     */
    private IAppListProxy<ServerPackage> getProxy() {
        if (listProxy == null) {
            listProxy = new IAppListProxy<>((IAppListProxy.IAppListView) getView(), this);
            listProxy.setTotalIndicator(total -> getView().updateTotal(total));
        }
        return listProxy;
    }


    /**
     * 通过扫码或输入获取单号进行上门签收
     */
    @Override
    public void requireSignData(String no) {
        Observer<ServerPackage> signatureObserver = new ProgressObserverImplementation<ServerPackage>(this) {
            @Override
            public void onNext(ServerPackage serverPackage) {
                super.onNext(serverPackage);
                getView().signatureRequire(serverPackage);
            }
        };
        // A fresh builder is used rather than the proxy's, so this lookup leaves the list's paging
        // state untouched; initQuery receives 999 together with the entered number.
        XLHttpPageRequestBuilder builder = new XLHttpPageRequestBuilder();
        builder.initQuery(999, no);
        Observable<ServerPackage> signatureObservable = xlApi.requireSearchPackageList(builder.build()).map(new Function<AppList<ServerPackage>, ServerPackage>() {
            @Override
            public ServerPackage apply(AppList<ServerPackage> serverPackageAppList) throws Exception {
                ServerPackage retval = null;
                // An empty result throws the not-found message. Exceptions thrown in map reach the
                // observer's onError, so signatureRequire is not called.
                if (serverPackageAppList.getList().isEmpty()) {
                    throw new Exception("无此单号的快件");
                }
                String errorMsg = null;
                // Picks the first package for which isMine() is true and whose order status is not
                // 1; once one is picked, the loop stops on the next pass. Each rejected package
                // overwrites errorMsg, so when none qualifies, the thrown message describes the
                // last package checked. Example: [A not mine, B mine with status 1] throws the
                // already-signed message for B, while [A mine with status 1, B mine with status 2]
                // returns B.
                for (ServerPackage p : serverPackageAppList.getList()) {
                    if (retval != null) {
                        break;
                    }
                    if (p.isMine()) {
                        if (p.getOrderStatus() == 1) {
                            errorMsg = "单号'" + p.getLogisticsNo() + "'已签收";
                        } else {
                            retval = p;
                        }
                    } else {
                        errorMsg = "单号'" + p.getLogisticsNo() + "'属于" + p.getCourierName();
                    }
                }
                if (retval == null) {
                    throw new Exception(errorMsg);
                }
                return retval;
            }
        });
        RxHelper.bindOnUI(signatureObservable, signatureObserver);
    }


    @Override
    public void requireListData() {
        // requireListData and refreshListData send the same request from the proxy's page builder;
        // only the observer the proxy creates differs.
        Observer<AppList<ServerPackage>> observer = getProxy().createRequireListDataObserver();
        Observable<AppList<ServerPackage>> observable = xlApi.requirePackageList(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void refreshListData() {
        Observer<AppList<ServerPackage>> observer = getProxy().createRefreshListDataObserver();
        Observable<AppList<ServerPackage>> observable = xlApi.requirePackageList(getProxy().getRequireBuild().build());
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    public void transfer(List<ServerPackage> selectedPackageList, Dispatcher dispatcher) {
        XLHttpCommonRequest baseHttpRequest = new XLHttpCommonRequest();
        // The uuids keep the order of selectedPackageList, and an empty selection still sends the
        // request with an empty array.
        List<String> uuidList = new ArrayList<>();
        for (ServerPackage p : selectedPackageList) {
            uuidList.add(p.getUuid());
        }
        baseHttpRequest.put("orderUuids", new JSONArray(uuidList));
        baseHttpRequest.put("courierUuid", dispatcher.getUuid());// 派件快递员
        baseHttpRequest.put("courierNo", dispatcher.getUserCode());
        baseHttpRequest.put("courierName", dispatcher.getName());
        baseHttpRequest.put("orgNo", App.getUser().getOrgNo());
        Observer<String> transferObserver = new ProgressObserverImplementation<String>(this) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Loger.i("transfer:" + s);
                ToastUtil.show("转派完成");
            }

            @Override
            public void onComplete() {
                // In RxJava, onComplete follows only a successful stream, so transferComplete is
                // skipped when the request fails; the toast from onNext shows first.
                super.onComplete();
                getView().transferComplete();
            }
        };
        Observable<String> transferObservable = xlApi.dispatchOrderTransfer(baseHttpRequest);
        RxHelper.bindOnUI(transferObservable, transferObserver);
    }


    @Override
    public void signature(List<ServerPackage> selectedPackageList, SignTypeReason reason) {
        XLHttpCommonRequest baseHttpRequest = new XLHttpCommonRequest();
        List<String> uuidList = new ArrayList<>();
        for (ServerPackage p : selectedPackageList) {
            uuidList.add(p.getUuid());
        }
        baseHttpRequest.put("orderUuids", new JSONArray(uuidList));
        // One reason supplies both the code and the remark text, so the whole batch is signed with
        // a single reason.
        baseHttpRequest.put("signatureCode", reason.getId());
        baseHttpRequest.put("remark", reason.getDes());
        baseHttpRequest.put("orgNo", App.getUser().getOrgNo());
        Observer<String> transferObserver = new ProgressObserverImplementation<String>(this) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                Loger.i("signature:" + s);
                ToastUtil.show("签收完成");
            }

            @Override
            public void onComplete() {
                super.onComplete();
                getView().signatureComplete();
            }
        };
        Observable<String> transferObservable = xlApi.dispatchOrderSignature(baseHttpRequest);
        RxHelper.bindOnUI(transferObservable, transferObserver);
    }
}
