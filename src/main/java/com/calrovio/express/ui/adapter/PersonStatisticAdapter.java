/*
 * Binds one row per PersonStatisticItem through BaseQuickAdapter, which inflates the layout given
 * to the constructor and calls convert for each item.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovio.express.R;
import com.calrovio.express.model.PersonStatistic;

import java.util.List;

public class PersonStatisticAdapter extends BaseQuickAdapter<PersonStatistic.PersonStatisticItem, BaseViewHolder> {
    public PersonStatisticAdapter(int layoutResId, @Nullable List<PersonStatistic.PersonStatisticItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonStatistic.PersonStatisticItem item) {
        // Fills the date, dispatch count, signed count and delivery rate views by id, so the
        // layout passed in must contain all four ids.
        helper.setText(R.id.tv_statistic_date, item.getDate());

        helper.setText(R.id.tv_send_num, item.getDispatchCounts());
        helper.setText(R.id.tv_sign_num, item.getReceiverCounts());
        helper.setText(R.id.tv_percent, item.getDeliveryRate());
    }
}
