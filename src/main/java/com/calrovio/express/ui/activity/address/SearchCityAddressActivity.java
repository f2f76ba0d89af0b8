/*
 * Search screen that lists cities matching the typed text and hands the tapped one back to the
 * city list screen. The presenter receives the edit text and drives the search itself, pushing
 * matches into showResult, which refills the list the adapter shows. Tapping a row puts that
 * CityAddressInfo under "serial" in the result and finishes with RESULT_OK. The cancel text
 * finishes with no result set.
 */
package com.calrovio.express.ui.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovio.express.R;
import com.calrovio.express.model.address.CityAddress;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.RecycleViewDivider;
import com.calrovio.express.ui.adapter.address.CitySearchAdapter;
import com.calrovio.express.ui.contract.CityAddressSearchContract;
import com.calrovio.express.ui.presenter.CityAddressSearchPresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchCityAddressActivity extends BaseMvpActivity<CityAddressSearchPresenter> implements
        View.OnClickListener,CityAddressSearchContract.View{
    @BindView(R.id.showHistoryEdit)
    EditText showHistoryEdit;
    @BindView(R.id.addressRv)
    RecyclerView addressRv;
    @BindView(R.id.cancelTxt)
    TextView cancelTxt;
    /**
     * Shared with the adapter; the item click reads from it by position, so it must hold exactly
     * what the adapter displays.
     */
    List<CityAddress.CityAddressInfo> mSourceList;
    CitySearchAdapter citySearchAdapter;
    @Override
    public int getLayout() {
        return R.layout.activity_city_search_layout;
    }

    @Override
    public void initView() {
        super.initView();
        mSourceList = new ArrayList<>();
        citySearchAdapter = new CitySearchAdapter(R.layout.item_address_search_layout,mSourceList);
        addressRv.setLayoutManager(new LinearLayoutManager(this));
        addressRv.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.HORIZONTAL));
        addressRv.setAdapter(citySearchAdapter);
        citySearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The "serial" key must match what CitySelectActivity.onActivityResult reads.
                bundle.putSerializable("serial",mSourceList.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //获取联系人文本，并实现输入搜索
        mPresenter.getContactAndsearch(showHistoryEdit);
    }

    @Override
    public void initListener() {
        super.initListener();
        cancelTxt.setOnClickListener(this);
    }
    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancelTxt:
                // Finishing without setResult means the caller sees RESULT_CANCELED and keeps its
                // own screen open.
                finish();
                break;
        }
    }

    /**
     * 显示数据(成功)
     *
     * @param citySelectList
     */
    @Override
    public void showResult(List<CityAddress.CityAddressInfo> citySelectList) {
        // Clears and refills the same instance the adapter holds, then notifies the adapter, so
        // click positions still index the shown items.
        mSourceList.clear();
        mSourceList.addAll(citySelectList);
        citySearchAdapter.notifyDataSetChanged();
    }
}
