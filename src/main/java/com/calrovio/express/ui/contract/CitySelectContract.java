/*
 * Lets a presenter load city data and hand the view both the city data and an insertion-ordered
 * index map from integer keys to index labels.
 */
package com.calrovio.express.ui.contract;

import com.calrovio.express.model.address.CitySelectBean;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

import java.util.LinkedHashMap;

public interface CitySelectContract {

    interface View extends BaseView {

        void showResult(CitySelectBean citySelectBean);

        void showIndexBar(LinkedHashMap<Integer, String> indexMap);
    }

    interface Presenter extends BasePresenter<View> {

        void getCityData();
    }

}
