/*
 * Shows a person's package statistics: a ring gauge with today's delivery rate, today's dispatch
 * and receiver counts, overall totals, and a vertical list of per-item rows. initView builds the
 * list, adapter and divider first, then calls the presenter's getStatisticData. Results arrive
 * through showResult, which replaces the adapter's rows and fills the text views and gauge. The
 * row list is also written to the instance-state bundle as a Serializable under the class's simple
 * name, and onRestoreInstanceState reads it back into the adapter.
 */
package com.calrovio.express.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.model.PersonStatistic;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.PersonStatisticAdapter;
import com.calrovio.express.ui.adapter.RecycleViewDivider;
import com.calrovio.express.ui.contract.PersonStatisticContract;
import com.calrovio.express.ui.presenter.PersonStatisticPresenter;
import com.calrovio.express.util.ScreenUtil;
import com.calrovio.express.view.CircularRingPercentageView;
import com.calrovio.express.view.TitleManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonStatisticsActivity extends BaseMvpActivity<PersonStatisticPresenter> implements PersonStatisticContract.View {
    @BindView(R.id.circle_progress)
    CircularRingPercentageView circleProgress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_send_num)
    TextView tvSendNum;
    @BindView(R.id.tv_sign_num)
    TextView tvSignNum;
    @BindView(R.id.tv_total_send_num)
    TextView tvTotalSendNum;
    @BindView(R.id.tv_total_sign_num)
    TextView tvTotalSignNum;

    /**
     * Created in initView and passed to the adapter's constructor; onSaveInstanceState writes this
     * same list out.
     */
    List<PersonStatistic.PersonStatisticItem> mList;
    PersonStatisticAdapter mPersonStatisticAdapter;


    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getResources().getString(R.string.statistical_package));
    }

    @Override
    public void initView() {
        super.initView();
        // The list must exist before the adapter is built, because the adapter takes it in its
        // constructor.
        mList = new ArrayList<>();
        mPersonStatisticAdapter = new PersonStatisticAdapter(R.layout.activity_person_statistic_item_layout, mList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The divider is styled from a 1 dp size converted to pixels for this screen and the
        // colorHint colour.
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 0, ScreenUtil.dip2px(this, 1), getResources().getColor(R.color.colorHint), 0, 0));
        recyclerView.setAdapter(mPersonStatisticAdapter);
        // The data request is made last, after the adapter is attached, so showResult always finds
        // the adapter set up.
        mPresenter.getStatisticData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.person_statistics_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast to Serializable succeeds because mList is the ArrayList created in initView.
        outState.putSerializable(PersonStatisticsActivity.class.getSimpleName(), (Serializable) mList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored items are copied into the adapter's own data list, which is the list given in initView.
        List<PersonStatistic.PersonStatisticItem> restored = (List<PersonStatistic.PersonStatisticItem>) savedInstanceState.getSerializable(PersonStatisticsActivity.class.getSimpleName());
        // The value is null when the bundle holds nothing under this key; the adapter then keeps
        // its current rows.
        if (restored != null) {
            mPersonStatisticAdapter.getData().clear();
            mPersonStatisticAdapter.getData().addAll(restored);
            mPersonStatisticAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showResult(PersonStatistic.PersonStatisticObj personStatisticObj) {
        // The rows are cleared before adding, so repeated results replace the list instead of
        // piling up. If getList() returns null, addAll throws a NullPointerException.
        mPersonStatisticAdapter.getData().clear();
        mPersonStatisticAdapter.getData().addAll(personStatisticObj.getList());
        mPersonStatisticAdapter.notifyDataSetChanged();
        PersonStatistic.PersonStatisticItem todayPersonStatisticItem = personStatisticObj.getTodayPersonStatisticItem();
        // Today's counts and gauge change only when today's item is present; otherwise they keep
        // their previous values. To get the gauge value, the last character of the rate is cut off
        // before parsing. For example, "85.5%" becomes "85.5", which gives 85.5f. An empty rate
        // string makes substring throw.
        if (todayPersonStatisticItem != null) {
            tvSendNum.setText(todayPersonStatisticItem.getDispatchCounts());
            tvSignNum.setText(todayPersonStatisticItem.getReceiverCounts());
            // delivery rate comes with a trailing percent sign
            circleProgress
                    .setProgress(
                            (float) Double.parseDouble(todayPersonStatisticItem.getDeliveryRate().substring(0, todayPersonStatisticItem.getDeliveryRate().length() - 1)),
                            new CircularRingPercentageView.OnProgressScore() {
                                @Override
                                public void setProgressScore(float score) {

                                }
                            }
                    );
        }
        // The totals sit outside the null check, so they refresh on every result. Each count is
        // turned into a string and put into a one-argument string resource.
        tvTotalSendNum.setText(getResources().getString(R.string.total_send_express_num, String.valueOf(personStatisticObj.getTotalEntryCount())));
        tvTotalSignNum.setText(getResources().getString(R.string.total_sign_express_num, String.valueOf(personStatisticObj.getTotalSignatureCount())));
    }
}
