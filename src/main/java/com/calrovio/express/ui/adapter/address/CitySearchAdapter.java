/*
 * Binds city-address search results to a quick-adapter list, showing each item's city name in the
 * addressTxt view of the row layout the caller passes in.
 */
package com.calrovio.express.ui.adapter.address;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovio.express.R;
import com.calrovio.express.model.address.CityAddress;

import java.util.List;

/**
 * @description：搜索城市地址 adapter
 */
public class CitySearchAdapter extends BaseQuickAdapter<CityAddress.CityAddressInfo, BaseViewHolder> {

    public CitySearchAdapter(int layoutResId, @Nullable List<CityAddress.CityAddressInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityAddress.CityAddressInfo item) {
        // Only the city is shown; the item's other fields are not used by this row.
        helper.setText(R.id.addressTxt, item.getCity());
    }
}
