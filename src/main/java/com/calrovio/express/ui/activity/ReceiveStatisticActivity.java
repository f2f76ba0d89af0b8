/*
 * Shows courier monthly statistics in an expandable list with pull-to-refresh and load-more. It
 * gives the contract its refresh layout, adapter and request body through getters. It shows the
 * loading, empty and all-loaded states through contract callbacks. Tapping a group does nothing,
 * and changeGroup, the adapter's GroupExtend hook registered in initView, expands every group.
 */
package com.calrovio.express.ui.activity;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.member.CourierMonthRequestBean;
import com.calrovio.express.model.member.CourierMonthStatistic;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.IAppListAdapter;
import com.calrovio.express.ui.adapter.ReceiverStatisticAdapter;
import com.calrovio.express.ui.contract.ReceiveStatisticContract;
import com.calrovio.express.ui.presenter.ReceiverStatisticPresenter;
import com.calrovio.express.view.TitleManager;

import java.util.ArrayList;

import net.gtr.framework.util.ToastUtil;

public class ReceiveStatisticActivity extends BaseMvpActivity<ReceiverStatisticPresenter> implements ReceiveStatisticContract.View, ReceiverStatisticAdapter.GroupExtend {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.view_loading)
    ProgressBar viewLoading;
    @BindView(R.id.view_no_data)
    TextView viewNoData;
    @BindView(R.id.expandableListView)
    ExpandableListView expandableListView;
    ReceiverStatisticAdapter receiverStatisticAdapter;

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        return builder.setTitle(getResources().getString(R.string.send_statistic));
    }

    @Override
    public void initView() {
        super.initView();
        // The adapter starts with an empty list; rows arrive later through the presenter's loads.
        receiverStatisticAdapter = new ReceiverStatisticAdapter(this, new ArrayList<>());
        receiverStatisticAdapter.setGroupExtend(this);
        expandableListView.setAdapter(receiverStatisticAdapter);
        // Returning true consumes every group click, so a tap neither collapses nor expands a
        // group.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        // The first page is requested right away. Load-more calls the same method again, and
        // pull-to-refresh uses refreshListData instead.
        mPresenter.requireListData();
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPresenter.requireListData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshListData();
            }
        });
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void onResult(int position) {

    }

    @Override
    public void hideProgress() {
        viewLoading.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataFlag(boolean isEmpty) {
        // The null check lets this callback run even when the empty-state view is not bound.
        if (viewNoData != null) {
            viewNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Nullable
    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Nullable
    @Override
    public IAppListAdapter<CourierMonthStatistic> getAdapter() {
        return receiverStatisticAdapter;
    }

    @Override
    public void onLoadDataEnd(boolean b) {
        // True means every page has been loaded, so a toast with the load_all text is shown.
        if (b) {
            ToastUtil.shortShow(getResources().getString(R.string.load_all));
        }
    }

    @Nullable
    @Override
    public Object getRequest() {
        // A new request object is built on each call, so each load reads the current user's uuid.
        CourierMonthRequestBean courierMonthRequestBean = new CourierMonthRequestBean();
        // Every request carries the current user's uuid. If App.getUser() returns null, this
        // throws a NullPointerException.
        courierMonthRequestBean.setUuid(App.getUser().getUuid());
        return courierMonthRequestBean;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_receiver_statistic_layout;
    }

    @Override
    public void changeGroup() {
        // Expands each group from 0 up to the adapter's current group count; with no groups,
        // nothing happens.
        for (int i = 0; i < receiverStatisticAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }
}
