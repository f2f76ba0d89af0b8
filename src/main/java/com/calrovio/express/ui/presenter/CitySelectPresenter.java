/*
 * Loads the city list for a picker, puts municipalities on top as hot cities and sorts the rest.
 * It also records where each letter group starts so the view can drive an index bar. The list and
 * the position map travel together in one CitySelectBean, which is passed to the view's showResult
 * while the view is attached.
 */
package com.calrovio.express.ui.presenter;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.address.CityAddress.CityAddressInfo;
import com.calrovio.express.model.address.CityAddressManager;
import com.calrovio.express.model.address.CitySelectBean;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.CitySelectContract;
import com.calrovio.express.util.Util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import net.gtr.framework.rx.ApplicationObserverResourceHolder;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class CitySelectPresenter extends RxPresenter<CitySelectContract.View> implements CitySelectContract.Presenter {

    @Inject
    CitySelectPresenter(App app) {
        this.app = app;
    }

    @Override
    public void getCityData() {
        Observable<CitySelectBean> observable = CityAddressManager.getInstance().getCityAddressList()
                .map(new Function<List<CityAddressInfo>, CitySelectBean>() {

                    @Override
                    public CitySelectBean apply(List<CityAddressInfo> cityAddressInfos) throws Exception {
                        CitySelectBean citySelectBean = new CitySelectBean();
                        // Maps each list position to an index label. LinkedHashMap keeps entries
                        // in ascending position order, because they are put in that order.
                        LinkedHashMap<Integer, String> indexBarMap = new LinkedHashMap<Integer, String>();
                        // 取出直辖市，标记为热门城市，并从原列表中去重
                        List<CityAddressInfo> hotCityList = Util.getMunicipalityDirectly(cityAddressInfos);
                        for (CityAddressInfo cityInfo : hotCityList) {
                            cityInfo.setInitial(App.getInstance().getResources().getString(R.string.hot_city));
                        }
                        cityAddressInfos.removeAll(hotCityList);
                        Collections.sort(cityAddressInfos);
                        // 把直辖市添加到集合顶部
                        cityAddressInfos.addAll(0, hotCityList);
                        String initFlag = "";
                        int length = cityAddressInfos.size();
                        // 记录每组首字母第一次出现的位置，供索引栏使用
                        for (int i = 0; i < length; i++) {
                            // Compares only with the previous entry's initial, so it relies on
                            // equal initials being adjacent; getInitial must not return null.
                            // Example: initials [H, H, A, A, B] give entries at positions 0, 2 and
                            // 4.
                            if (cityAddressInfos.get(i).getInitial().equals(initFlag)) {

                            } else {
                                // The first entry keeps only the first character of its initial,
                                // which shortens the hot city label when municipalities head the
                                // list. An empty initial here would throw from charAt(0). An empty
                                // city list adds no entries.
                                if (i == 0) {
                                    indexBarMap.put(i, cityAddressInfos.get(i).getInitial().charAt(0) + "");
                                } else {
                                    indexBarMap.put(i, cityAddressInfos.get(i).getInitial());
                                }
                                initFlag = cityAddressInfos.get(i).getInitial();
                            }
                        }
                        citySelectBean.setAddressInfoList(cityAddressInfos);
                        citySelectBean.setIndexBarMap(indexBarMap);
                        return citySelectBean;
                    }
                });
        Observer<CitySelectBean> observer = new ProgressObserverImplementation<CitySelectBean>(((ApplicationObserverResourceHolder) getContext())) {
            @Override
            public void onNext(CitySelectBean s) {
                super.onNext(s);
                // The view may already be detached when the load finishes, and the result is then
                // dropped.
                if (getView() != null) {
                    getView().showResult(s);
                }
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }


}
