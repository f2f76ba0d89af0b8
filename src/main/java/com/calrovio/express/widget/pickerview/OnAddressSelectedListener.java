package com.calrovio.express.widget.pickerview;

import com.calrovio.express.model.City;
import com.calrovio.express.model.County;
import com.calrovio.express.model.Province;

/**
 * Receives the region picked in an AddressSelector. city and county are null when the picked
 * province (or city) has no lower level.
 */
public interface OnAddressSelectedListener {
    void onAddressSelected(Province province, City city, County county);
}
