/*
 * Supplies the city address list through one lazily created instance, from an in-memory cache when
 * one survives and otherwise from the network API. getCityAddressList puts the cache observable
 * before the network one and keeps only the first emitted list, so a cache hit means the network
 * call is never made. A non-empty network result refills the cache for later calls.
 */
package com.calrovio.express.model.address;

import com.calrovio.express.api.XlNetApi;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class CityAddressManager {
    /**
     * The collector may clear the cached list under memory pressure.
     * The next request then goes back to the network.
     */
    private SoftReference<List<CityAddress.CityAddressInfo>> softReference;
    private static volatile CityAddressManager mInstance;

    private CityAddressManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the second null check see a fully built
     * instance.
     */
    public static CityAddressManager getInstance() {
        if (mInstance == null) {
            synchronized (CityAddressManager.class) {
                if (mInstance == null) {
                    mInstance = new CityAddressManager();
                }
            }
        }
        return mInstance;
    }

    private Observable<List<CityAddress.CityAddressInfo>> getCityAddressMemoryList() {

        return Observable.create(new ObservableOnSubscribe<List<CityAddress.CityAddressInfo>>() {

            @Override
            public void subscribe(ObservableEmitter<List<CityAddress.CityAddressInfo>> e) throws Exception {
                // Reads the field once so the null check and get() use the same reference. It
                // emits nothing when the list was cleared or is empty, so concat moves on to the
                // network.
                SoftReference<List<CityAddress.CityAddressInfo>> ref = softReference;
                List<CityAddress.CityAddressInfo> cached = ref != null ? ref.get() : null;
                if (cached != null && cached.size() != 0) {
                    e.onNext(cached);
                }
                e.onComplete();
            }
        });
    }

    public Observable<List<CityAddress.CityAddressInfo>> getNetWorkList() {

        return XlNetApi.getInstance().getCityNames(new AddressRequestBean(""))
                .map(new Function<CityAddress.CityAddressObj, List<CityAddress.CityAddressInfo>>() {
                    @Override
                    public List<CityAddress.CityAddressInfo> apply(CityAddress.CityAddressObj currentIdResponse) throws Exception {
                        List<CityAddress.CityAddressInfo> result = currentIdResponse.getList();
                        // Empty results are returned but not cached, so the next request tries the
                        // network again.
                        if (result.size() > 0) {

                            softReference = new SoftReference<>(result);
                        }
                        return result;
                    }
                });
    }

    public Observable<List<CityAddress.CityAddressInfo>> getCityAddressList() {
        // If neither source emits, first falls back to a new empty list. An empty network list is
        // itself emitted, and network errors reach the subscriber.
        return Observable.concat(getCityAddressMemoryList(), getNetWorkList()).first(new ArrayList<CityAddress.CityAddressInfo>()).toObservable();
    }


}
