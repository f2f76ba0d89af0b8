/*
 * Paged list of members with pull-to-refresh and load-more; tapping a row opens
 * CourierInfoActivity for that member. The presenter does the loading and reaches back into this
 * view through the contract: it takes the refresh layout and the adapter, toggles the loading
 * indicator, and shows or hides the empty view. The first page is requested once the list, click
 * handler and refresh listeners are in place.
 */
package com.calrovio.express.ui.activity.courier;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.calrovio.express.R;
import com.calrovio.express.model.member.MemberInfoBean;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.IAppListAdapter;
import com.calrovio.express.ui.adapter.RecycleViewDivider;
import com.calrovio.express.ui.adapter.member.MemberListAdapter;
import com.calrovio.express.ui.contract.MemberListContract;
import com.calrovio.express.ui.presenter.MemberListPresenter;
import com.calrovio.express.view.TitleManager;

import java.util.ArrayList;

public class CourierListActivity extends BaseMvpActivity<MemberListPresenter> implements MemberListContract.View {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.view_loading)
    ProgressBar viewLoading;
    @BindView(R.id.view_no_data)
    TextView viewNoData;
    private LinearLayoutManager mManager;
    /**
     * Also handed to the presenter as an IAppListAdapter through getAdapter, which is how loaded
     * pages reach the list.
     */
    MemberListAdapter membereListAdapter;

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        return builder.setTitle(getResources().getString(R.string.courier_list));
    }

    @Override
    public void initView() {
        super.initView();
        mManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.HORIZONTAL));
        // Starts empty; rows arrive only through the presenter.
        membereListAdapter = new MemberListAdapter(R.layout.item_member_list_info,new ArrayList<>());
        recyclerView.setAdapter(membereListAdapter);
        membereListAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this,CourierInfoActivity.class);
            Bundle  bundle = new Bundle();
            // The cast relies on every adapter item being a MemberInfoBean; "serial" is the key
            // CourierInfoActivity.init reads.
            bundle.putSerializable("serial",(MemberInfoBean) adapter.getItem(position));
            intent.putExtras(bundle);
            startActivity(intent);
        });
        //刷新控件初始化
        refreshLayout.setEnableLoadmore(true);
        // Both gestures are enabled: load-more asks for further data with requireListData, and
        // pull-to-refresh calls refreshListData.
        refreshLayout.setEnableRefresh(true);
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
        // The first load uses requireListData, the same call load-more uses.
        mPresenter.requireListData();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_member_list_layout;
    }


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    /**
     * 显示错误信息信息
     *
     * @param errorMsg 错误信息
     */
    @Override
    public void onError(Throwable errorMsg) {

    }

    /**
     * 显示数据(成功)
     *
     * @param nameRes
     */
    @Override
    public void onResult(int nameRes) {

    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgress() {
        // Hides the loading indicator; showProgress makes it visible again.
        viewLoading.setVisibility(View.GONE);
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgress() {
        viewLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 显示空的View
     *
     * @param showNoDataFlag 是否显示
     */
    @Override
    public void showDataFlag(boolean showNoDataFlag) {
        // Shows the empty view for a true value and hides it for a false value.
        if (showNoDataFlag) {
            // The empty view is shown only when the presenter passes true.
            viewNoData.setVisibility(View.VISIBLE);
        } else {
            viewNoData.setVisibility(View.GONE);
        }
    }

    /**
     * 获取RefreshLayout
     *
     * @return RefreshLayout
     */
    @Nullable
    @Override
    public SmartRefreshLayout getRefreshLayout() {
        // Gives the presenter this screen's refresh layout.
        return refreshLayout;
    }

    /**
     * 获取加载数据的适配器
     *
     * @return IAppListAdapter
     */
    @Nullable
    @Override
    public IAppListAdapter<MemberInfoBean> getAdapter() {
        // Returns the same adapter that is set on the RecyclerView, so the presenter's updates
        // show directly.
        return membereListAdapter;
    }

    /**
     * 请求加载的数据请求类
     *
     * @return request 请求类
     */
    @Nullable
    @Override
    public Object getRequest() {
        // This screen supplies no request object; the presenter receives null.
        return null;
    }

    /**
     * 显示加载后的数据(成功)
     *
     * @param showTips 是否显示提示
     */
    @Override
    public void onLoadDataEnd(boolean showTips) {

    }
}
