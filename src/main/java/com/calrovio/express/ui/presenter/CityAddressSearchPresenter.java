/*
 * Drives a city search box: text typed into an EditText is debounced and turned into a filtered
 * list of cities that the view shows. The full city list is loaded from CityAddressManager,
 * reordered so that municipalities sit on top as hot cities, and cached in totalCityList; later
 * queries filter that cache. getCityData and the search path both write the cache, so whichever
 * one loads first fills it.
 */
package com.calrovio.express.ui.presenter;

import android.text.TextUtils;
import android.widget.EditText;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.address.CityAddress.CityAddressInfo;
import com.calrovio.express.model.address.CityAddressManager;
import com.calrovio.express.model.address.CitySelectBean;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.CityAddressSearchContract;
import com.calrovio.express.util.Util;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.gtr.framework.rx.ApplicationObserverResourceHolder;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;

public class CityAddressSearchPresenter extends RxPresenter<CityAddressSearchContract.View> implements CityAddressSearchContract.Presenter {

    /**
     * This list is filled as a side effect of getOrignalCityData or getCityData, and each load
     * replaces it. It stays empty until one of them emits. While it is empty, every query triggers
     * a load first.
     */
    private List<CityAddressInfo> totalCityList = new ArrayList<CityAddressInfo>();

    @Inject
    CityAddressSearchPresenter(App app) {
        this.app = app;
    }

