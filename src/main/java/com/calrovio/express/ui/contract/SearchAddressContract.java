/*
 * Defines a location search view that supplies the query text, shows and hides a searching state,
 * and receives either one found Location or a list of input tips (Tip). The presenter adds no
 * methods of its own.
 */
package com.calrovio.express.ui.contract;

import android.support.annotation.NonNull;

import com.amap.api.services.help.Tip;
import com.calrovio.express.model.Location;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

import java.util.List;

public interface SearchAddressContract {

    interface View extends BaseView {

        String getSearchContent();

        void onError(Throwable throwable);

        void showSearching();

        void dismissSearching();

        void getSearchedLocation(@NonNull Location location);

        void getSearchedPoiList(@NonNull List<Tip> locationList);
    }

    interface Presenter extends BasePresenter<SearchAddressContract.View> {


    }
}
