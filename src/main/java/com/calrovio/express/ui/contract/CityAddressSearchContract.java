/*
 * Connects a city search view, which displays matching city entries, with a presenter that loads
 * city data and searches using the text of a given EditText.
 */
package com.calrovio.express.ui.contract;

import android.widget.EditText;

import com.calrovio.express.model.address.CityAddress;
import com.calrovio.express.ui.BasePresenter;
import com.calrovio.express.ui.BaseView;

import java.util.List;

public interface CityAddressSearchContract {

    interface View extends BaseView {

        void showResult(List<CityAddress.CityAddressInfo> cityAddressInfos);
    }

    interface Presenter extends BasePresenter<View> {

        void getCityData();

        void getContactAndsearch(EditText editText);
    }

}
