/*
 * Searches addresses with the AMap services SDK. searchPOI turns a keyword and city into input
 * tips that carry coordinates, and getGeocodeFromTip geocodes a chosen tip into a Location for the
 * view. Both run their SDK calls as steps of an RxJava chain bound by RxHelper.bindOnUI. Their
 * observers show a searching indicator on begin and dismiss it on release. A stored Runnable can
 * be replayed through reDoSearch.
 */
package com.calrovio.express.ui.presenter;

import android.support.annotation.NonNull;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Location;
import com.calrovio.express.ui.RxPresenter;
import com.calrovio.express.ui.contract.SearchAddressContract;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;

public class SearchAddressPresenter extends RxPresenter<SearchAddressContract.View> implements SearchAddressContract.Presenter {

    /**
     * Set only through the private setRunReDoSearch; while it is null, reDoSearch does nothing.
     */
    private Runnable runReDoSearch;

    @Inject
    SearchAddressPresenter(App app) {
        this.app = app;
    }


    private void setRunReDoSearch(Runnable careRunReDoSearch) {
        this.runReDoSearch = careRunReDoSearch;
    }

    public void reDoSearch() {
        if (runReDoSearch != null) {
            runReDoSearch.run();
        }
    }

    public void searchPOI(final String keyWord, String city) {
        Loger.i("search keyWord/city:" + keyWord + "/" + city);

        // Each SDK call sits inside a map step, so it runs when the chain is subscribed, and any
        // exception it throws reaches the observer's onError rather than the caller.
        RxHelper.bindOnUI(Observable.just(new InputtipsQuery(keyWord, city)).map(
                new Function<InputtipsQuery, Inputtips>() {
                    @Override
                    public Inputtips apply(InputtipsQuery inputsQuery) throws Exception {
                        // setCityLimit(true) keeps the returned tips within the given city.
                        inputsQuery.setCityLimit(true);
                        return new Inputtips(getContext(), inputsQuery);
                    }
                }
        ).map(
                new Function<Inputtips, List<Tip>>() {
                    @Override
                    public List<Tip> apply(Inputtips inputtips) throws Exception {
                        // requestInputtips is the synchronous form of the tips query and returns
                        // the list directly.
                        return inputtips.requestInputtips();
                    }
                }
        ).map(new Function<List<Tip>, List<Tip>>() {
            @Override
            public List<Tip> apply(List<Tip> tipList) throws Exception {
                // Tips with no coordinate point are dropped, so every tip handed to the view has a
                // location. For example, 5 tips with 2 null points leave 3.
                List<Tip> tipsEnd = new ArrayList<>();
                for (Tip t : tipList) {
                    if (t.getPoint() != null) {
                        tipsEnd.add(t);
                    }
                }
                return tipsEnd;
            }
        }), new ProgressObserverImplementation<List<Tip>>(this) {

            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(List<Tip> tips) {
                super.onNext(tips);
                getView().getSearchedPoiList(tips);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false));
    }

    public void getGeocodeFromTip(@NonNull final Tip tip) {
        RxHelper.bindOnUI(Observable.just(tip).map(new Function<Tip, GeocodeQuery>() {
            @Override
            public GeocodeQuery apply(Tip tip) throws Exception {
                // The query text joins district and name with no separator, and the tip's adcode
                // is passed as the city argument.
                return new GeocodeQuery(tip.getDistrict() + tip.getName(), tip.getAdcode());
            }
        }).map(new Function<GeocodeQuery, List<GeocodeAddress>>() {
            @Override
            public List<GeocodeAddress> apply(GeocodeQuery geocodeQuery) throws Exception {
                GeocodeSearch geocodeSearch = new GeocodeSearch(getContext());
                return geocodeSearch.getFromLocationName(geocodeQuery);
            }
        }).map(new Function<List<GeocodeAddress>, GeocodeAddress>() {
            @Override
            public GeocodeAddress apply(List<GeocodeAddress> geocodeAddresses) throws Exception {
                // Only the first geocode match is used. An empty result makes get(0) throw
                // IndexOutOfBoundsException, which reaches onError, so getSearchedLocation is not
                // called.
                return geocodeAddresses.get(0);
            }
        }), new ProgressObserverImplementation<GeocodeAddress>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                getView().showSearching();
            }

            @Override
            public void onNext(GeocodeAddress gAddress) {
                super.onNext(gAddress);
                // The Location keeps the name of the tip passed to getGeocodeFromTip alongside the
                // geocoded address.
                Location loc = new Location(gAddress, tip.getName());
                getView().getSearchedLocation(loc);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                getView().dismissSearching();
            }
        }.setShow(false));
    }
}
