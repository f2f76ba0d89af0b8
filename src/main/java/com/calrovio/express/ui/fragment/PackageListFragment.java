/*
 * Shows a paged list of packages for one category and lets the user sign for or reassign checked
 * packages, or a single package reported by a scanner broadcast. The chosen packages go into
 * lockedData before a picker opens with request code 25 for sign type or 24 for dispatcher, and
 * onActivityResult hands that list plus the picked value to the presenter. Finishing either action
 * broadcasts an intent named after this class, which updateReceiver answers with a refresh. Both
 * receivers are registered on the activity in onCreate and removed in onDestroy.
 */
package com.calrovio.express.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.SignTypeReason;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.BaseMvpFragment;
import com.calrovio.express.ui.activity.WareHouseOutputActivity;
import com.calrovio.express.ui.activity.other.DispatchersActivity;
import com.calrovio.express.ui.activity.other.SignTypeActivity;
import com.calrovio.express.ui.adapter.IAppListAdapter;
import com.calrovio.express.ui.adapter.PackageAdapter;
import com.calrovio.express.ui.contract.PackageListContract;
import com.calrovio.express.ui.presenter.PackageListPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class PackageListFragment extends BaseMvpFragment<PackageListPresenter> implements PackageListContract.View {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewLoading)
    ProgressBar progressBar;
    @BindView(R.id.tvHintTitle)
    TextView tvHintTitle;
    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.btnSign)
    Button btnSign;
    @BindView(R.id.btnDispatch)
    Button btnDispatch;
    @BindView(R.id.checkAllPackage)
    View checkAllPackage;
    @BindView(R.id.llOpts)
    View llOpts;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.hintBottom)
    TextView hintBottom;

    @BindView(R.id.viewNoData)
    View viewNoData;

    /**
     * Set by updateReceiver so the load that follows a sign or transfer does not play the
     * all-loaded hint; onLoadDataEnd resets it.
     */
    private boolean completeRefresh = false;
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            completeRefresh = true;
            mPresenter.refreshListData();
        }
    };

    /**
     * Scanner broadcasts are ignored unless this fragment is visible, so a hidden page does not
     * react.
     */
    private BroadcastReceiver scannerReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Loger.i("onReceive");
            if(!isFragmentVisible()){
                Loger.i(PackageListFragment.this+" is not visible");
                return;
            }
            // The trimmed "scannerdata" extra is passed to mPresenter.requireSignData; an intent
            // without that extra is ignored.
            if(Objects.equals(intent.getAction(),"com.android.server.scannerservice.broadcast")) {
                String key = "scannerdata";
                if (intent.hasExtra(key)) {
                    String barcode = intent.getStringExtra(key).trim();
                    mPresenter.requireSignData(barcode);
                }
            }
        }
    };

    /**
     * Category index read from the "cate" argument; it is the request value, the index in
     * updateTotal's broadcast, and the value 1 keeps the action bar hidden in showDataFlag.
     */
    private int packageTypeCate = 0;
    private PackageAdapter adapter = new PackageAdapter();
    /**
     * Packages chosen before a picker screen opens, kept until its result reaches
     * onActivityResult.
     */
    private List<ServerPackage> lockedData = new ArrayList<>();

    @Override
    public void signatureRequire(ServerPackage serverPackage) {
        // The dialog offers sign or transfer for this one package; either choice replaces
        // lockedData with just it and opens the matching picker.
        showConfirmDialog(serverPackage.toDialogString(), "签收", (v) -> {
            lockedData.clear();
            lockedData.add(serverPackage);
            Intent intent = new Intent(getContext(), SignTypeActivity.class);
            startActivityForResult(intent, 25);
        }, "转派", v1 -> {
            lockedData.clear();
            lockedData.add(serverPackage);
            Intent intent = new Intent(getContext(), DispatchersActivity.class);
            startActivityForResult(intent, 24);
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            // Registered on the host activity, so both receivers live from onCreate to onDestroy,
            // not only while the view exists.
            getActivity().registerReceiver(updateReceiver, new IntentFilter(PackageListFragment.class.getName()));
            getActivity().registerReceiver(scannerReceiver,new IntentFilter("com.android.server.scannerservice.broadcast"));
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hint_bottom is formatted with App.DataDays as its argument.
        hintBottom.setText(getString(R.string.hint_bottom, App.DataDays));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a denial is reported; granting does not place the call, so the user taps the number
        // again.
        if (requestCode == BaseActivity.REQUEST_CODE_REQUIRE_PERMISSION_CALL) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("需要开权限后才能拨打电话");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(updateReceiver);
            getActivity().unregisterReceiver(scannerReceiver);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_packages;
    }

    @Override
    public void updateTotal(int total) {
        if (getActivity() != null) {
            // Broadcasts under WareHouseOutputActivity's class name with this page's index and the
            // total as text, e.g. category 2 holding 17 packages sends index 2 and title "17".
            Intent intent = new Intent(WareHouseOutputActivity.class.getName());
            intent.putExtra("index", packageTypeCate);
            intent.putExtra("title", String.valueOf(total));
            getActivity().sendBroadcast(intent);
        }
    }

    @Override
    public void signatureComplete() {
        final Intent intent = new Intent(PackageListFragment.class.getName());
        // Sent through the application context to the action updateReceiver listens for, so any
        // registered instance refreshes.
        App.getContext().sendBroadcast(intent);
    }

    @Override
    public void transferComplete() {
        final Intent intent = new Intent(PackageListFragment.class.getName());
        App.getContext().sendBroadcast(intent);
    }

    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null) {
            // The argument must be present as an Integer under "cate"; without arguments the
            // category stays 0.
            packageTypeCate = (int) getArguments().getSerializable("cate");
        }
        // The action bar starts hidden; showDataFlag shows it once data arrives, except for
        // category 1.
        llOpts.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setCallClick(view -> {
            // The row's tag carries the phone number and an empty tag does nothing; without
            // CALL_PHONE permission it is requested, otherwise a call confirm is shown.
            if (!view.getTag().toString().isEmpty()) {
                String phone = view.getTag().toString();
                if (ActivityCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            getBaseActivity(), new String[]{Manifest.permission.CALL_PHONE}, BaseActivity.REQUEST_CODE_REQUIRE_PERMISSION_CALL);
                } else {
                    showCallConfirm(phone);
                }
            }
        }, (isAnySelect, isAllSelect) -> {
            // Sign and dispatch need at least one checked package; the check-all view mirrors
            // whether every row is checked.
            btnSign.setEnabled(isAnySelect);
            btnDispatch.setEnabled(isAnySelect);
            checkAllPackage.setSelected(isAllSelect);
        });
        checkAllPackage.setSelected(false);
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
        mPresenter.requireListData();
        btnSign.setOnClickListener(v -> {
            lockedData.clear();
            lockedData.addAll(adapter.getCheckedData());
            Intent intent = new Intent(getContext(), SignTypeActivity.class);
            startActivityForResult(intent, 25);
        });
        btnDispatch.setOnClickListener(v -> {
            lockedData.clear();
            lockedData.addAll(adapter.getCheckedData());
            Intent intent = new Intent(getContext(), DispatchersActivity.class);
            startActivityForResult(intent, 24);
        });
        checkAllPackage.setOnClickListener(v -> {
            // Toggles its own selected state first, then checks or unchecks every row to match.
            boolean selected = !v.isSelected();
            v.setSelected(selected);
            if (selected) {
                adapter.selectAll();
            } else {
                adapter.unSelectAll();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does nothing and leaves lockedData as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 24) {// dispatch
                // Uses the packages locked when the picker was launched, together with the
                // dispatcher the picker returned.
                List<ServerPackage> serverPackages = lockedData;
                Dispatcher dispatcher = (Dispatcher) data.getSerializableExtra(Dispatcher.class.getName());
                mPresenter.transfer(serverPackages, dispatcher);
            }
            if (requestCode == 25) {// sign
                List<ServerPackage> serverPackages = lockedData;
                SignTypeReason signTypeReason = (SignTypeReason) data.getSerializableExtra(SignTypeReason.class.getName());
                mPresenter.signature(serverPackages, signTypeReason);
            }
        }
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public String getRequest() {
        return String.valueOf(packageTypeCate);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDataFlag(boolean show) {
        // With data, the no-data view is hidden and the action bar shown, except for category 1,
        // which never shows it.
        if (viewNoData != null) {
            if (show) {
                llOpts.setVisibility(View.GONE);
                viewNoData.setVisibility(View.VISIBLE);
            } else {
                viewNoData.setVisibility(View.GONE);
                if (1 == packageTypeCate) {
                    llOpts.setVisibility(View.GONE);
                } else {
                    llOpts.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public IAppListAdapter<ServerPackage> getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadDataEnd(boolean showTips) {
        // Example: after a sign completes, the broadcast sets the flag, the refresh finishes, and
        // this call clears the flag without a hint; the next load end plays it normally.
        if (completeRefresh) {
            completeRefresh = false;
        } else {
            if (showTips) {
                playTitleHint(getString(R.string.load_all), tvHintTitle);
            }
        }
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }
}
