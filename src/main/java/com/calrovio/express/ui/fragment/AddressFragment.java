/*
 * Lists the user's addresses filtered by a category taken from the fragment arguments, and in pick
 * mode returns a tapped address to the calling activity. initView reads "cate" and an action
 * stored under the Intent class name. Without arguments the list shows "all", and no tap handler
 * is installed. Loading is started by doLazyLoad, pull-to-refresh and load-more through the
 * injected presenter. getRequest supplies the category filter, except for "common", which goes
 * through the common-address calls with a null request.
 */
package com.calrovio.express.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.ui.BaseMvpFragment;
import com.calrovio.express.ui.adapter.AddressAdapter;
import com.calrovio.express.ui.adapter.IAppListAdapter;
import com.calrovio.express.ui.contract.AddressListContract;
import com.calrovio.express.ui.presenter.AddressListPresenter;
import com.calrovio.express.util.ScreenUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

public class AddressFragment extends BaseMvpFragment<AddressListPresenter> implements AddressListContract.View {


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.tvHintTitle)
    TextView tvHintTitle;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.viewNoData)
    View viewNoData;

    /**
     * Category that selects the filter, and stays "all" unless the arguments say otherwise.
     */
    private String addressCate = "all";
    /**
     * ACTION_PICK turns row taps into a result for the calling activity. With the default
     * ACTION_VIEW, this fragment installs no tap handler.
     */
    private String intentAction = Intent.ACTION_VIEW;

    /**
     * Holds the addrType last computed by getRequest and is overwritten on each call.
     */
    private String type = "";


    private AddressAdapter adapter = new AddressAdapter();

    @Override
    public int getLayout() {
        return R.layout.fragment_address;
    }


    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null) {
            // cate is read as a Serializable and cast, so a value that is not a String throws
            // ClassCastException here.
            addressCate = (String) getArguments().getSerializable("cate");
            intentAction = getArguments().getString(Intent.class.getName(), Intent.ACTION_VIEW);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        DefaultItemDecoration mItemDecoration = new DefaultItemDecoration(
                ContextCompat.getColor(getContext(), R.color.colorTransparent),
                ScreenUtil.getScreenWidth(getContext()),
                20);
        recyclerView.addItemDecoration(mItemDecoration);
        // In pick mode the row's tag carries the Address itself. It is sent back under the Address
        // class name with RESULT_OK, and the host activity is finished.
        if (Intent.ACTION_PICK.equals(intentAction)) {
            adapter.setOnClick(v -> {
                Address address = (Address) v.getTag();
                if (Intent.ACTION_PICK.equals(intentAction) && getActivity() != null) {
                    Intent data = new Intent();
                    data.putExtra(Address.class.getName(), address);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                }
            });
        }
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getAddressData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshAddressData();
            }
        });
    }

    @Override
    public void doLazyLoad() {
        super.doLazyLoad();
        getAddressData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }


    @Override
    public String getAddressCate() {
        return addressCate;
    }

    @Override
    public AddressRequest getRequest() {
        Log.i("cate", addressCate);
        if (isCommonAddress()) {
            return null;
        }
        // Maps the category to addrType: "all" and unknown values give "", "sender" gives "1", and
        // "receiver" gives "2". For example, cate "receiver" yields a request with addrType "2",
        // the user's phone and addUserType "2".
        switch (addressCate) {
            case "all":
                type = "";
                break;
            case "sender":
                type = "1";
                break;
            case "receiver":
                type = "2";
                break;
            case "common":
                type = "3";
                break;
            default:
                type = "";
                break;
        }
        AddressRequest request = new AddressRequest();
        // Requires App.getUser() to return a user, since a null user throws here.
        request.addUserPhone = App.getUser().getPhone();
        request.addUserType = "2";
        request.addrType = type;
        return request;

    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataFlag(boolean isEmpty) {
        if (viewNoData != null)
            viewNoData.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public IAppListAdapter<Address> getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadDataEnd(boolean showTips) {

    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Common addresses are loaded by separate presenter calls and get a null request.
     */
    private boolean isCommonAddress() {
        return "common".equals(addressCate);
    }

    /**
     * Used for the first load and for load-more.
     */
    private void getAddressData() {
        if (isCommonAddress()) {
            mPresenter.getAllCommonAddress();
        } else {
            mPresenter.requireListData();
        }
    }

    /**
     * Used for pull-to-refresh.
     */
    private void refreshAddressData() {
        if (isCommonAddress()) {
            mPresenter.refreshCommonListData();
        } else {
            mPresenter.refreshListData();
        }
    }
}
