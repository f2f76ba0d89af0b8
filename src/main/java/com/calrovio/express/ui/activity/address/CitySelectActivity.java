/*
 * Lets the user pick a city and returns the chosen city's name to whoever started this screen. The
 * city can come from an alphabetically grouped list with sticky headers and a side index bar, or
 * from the search screen. initView wires the list and the index bar before asking the presenter
 * for data. showResult then fills the backing list and the position-to-letter map, and the index
 * bar listener reads that map to scroll. A tap in the list and a result from the search screen end
 * the same way: the city name goes into the result intent under String's class name, and the
 * activity finishes with RESULT_OK.
 */
package com.calrovio.express.ui.activity.address;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.calrovio.express.R;
import com.calrovio.express.model.address.CityAddress;
import com.calrovio.express.model.address.CitySelectBean;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.address.CitySelectAdapter;
import com.calrovio.express.ui.contract.CitySelectContract;
import com.calrovio.express.ui.presenter.CitySelectPresenter;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.IndexBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class CitySelectActivity extends BaseMvpActivity<CitySelectPresenter> implements
        CitySelectContract.View,View.OnClickListener{
    /**
     * Request code for the search screen; onActivityResult only acts on results that carry this
     * code.
     */
    private static final int REQUEST_CODE = 1000;
    @BindView(R.id.addressRv)
    RecyclerView addressRv;
    @BindView(R.id.quickIndexBar)
    IndexBar quickIndexBar;
    @BindView(R.id.searchEditLayout)
    RelativeLayout searchEditLayout;
    /**
     * Backing list shared with the adapter; showResult refills this same instance, so the adapter
     * keeps seeing the current data without being rebuilt.
     */
    private List<CityAddress.CityAddressInfo> mSourceList;
    private CitySelectAdapter mAdapter;
    private LinearLayoutManager mManager;
    /**
     * Maps the adapter position of each group's first item to its index letter. Insertion order is
     * kept, and it is both the letter order shown on the index bar and the order the scroll lookup
     * walks.
     */
    private LinkedHashMap<Integer,String> mHeaderList = new LinkedHashMap<>();

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_city_select_layout;
    }

    @Override
    public void initView() {
        super.initView();
        // Must be created before the adapter, because the adapter is given this very list.
        mSourceList = new ArrayList<>();
        addressRv.setHasFixedSize(true);
        mAdapter = new CitySelectAdapter(this,R.layout.item_address_select_layout,mSourceList);
        mManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        addressRv.setLayoutManager(mManager);
        // The sticky header decoration reads header data from the adapter, so the adapter has to
        // exist first.
        StickyRecyclerHeadersDecoration stickyRecyclerHeadersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        addressRv.addItemDecoration(stickyRecyclerHeadersDecoration);
        addressRv.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CityAddress.CityAddressInfo data = mAdapter.getItem(position);
                String cityName = data.getCity();
                Intent intent = new Intent();
                // The key is the fully qualified name of String, so the caller must read the
                // result with String.class.getName() as well.
                intent.putExtra(String.class.getName(),cityName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Kept hidden until showResult supplies letters, so the bar is never shown empty.
        quickIndexBar.setVisibility(View.GONE);
        quickIndexBar.setOnTouchingLetterChangedListener(new IndexBar.OnTouchingLetterChangeListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Walks the map in insertion order and stops at the first position whose letter
                // equals the touched one. For example, with {0:"A", 5:"B"}, touching "B" scrolls
                // to position 5; a letter with no entry scrolls nothing.
                Iterator<Integer> iterator = mHeaderList.keySet().iterator();
                while(iterator.hasNext()){
                    Integer next = iterator.next();
                    if(mHeaderList.get(next).equals(s)){
                        // An offset of 0 puts the group's first item at the very top of the list
                        // rather than just bringing it into view.
                        mManager.scrollToPositionWithOffset(next,0);
                        break;
                    }
                }
            }

            @Override
            public void onTouchingStart(String s) {

            }

            @Override
            public void onTouchingEnd(String s) {

            }
        });
        // Loading starts only after the list and the index bar are fully wired, so results from
        // the presenter land on ready views.
        mPresenter.getCityData();
    }

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        return builder.setTitle(getResources().getString(R.string.city_list));
    }

    /**
     * 显示数据(成功)
     *
     * @param citySelectBean
     */
    @Override
    public void showResult(CitySelectBean citySelectBean) {
        // Refills the shared list in place and then notifies the adapter, keeping the adapter's
        // reference valid.
        mSourceList.clear();
        mSourceList.addAll(citySelectBean.getAddressInfoList());
        mAdapter.notifyDataSetChanged();
        // The header map is replaced wholesale, then the bar's letters are rebuilt from its values
        // in the map's order, so letters and scroll targets stay in step.
        mHeaderList.clear();
        mHeaderList.putAll(citySelectBean.getIndexBarMap());
        quickIndexBar.setNavigators(new ArrayList<String>(mHeaderList.values()));
        quickIndexBar.setVisibility(View.VISIBLE);
    }

    /**
     * 显示导航栏
     *
     * @param indexBarMap 导航栏Map
     */
    @Override
    public void showIndexBar(LinkedHashMap<Integer, String> indexBarMap) {
        // Updates letters and scroll targets the same way showResult does, but leaves the bar's
        // visibility unchanged.
        mHeaderList.clear();
        mHeaderList.putAll(indexBarMap);
        quickIndexBar.setNavigators(new ArrayList<String>(indexBarMap.values()));
    }

    @Override
    public void initListener() {
        super.initListener();
        searchEditLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.searchEditLayout:
                //查询搜索城市地址
                startActivityForResult(new Intent(this,SearchCityAddressActivity.class),REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with this request code and non-null data finishes this screen; cancelling
        // the search leaves the city list open.
        switch (resultCode){
            case RESULT_OK:
                if(requestCode ==REQUEST_CODE){
                    if (data != null){
                        // Reads the CityAddressInfo that the search screen stores under "serial";
                        // the key must match on both sides.
                        CityAddress.CityAddressInfo cityAddressInfo = (CityAddress.CityAddressInfo) data.getExtras().getSerializable("serial");
                        String cityName = cityAddressInfo.getCity();
                        Intent intent = new Intent();
                        intent.putExtra(String.class.getName(),cityName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
        }
    }
}
