package com.calrovio.express.ui.adapter;

import android.support.annotation.Nullable;

import com.amap.api.services.core.PoiItem;
import com.calrovio.express.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Nearby places: each row shows the place's name (tv_name) and its address (tv_address) in the
 * caller's row layout.
 */
public class MyLocationAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public MyLocationAdapter(int layoutResId, @Nullable List<PoiItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_address, item.getSnippet());
    }
}