    @Override
    public void getContactAndsearch(final EditText editText) {
        // Waits 500 ms after the last change on the io scheduler. switchMap drops any inner search
        // still running when newer text arrives, so only the latest query reaches the view.
        // RxTextView.textChanges also emits the current text on subscribe, which with an empty box
        // loads the cache at once.
        Observable<List<CityAddressInfo>> listObservable = RxTextView.textChanges(editText).debounce(500, TimeUnit.MILLISECONDS, Schedulers.io())
                .switchMap(new Function<CharSequence, ObservableSource<? extends List<CityAddressInfo>>>() {
                    @Override
                    public ObservableSource<? extends List<CityAddressInfo>> apply(final CharSequence charSequence) throws Exception {
                        // Empty text with a cached list yields an empty result, so clearing the
                        // box clears the shown list. Empty text without a cache loads it, and
                        // getOrignalCityData also emits an empty list.
                        if (TextUtils.isEmpty(charSequence)) {
                            if (totalCityList.size() == 0) {
                                return getOrignalCityData();
                            } else {
                                return Observable.<List<CityAddressInfo>>just(new ArrayList<CityAddressInfo>());
                            }
                        } else {
                            // A query typed before the list loads fills the cache first and is
                            // then filtered against it.
                            if (totalCityList.size() == 0) {
                                // This flatMap runs after the map in getOrignalCityData has
                                // assigned totalCityList, so the filter sees the loaded list
                                // rather than the empty one. The emitted empty list is ignored.
                                return getOrignalCityData().flatMap(new Function<List<CityAddressInfo>, ObservableSource<List<CityAddressInfo>>>() {
                                    @Override
                                    public ObservableSource<List<CityAddressInfo>> apply(List<CityAddressInfo> ignored) throws Exception {
                                        return filterSourceListData(String.valueOf(charSequence), totalCityList);
                                    }
                                });
                            } else {
                                return filterSourceListData(String.valueOf(charSequence), totalCityList);
                            }
                        }
                    }
                });
        // getContext() must implement ApplicationObserverResourceHolder, or the cast throws.
        // Results reach the view only while it is attached.
        Observer<List<CityAddressInfo>> observer = new ProgressObserverImplementation<List<CityAddressInfo>>(((ApplicationObserverResourceHolder) getContext())) {
            @Override
            public void onNext(List<CityAddressInfo> s) {
                super.onNext(s);
                if (getView() != null) {
                    getView().showResult(s);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Resubscribe so the search keeps listening after a failure
                getContactAndsearch(editText);
            }
        }.setShow(false);
        RxHelper.bindOnUI(listObservable, observer);
    }

    /**
     * Keeps, in their original order, the items whose full pinyin or city name contains the text
     * as a case-sensitive substring. For example, query "an" keeps a city whose pinyin holds "an"
     * anywhere. The list reference is captured when the method is called.
     */
    private Observable<List<CityAddressInfo>> filterSourceListData(final String text, List<CityAddressInfo> list) {
        return Observable.just(list).map(new Function<List<CityAddressInfo>, List<CityAddressInfo>>() {
            @Override
            public List<CityAddressInfo> apply(List<CityAddressInfo> items) throws Exception {
                List<CityAddressInfo> efficientList = new ArrayList<CityAddressInfo>();
                for (CityAddressInfo contactBean : items) {
                    if (contactBean.getFullPinyin().contains(text) || contactBean.getCity().contains(text)) {
                        efficientList.add(contactBean);
                    }
                }
                return efficientList;
            }
        });
    }

    @Override
    public void getCityData() {
        // Loads and reorders the city list the same way as getOrignalCityData and stores it in
        // totalCityList. The bean it builds goes only to the base onNext, so the view is not
        // updated here.
        Observable<CitySelectBean> observable = CityAddressManager.getInstance()
                .getCityAddressList().map(new Function<List<CityAddressInfo>, CitySelectBean>() {

                    @Override
                    public CitySelectBean apply(List<CityAddressInfo> cityAddressInfos) throws Exception {
                        CitySelectBean citySelectBean = new CitySelectBean();
                        // 取出直辖市，标记为热门城市，并从原列表中去重
                        List<CityAddressInfo> hotCityList = Util.getMunicipalityDirectly(cityAddressInfos);
                        for (CityAddressInfo cityInfo : hotCityList) {
                            cityInfo.setInitial(App.getInstance().getResources().getString(R.string.hot_city));
                        }
                        // Removing the hot cities before sorting keeps them out of the sorted
                        // part. After the insert at index 0 they appear once, in the order
                        // getMunicipalityDirectly returned them, followed by the rest in compareTo
                        // order. The list received from the manager is changed in place.
                        cityAddressInfos.removeAll(hotCityList);
                        Collections.sort(cityAddressInfos);
                        // 把直辖市添加到集合顶部
                        cityAddressInfos.addAll(0, hotCityList);
                        // Assigned before returning, so any later search filters this reordered
                        // list.
                        totalCityList = cityAddressInfos;
                        citySelectBean.setAddressInfoList(cityAddressInfos);
                        return citySelectBean;
                    }
                });
        Observer<CitySelectBean> observer = new ProgressObserverImplementation<CitySelectBean>(((ApplicationObserverResourceHolder) getContext())) {
            @Override
            public void onNext(CitySelectBean s) {
                super.onNext(s);
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    /**
     * Emits an empty list rather than the cities, because callers only need the cache side effect.
     * The empty emission shows nothing until the user types.
     */
    private Observable<List<CityAddressInfo>> getOrignalCityData() {
        return CityAddressManager.getInstance()
                .getCityAddressList().map(new Function<List<CityAddressInfo>, List<CityAddressInfo>>() {

                    @Override
                    public List<CityAddressInfo> apply(List<CityAddressInfo> cityAddressInfos) throws Exception {
                        // 取出直辖市，标记为热门城市，并从原列表中去重
                        List<CityAddressInfo> hotCityList = Util.getMunicipalityDirectly(cityAddressInfos);
                        for (CityAddressInfo cityInfo : hotCityList) {
                            cityInfo.setInitial(App.getInstance().getResources().getString(R.string.hot_city));
                        }
                        cityAddressInfos.removeAll(hotCityList);
                        Collections.sort(cityAddressInfos);
                        // 把直辖市添加到集合顶部
                        cityAddressInfos.addAll(0, hotCityList);
                        totalCityList = cityAddressInfos;
                        return new ArrayList<CityAddressInfo>();
                    }
                });
    }


}
