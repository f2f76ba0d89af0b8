/*
 * Runs one search screen whose behavior is chosen by a SearchType: address book, station orders,
 * the user's own orders, dispatch packages, a combined order-and-package search, or a barcode
 * search. init reads the type, an optional starting keyword and an open action from Intent extras
 * keyed by class names, and the same keys carry them through saved instance state. initView binds
 * the adapter and click handlers for that type, then installs a query listener that checks the
 * text and asks mPresenter to search. Results come back through the onSuccess callbacks, which
 * fill the adapter and the hint line. Dispatching or signing a package first opens a picker
 * activity, with the package held in checkedDataTmp; its result goes to the presenter, and
 * completion reruns the search.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.AppList;
import com.calrovio.express.model.Dispatcher;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.SearchResult;
import com.calrovio.express.model.SearchResultItem;
import com.calrovio.express.model.SignTypeReason;
import com.calrovio.express.model.ToastBean;
import com.calrovio.express.model.requset.AddressRequest;
import com.calrovio.express.model.response.calrovio.ServerPackage;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.activity.other.DispatchersActivity;
import com.calrovio.express.ui.activity.other.SignTypeActivity;
import com.calrovio.express.ui.adapter.AddressAdapter;
import com.calrovio.express.ui.adapter.OrderAdapter;
import com.calrovio.express.ui.adapter.OrderWithPackageAdapter;
import com.calrovio.express.ui.adapter.PackageSearchAdapter;
import com.calrovio.express.ui.adapter.SpacesItemDecoration;
import com.calrovio.express.ui.contract.SearchCenterContract;
import com.calrovio.express.ui.fragment.OrderType;
import com.calrovio.express.ui.presenter.SearchCenterPresenter;
import com.calrovio.express.util.JudgeUtil;
import com.calrovio.express.util.Util;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

/**
 * Implements SearchCenterContract.View so mPresenter can drive the progress bar, the hint text and
 * the adapters of this screen.
 */
public class SearchCenterActivity extends BaseMvpActivity<SearchCenterPresenter> implements SearchCenterContract.View,
        ActivityNeedLocation {

    /**
     * 显示加载动画
     */
    @BindView(R.id.pgSearch)
    ProgressBar pgSearch;

    /**
     * Hidden just before finishing when a logistics-number search finds exactly one order and
     * jumps straight to its detail.
     */
    @BindView(R.id.rootView)
    View rootView;

    /**
     * 搜索内容
     */
    @BindView(R.id.etSearchView)
    SearchView etSearchView;

    /**
     * 返回键
     */
    @BindView(R.id.ivback)
    ImageView ivBack;

    /**
     * 返回键
     */
    @BindView(R.id.tvback)
    TextView tvBack;

    /**
     * list控件
     */
    @BindView(R.id.recyclerViewSearch)
    RecyclerView recyclerViewSearch;

    /**
     * 底部提示
     */
    @BindView(R.id.tvBottomHint)
    TextView tvBottomHint;

    /**
     * 中部提示
     */
    @BindView(R.id.tvSearchHint)
    TextView tvSearchHint;

    /**
     * 取消按钮,直接关闭页面
     */
    @BindView(R.id.tvSearchCancel)
    TextView tvSearchCancel;

    /**
     * Its focusability follows requestKey in renderSearchHint: focusable only when a starting
     * keyword exists.
     */
    @BindView(R.id.rlEtSearchView)
    RelativeLayout rlEtSearchView;

    /**
     * Read once, when allOrderAdapter is constructed below; field initializers run in declaration
     * order, so the adapter receives false, and later changes to this field do not reach it.
     */
    private boolean isShowBuyAgain = false;

    /**
     * 打开方式,为 ACTION_PICK 时点击地址会返回选中的地址
     */
    private String intentAction = Intent.ACTION_VIEW;

    /**
     * 订单搜索,包括派件搜索 适配器
     */
    private OrderWithPackageAdapter orderWithPackageAdapter = new OrderWithPackageAdapter();

    /**
     * 收件订单适配器
     */
    private OrderAdapter allOrderAdapter = new OrderAdapter(isShowBuyAgain);

    /**
     * 派件搜索适配器
     */
    private PackageSearchAdapter allPackageAdapter = new PackageSearchAdapter();

    /**
     * 地址簿的适配器
     */
    private AddressAdapter addressAdapter = new AddressAdapter();


    /**
     * 搜索的类型
     */
    private SearchType searchType;

    /**
     * 搜索关键字,打开页面时不为空则直接进行搜索
     */
    private String requestKey;

    /**
     * Created in onCreate and set to null in onDestroy. It opens order detail screens from the
     * list handlers and receives any activity result not claimed by request codes 24 or 25.
     */
    private OrderDetailRoute orderDetailRoute;

    /**
     * The one package whose dispatcher or sign type is being picked. Each dispatch or signature
     * tap overwrites it, and onActivityResult reads it for request codes 24 and 25.
     */
    private ServerPackage checkedDataTmp;

    @Override
    public int getLayout() {
        return R.layout.activity_search_center;
    }

    /**
     * Each extra is read only when present, so missing ones keep the field defaults: searchType
     * null, requestKey null, intentAction ACTION_VIEW. The keys are class names, for example
     * String.class.getName() for the keyword, matching onSaveInstanceState and the show-more
     * Bundle built in initView.
     */
    @Override
    public void init() {
        super.init();
        if (getIntent().hasExtra(SearchType.class.getName())) {
            searchType = (SearchType) getIntent().getSerializableExtra(SearchType.class.getName());
        }
        if (getIntent().hasExtra(String.class.getName())) {
            requestKey = getIntent().getStringExtra(String.class.getName());
        }
        if (getIntent().hasExtra(Intent.class.getName())) {
            intentAction = getIntent().getStringExtra(Intent.class.getName());
        }
        if (getIntent().hasExtra(SearchResultItem.Source.class.getName())) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the three values under the same class-name keys init reads. requestKey here is
        // the last text taken by getSearchContent, which may differ from the keyword the screen
        // was opened with.
        super.onSaveInstanceState(outState);
        outState.putSerializable(SearchType.class.getName(), searchType);
        outState.putString(String.class.getName(), requestKey);
        outState.putString(Intent.class.getName(), intentAction);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The order list and show-more handlers set the box INVISIBLE before leaving for another
        // screen; this brings it back on return.
        if (etSearchView.getVisibility() != View.VISIBLE) {
            // 延迟20毫秒后重新显示搜索框
            RxHelper.delayRun(20, TimeUnit.MILLISECONDS, () -> etSearchView.setVisibility(View.VISIBLE));
        }

        Util.getCopy(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Replaces the values init read from the Intent with the saved copies, so a recreated
        // screen keeps its mode and its last query.
        searchType = (SearchType) savedInstanceState.getSerializable(SearchType.class.getName());
        requestKey = savedInstanceState.getString(String.class.getName());
        intentAction = savedInstanceState.getString(Intent.class.getName());
    }

    /**
     * Resets the screen to its empty-query state. It clears the adapter for the current type, sets
     * the middle and bottom hints and hides the progress bar. initView calls it, and so does every
     * query listener when the text becomes empty.
     */
    private void renderSearchHint() {
        // For example, requestKey "123" makes the container focusable, while null or "" does not.
        rlEtSearchView.setFocusable(!TextUtils.isEmpty(requestKey));
        rlEtSearchView.setFocusableInTouchMode(!TextUtils.isEmpty(requestKey));

        // App.DataDays fills the placeholder in R.string.hint_bottom.
        tvBottomHint.setText(getString(R.string.hint_bottom, App.DataDays));

        // searchType must be set by now, because a switch on a null enum throws
        // NullPointerException. BarCode has no case, so for it only the focus flags, the bottom
        // hint and the progress bar change.
        switch (searchType) {
            case OrderAndDispatch:
                // The combined search keeps the middle hint hidden, here and in
                // onSuccessOrderWithPackage, so the text set next is not shown for this type.
                tvSearchHint.setVisibility(View.GONE);
                tvBottomHint.setVisibility(View.VISIBLE);
                tvSearchHint.setText("搜索收件订单、派件订单");
                // Each case empties the adapter for its own type by passing null.
                orderWithPackageAdapter.setData(null);
                break;
            case Dispatch:
                tvSearchHint.setText("搜索派件订单");
                tvBottomHint.setVisibility(View.VISIBLE);
                allPackageAdapter.setData(null);
                break;
            case Order:
                tvSearchHint.setText("搜索站点收件订单");
                tvBottomHint.setVisibility(View.VISIBLE);
                allOrderAdapter.setData(null);
                break;
            case MineOrder:
                tvSearchHint.setText("搜索我的收件订单");
                allOrderAdapter.setData(null);
                break;
            case AddressBook:
                tvSearchHint.setText("搜索地址簿");
                addressAdapter.setData(null);
                break;
        }
        pgSearch.setVisibility(View.GONE);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    public void initView() {
        super.initView();

        // Keeps the soft keyboard from opening together with the screen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerViewSearch.setLayoutManager(linearLayoutManager);
        // This decoration sits at index 0; the BarCode and OrderAndDispatch cases remove it again
        // with removeItemDecorationAt(0).
        recyclerViewSearch.addItemDecoration(new SpacesItemDecoration());

        // Runs before the switch so the length-limiting watcher is already on the query field when
        // a starting keyword is set at the end.
        setSearchView();

        // Each case binds one adapter, its click handlers and a query listener. The listeners must
        // exist before the setQuery call at the end of this method, because that call submits
        // requestKey through them.
        switch (searchType) {
            case AddressBook:
                recyclerViewSearch.setAdapter(addressAdapter);
                // Only a pick launch returns the tapped address. With the default ACTION_VIEW, the
                // address adapter gets no click handler here.
                if (intentAction.equals(Intent.ACTION_PICK)) {
                    addressAdapter.setOnClick(v -> {
                        // The row's tag carries its Address, which is returned under
                        // Address.class.getName() with RESULT_OK, and then the screen closes.
                        Address address = (Address) v.getTag();
                        Intent data = new Intent();
                        data.putExtra(Address.class.getName(), address);
                        setResult(RESULT_OK, data);
                        finish();
                    });
                }
                etSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // JudgeUtil decides whether the text is acceptable. A false flag shows its
                        // message and sends no request.
                        ToastBean toastBean = JudgeUtil.judgeSearch(query);
                        if (!toastBean.flag) {
                            ToastUtil.show(toastBean.toast);
                        } else {
                            // This is the only search that hands the query itself to the
                            // presenter; getAddressRequest copies it into several fields.
                            mPresenter.refreshSearchAddress(getAddressRequest(query));
                        }
                        // Returning false lets SearchView carry on with its default submit
                        // handling after this.
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Clearing the box restores the empty state rather than searching.
                        if (TextUtils.isEmpty(newText)) {
                            renderSearchHint();
                        }
                        return false;
                    }
                });
                break;
            case Order:
                recyclerViewSearch.setAdapter(allOrderAdapter);
                // Accept asks for confirmation first. The row's Order is in its plain tag and its
                // list position is under R.id.magic_id; both go to mPresenter.accept. A success
                // arrives in onAcceptSuccess, which reruns the search.
                allOrderAdapter.setAcceptOrderOnClickListener(acceptOrder -> {
                    showConfirmDialog("是否确认接单？", "确认", sureView -> {
                        Order order = (Order) acceptOrder.getTag();
                        int viewIndex = (int) acceptOrder.getTag(R.id.magic_id);
                        mPresenter.accept(order, viewIndex);
                    }, getResources().getString(R.string.cancel), view -> {
                    });
                });
                allOrderAdapter.setViewOrderOnClickListener(orderItemView -> {
                    // Hidden while the detail screen is open; onResume shows it again.
                    etSearchView.setVisibility(View.INVISIBLE);

                    Order order = (Order) orderItemView.getTag();
                    // viewIndex is captured at tap time, so the callback edits the row at the
                    // tapped position when the detail returns.
                    final int viewIndex = (int) orderItemView.getTag(R.id.magic_id);
                    orderDetailRoute.startActivity(SearchCenterActivity.this, order, new OrderDetailRoute.CallBack() {
                        @Override
                        public void updateData(Intent data) {
                            Order order = (Order) data.getSerializableExtra(Order.class.getName());
                            // The returned state decides the list change. Canceled removes the
                            // row, NeedSend closes this screen, and any other state replaces the
                            // row in place with the returned order.
                            if (order.getState().equals(Order.State.Canceled)) {
                                allOrderAdapter.removeData(viewIndex);
                            } else if (order.getState().equals(Order.State.NeedSend)) {
                                SearchCenterActivity.this.finish();
                            } else {
                                allOrderAdapter.updateData(viewIndex, order);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            ToastUtil.show(t.getMessage());
                        }
                    });

                });

                etSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        ToastBean toastBean = JudgeUtil.judgeSearchOrder(query);
                        if (!toastBean.flag) {
                            ToastUtil.show(toastBean.toast);
                        } else {
                            // Only the order type is passed here; the query text is available to
                            // the contract through getSearchContent.
                            mPresenter.refreshSearchOrder(OrderType.StationOrder);
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (TextUtils.isEmpty(newText)) {
                            renderSearchHint();
                        }
                        return false;
                    }
                });
                break;
            case MineOrder:
                recyclerViewSearch.setAdapter(allOrderAdapter);
                // Routes detail results the same way as the Order case, but has no accept handler,
                // and its searches use OrderType.MineOrder.
                allOrderAdapter.setViewOrderOnClickListener(orderItemView -> {
                    etSearchView.setVisibility(View.INVISIBLE);
                    Order order = (Order) orderItemView.getTag();
                    final int viewIndex = (int) orderItemView.getTag(R.id.magic_id);
                    orderDetailRoute.startActivity(SearchCenterActivity.this, order, new OrderDetailRoute.CallBack() {
                        @Override
                        public void updateData(Intent data) {
                            Order order = (Order) data.getSerializableExtra(Order.class.getName());
                            if (order.getState().equals(Order.State.Canceled)) {
                                allOrderAdapter.removeData(viewIndex);
                            } else if (order.getState().equals(Order.State.NeedSend)) {
                                SearchCenterActivity.this.finish();
                            } else {
                                allOrderAdapter.updateData(viewIndex, order);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            ToastUtil.show(t.getMessage());
                        }
                    });
                });
                etSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        ToastBean toastBean = JudgeUtil.judgeSearchOrder(query);
                        if (!toastBean.flag) {
                            ToastUtil.show(toastBean.toast);
                        } else {
                            mPresenter.refreshSearchOrder(OrderType.MineOrder);
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (TextUtils.isEmpty(newText)) {
                            renderSearchHint();
                        }
                        return false;
                    }
                });
                break;
            case Dispatch:
                recyclerViewSearch.setAdapter(allPackageAdapter);
                // The handlers are, in order: redispatch, sign and call. Redispatch and sign act
                // only when the package's courier number equals the logged-in user's code; for
                // anyone else they show a toast.
                allPackageAdapter.setClickListener(reDispatchView -> {
                            ServerPackage p = (ServerPackage) reDispatchView.getTag();
                            // getCourierNo must not return null here, because equals is called on
                            // it.
                            boolean isMine = p.getCourierNo().equals(App.getUser().getUserCode());
                            if (isMine) {
                                dispatch(p);
                            } else {
                                ToastUtil.show("不能操作别人的订单");
                            }
                        }
                        , signatureView -> {
                            ServerPackage p = (ServerPackage) signatureView.getTag();
                            boolean isMine = p.getCourierNo().equals(App.getUser().getUserCode());
                            if (isMine) {
                                signature(p);
                            } else {
                                ToastUtil.show("不能操作别人的订单");
                            }
                        }, callView -> {
                            String phone = (String) callView.getTag();
                            // Without CALL_PHONE, the permission is requested and nothing else
                            // happens. onRequestPermissionsResult only reports a refusal, so the
                            // call confirmation appears on a later tap once the permission is
                            // granted.
                            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{
                                        android.Manifest.permission.CALL_PHONE}, REQUEST_CODE_REQUIRE_PERMISSION_CALL);
                            } else {
                                showCallConfirm(phone);
                            }
                        });


                etSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        // Package searches submit without a JudgeUtil check, so any text in the
                        // box reaches the presenter.
                        mPresenter.refreshSearchPackage();
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (TextUtils.isEmpty(newText)) {
                            renderSearchHint();
                        }
                        return false;
                    }
                });
                break;
            case BarCode:
                // Drops the spacing decoration added above, because this list is grouped.
                recyclerViewSearch.removeItemDecorationAt(0);
                recyclerViewSearch.setAdapter(orderWithPackageAdapter);

                // The handlers are, in order: accept, open detail, redispatch, sign, show more and
                // call.
                orderWithPackageAdapter.setClickListener(acceptOrder -> {
                    showConfirmDialog("是否确认接单？", "确认", sureView -> {
                        Order order = (Order) acceptOrder.getTag();
                        int viewIndex = (int) acceptOrder.getTag(R.id.magic_id);
                        mPresenter.accept(order, viewIndex);
                    }, getResources().getString(R.string.cancel), view -> {
                    });
                }, orderItemView -> {
                    // Unlike the other order cases, BarCode leaves the search box visible while
                    // the detail screen is open.
                    Order order = (Order) orderItemView.getTag();
                    final int viewIndex = (int) orderItemView.getTag(R.id.magic_id);
                    orderDetailRoute.startActivity(SearchCenterActivity.this, order, new OrderDetailRoute.CallBack() {
                        @Override
                        public void updateData(Intent data) {
                            Order order = (Order) data.getSerializableExtra(Order.class.getName());
                            // Here Canceled and any other non-NeedSend state both lead to a new
                            // search instead of a row edit; only NeedSend closes the screen.
                            if (order.getState().equals(Order.State.Canceled)) {
                                // The combined list is not allOrderAdapter's: it is searched again.
                                reDoSearch();
                            } else if (order.getState().equals(Order.State.NeedSend)) {
                                SearchCenterActivity.this.finish();
                            } else {
                                reDoSearch();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            ToastUtil.show(t.getMessage());
                        }
                    });
                }, reDispatchView -> {
                            ServerPackage p = (ServerPackage) reDispatchView.getTag();
                            boolean isMine = p.getCourierNo().equals(App.getUser().getUserCode());
                            if (isMine) {
                                dispatch(p);
                            } else {
                                ToastUtil.show("不能操作别人的订单");
                            }
                        }
                        , signPackageView -> {
                            ServerPackage p = (ServerPackage) signPackageView.getTag();
                            boolean isMine = p.getCourierNo().equals(App.getUser().getUserCode());
                            if (isMine) {
                                signature(p);
                            } else {
                                ToastUtil.show("不能操作别人的订单");
                            }
                        }, showMore -> {
                            // Show more opens another instance of this screen. The row's tag
                            // Bundle supplies its extras, and the current query is added under the
                            // String key, so the new instance's initView submits that query at
                            // once.
                            Intent intent = new Intent(this, SearchCenterActivity.class);
                            Bundle extra = (Bundle) showMore.getTag();
                            // A row without a Bundle tag only logs, and nothing opens.
                            if (extra == null) {
                                Loger.e("extra is null");
                            } else {
                                extra.putString(String.class.getName(), etSearchView.getQuery().toString());
                                intent.putExtras(extra);
                                startActivity(intent);
                            }
                        }, callView -> {
                            String phone = (String) callView.getTag();
                            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{
                                        android.Manifest.permission.CALL_PHONE}, REQUEST_CODE_REQUIRE_PERMISSION_CALL);
                            } else {
                                showCallConfirm(phone);
                            }
                        });

                etSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        ToastBean toastBean = JudgeUtil.judgeSearchOrder(query);
                        if (!toastBean.flag) {
                            ToastUtil.show(toastBean.toast);
                        } else {
                            // BarCode uses the code-specific presenter call, while
                            // OrderAndDispatch below uses requireSearchOrderWithPackage.
                            mPresenter.requireSearchOrderWithPackageUseCode();
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (TextUtils.isEmpty(newText)) {
                            renderSearchHint();
                        }
                        return false;
                    }
                });
                break;
            case OrderAndDispatch:
                recyclerViewSearch.removeItemDecorationAt(0);
                recyclerViewSearch.setAdapter(orderWithPackageAdapter);

                orderWithPackageAdapter.setClickListener(acceptOrder -> {
                    showConfirmDialog("是否确认接单？", "确认", sureView -> {
                        Order order = (Order) acceptOrder.getTag();
                        int viewIndex = (int) acceptOrder.getTag(R.id.magic_id);
                        mPresenter.accept(order, viewIndex);
                    }, getResources().getString(R.string.cancel), view -> {
                    });
                }, orderItemView -> {
                    // This case hides the search box while either the detail screen or a show-more
                    // screen is open.
                    etSearchView.setVisibility(View.INVISIBLE);

                    Order order = (Order) orderItemView.getTag();
                    final int viewIndex = (int) orderItemView.getTag(R.id.magic_id);
                    orderDetailRoute.startActivity(SearchCenterActivity.this, order, new OrderDetailRoute.CallBack() {
                        @Override
                        public void updateData(Intent data) {
                            Order order = (Order) data.getSerializableExtra(Order.class.getName());
                            if (order.getState().equals(Order.State.Canceled)) {
                                // The combined list is not allOrderAdapter's: it is searched again.
                                reDoSearch();
                            } else if (order.getState().equals(Order.State.NeedSend)) {
                                SearchCenterActivity.this.finish();
                            } else {
                                reDoSearch();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            ToastUtil.show(t.getMessage());
                        }
                    });

                }, reDispatchView -> {
                            ServerPackage p = (ServerPackage) reDispatchView.getTag();
                            boolean isMine = p.getCourierNo().equals(App.getUser().getUserCode());
                            if (isMine) {
                                dispatch(p);
                            } else {
                                ToastUtil.show("不能操作别人的订单");
                            }
                        }
                        , signPackageView -> {
                            ServerPackage p = (ServerPackage) signPackageView.getTag();
                            boolean isMine = p.getCourierNo().equals(App.getUser().getUserCode());
                            if (isMine) {
                                signature(p);
                            } else {
                                ToastUtil.show("不能操作别人的订单");
                            }
                        }, showMore -> {
                            etSearchView.setVisibility(View.INVISIBLE);
                            Intent intent = new Intent(this, SearchCenterActivity.class);
                            Bundle extra = (Bundle) showMore.getTag();
                            if (extra == null) {
                                Loger.e("extra is null");
                            } else {
                                extra.putString(String.class.getName(), etSearchView.getQuery().toString());
                                intent.putExtras(extra);
                                startActivity(intent);
                            }
                        }, callView -> {
                            String phone = (String) callView.getTag();
                            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(this, new String[]{
                                        android.Manifest.permission.CALL_PHONE}, REQUEST_CODE_REQUIRE_PERMISSION_CALL);
                            } else {
                                showCallConfirm(phone);
                            }
                        });

                etSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        ToastBean toastBean = JudgeUtil.judgeSearchOrder(query);
                        if (!toastBean.flag) {
                            ToastUtil.show(toastBean.toast);
                        } else {
                            mPresenter.requireSearchOrderWithPackage();
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if (TextUtils.isEmpty(newText)) {
                            renderSearchHint();
                        }
                        return false;
                    }
                });
                break;
        }

        // Cancel finishes without calling setResult, so a pick caller receives RESULT_CANCELED.
        tvSearchCancel.setOnClickListener(v -> finish());

        renderSearchHint();
        // A starting keyword is placed in the box and submitted at once (the second argument is
        // true), which runs the query listener installed above. For example, a show-more launch
        // carrying "abc" searches "abc" as soon as it opens.
        if (!TextUtils.isEmpty(requestKey)) {
            etSearchView.setQuery(requestKey, true);
        }


        // BarCode is disabled only after the submit above, so its keyword is still searched once.
        if (searchType == SearchType.BarCode) {
            etSearchView.setEnabled(false);
        }
    }

    /**
     * Remembers the package and opens SignTypeActivity; request code 25 sends its result to
     * mPresenter.signature in onActivityResult.
     */
    private void signature(ServerPackage p) {
        checkedDataTmp = p;
        Intent intent = new Intent(getContext(), SignTypeActivity.class);
        startActivityForResult(intent, 25);
    }

    /**
     * Remembers the package and opens DispatchersActivity; request code 24 sends the chosen
     * Dispatcher to mPresenter.transfer in onActivityResult.
     */
    private void dispatch(ServerPackage p) {
        checkedDataTmp = p;
        Intent intent = new Intent(getContext(), DispatchersActivity.class);
        startActivityForResult(intent, 24);
    }

    @Override
    public void initListener() {
        super.initListener();
        // Both back controls just finish, so in pick mode no address is returned.
        ivBack.setOnClickListener(v -> finish());
        tvBack.setOnClickListener(v -> finish());
    }

    /**
     * 初始化搜索框的样式,并限制输入不超过20个字符
     */
    private void setSearchView() {
        // search_src_text is the SearchView's inner EditText; the hint color, text size and
        // watcher are applied to it directly.
        EditText textView = (EditText) etSearchView.findViewById(R.id.search_src_text);

        textView.setHintTextColor(ContextCompat.getColor(this, R.color.colorHint));
        textView.setTextSize(14);

        etSearchView.setQueryHint(getString(R.string.search_hint));
        // Not iconified by default, so the field stays expanded instead of collapsing to an icon.
        etSearchView.setIconifiedByDefault(false);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped before counting, so the limit applies to non-space
                // characters.
                String afterStr = s.toString().replaceAll(" ", "");
                // Example: typing a 21st letter keeps the first 20. setText then fires this
                // watcher again with those 20; the text already matches there, so only the toast
                // runs, and then the toast runs again here. Once 20 non-space characters are
                // reached, any spaces also vanish from the field, because the replacement is the
                // stripped text. A shorter text such as "ab cd" is left as typed.
                if (afterStr.length() >= 20) {
                    String resultStr = afterStr.substring(0, 20);
                    if (!textView.getText().toString().equals(resultStr)) {
                        textView.setText(resultStr);
                        // setText resets the selection, so the cursor is moved back to the end.
                        textView.setSelection(textView.getText().toString().length());
                    }
                    Toast.makeText(getContext(), "搜索内容不能超过20个字符", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    @Override
    protected void initInject() {
        // Hands this activity to the activity component for dependency injection.
        getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate returns; the list handlers and onActivityResult use it
        // until onDestroy clears it.
        orderDetailRoute = new OrderDetailRoute();
    }

    @Override
    public void onError(Throwable t) {
        // Errors appear only as a toast of the message; the list keeps its current rows.
        ToastUtil.show(t.getMessage());
    }

    @Override
    public void onSuccessSearchOrder(AppList<Order> orders) {
        // Replaces the rows. The hint shows the server's total row count rather than the list
        // size; for example, 10 rows listed with a total of 35 shows 共搜索到35条订单.
        allOrderAdapter.setData(orders.getList());
        tvSearchHint.setText("共搜索到" + orders.getTotalRow() + "条订单");
    }

    @Override
    public void onSuccessSearchMoreOrder(AppList<Order> orders) {
        // Appends a further page to the current rows instead of replacing them, and restates the
        // total.
        allOrderAdapter.addData(orders.getList());
        tvSearchHint.setText("共搜索到" + orders.getTotalRow() + "条订单");
    }

    @Override
    public void onSuccessSearchAddress(List<Address> addresses) {
        addressAdapter.setData(addresses);
        // The address count comes from the list size, since only a List is returned.
        tvSearchHint.setText("共搜索到" + addresses.size() + "条地址");
    }

    @Override
    public void onSuccessOrderWithPackage(SearchResult result) {
        // Grouped results go straight to the combined adapter; the middle hint is hidden because
        // the groups carry their own headings.
        orderWithPackageAdapter.setData(result.getResultGroups());
        tvSearchHint.setVisibility(View.GONE);
    }

    @Override
    public void onSuccessSearchPackage(AppList<ServerPackage> result) {
        allPackageAdapter.setData(result.getList());
        tvSearchHint.setText("共搜索到" + result.getTotalRow() + "条订单");
    }

    @Override
    public void transferComplete() {
        // After a transfer, a signature or an accept, the whole search is rerun, so every row
        // reflects the new state.
        reDoSearch();
    }

    @Override
    public void signatureComplete() {
        reDoSearch();
    }

    @Override
    public void onAcceptSuccess() {
        reDoSearch();
    }

    /**
     * 重新搜索
     */
    private void reDoSearch() {
        // Every change that alters list contents, other than the in-place edits of the Order and
        // MineOrder cases, comes through here.
        mPresenter.reDoSearch();
    }

    @Override
    public void onSuccessSearchOrderByLogisticsNo(List<Order> orders) {
        // Shows the matches first. A single match skips the list: its detail opens, rootView is
        // hidden and this screen finishes. The empty updateData means nothing is done with what
        // the detail screen returns.
        allOrderAdapter.setData(orders);
        tvSearchHint.setText("共搜索到" + orders.size() + "条订单");
        if (orders.size() == 1) {
            Order order = orders.get(0);
            orderDetailRoute.startActivity(SearchCenterActivity.this, order, new OrderDetailRoute.CallBack() {
                @Override
                public void updateData(Intent data) {

                }

                @Override
                public void onError(Throwable t) {
                    ToastUtil.show(t.getMessage());
                }
            });
            rootView.setVisibility(View.INVISIBLE);
            finish();
        }
    }

    @Override
    public String getSearchContent() {
        // Spaces are removed and the result is kept in requestKey, so onSaveInstanceState stores
        // the latest query; for example, "12 34" becomes "1234".
        requestKey = etSearchView.getQuery().toString().replaceAll(" ", "");
        return requestKey;
    }



    @Override
    public void dismissSearching() {
        // Only the progress bar is hidden; the hint text is left to the success callbacks.
        pgSearch.setVisibility(View.GONE);
    }

    @Override
    public void showSearching() {
        // The hint reads 搜索中 until a success callback rewrites it; for the combined search that
        // hint stays hidden.
        pgSearch.setVisibility(View.VISIBLE);
        tvSearchHint.setText("搜索中");
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call permission request is handled. A grant does nothing here, and a refusal
        // shows a toast.
        if (requestCode == REQUEST_CODE_REQUIRE_PERMISSION_CALL) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("需要开权限后才能拨打电话");
            }
        }
    }

    /**
     * Builds the address-book filter by putting the same query into name, phone, region text and
     * detail; for example, "1380" is sent in all four. The adding user's phone comes from
     * App.getUser(), and addUserType "2" and active "1" are sent as written.
     */
    public AddressRequest getAddressRequest(String query) {
        AddressRequest request = new AddressRequest();
        request.name = query;
        request.phone = query;
        request.proviceCityRegionTxt = query;
        request.addrDetail = query;
        request.addUserPhone = App.getUser().getPhone();
        request.addUserType = "2";
        request.active = "1";
        return request;
    }

    private Observable<String> fromSearchView(@io.reactivex.annotations.NonNull SearchView searchView) {
        final BehaviorSubject<String> subject = BehaviorSubject.create();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                subject.onComplete();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                subject.onNext(newText);
                return true;
            }
        });
        return subject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 24 and 25 match dispatch and signature. Each wraps the single remembered
        // package in a one-item list for the presenter, and data is read only on RESULT_OK.
        if (requestCode == 24 && resultCode == Activity.RESULT_OK) {
            List<ServerPackage> checkedData = new ArrayList<>();
            checkedData.add(checkedDataTmp);
            Dispatcher dispatcher = (Dispatcher) data.getSerializableExtra(Dispatcher.class.getName());
            mPresenter.transfer(checkedData, dispatcher);
        } else if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            List<ServerPackage> checkedData = new ArrayList<>();
            checkedData.add(checkedDataTmp);
            SignTypeReason signTypeReason = (SignTypeReason) data.getSerializableExtra(SignTypeReason.class.getName());
            mPresenter.signature(checkedData, signTypeReason);
        } else {
            // Every other result, including a cancelled 24 or 25, is passed to orderDetailRoute.
            orderDetailRoute.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy. App.CacheBitmap is a static bitmap; it is recycled and
        // dropped here so its memory is released when this screen closes.
        orderDetailRoute = null;
        if (App.CacheBitmap != null) {
            App.CacheBitmap.recycle();
            App.CacheBitmap = null;
        }
    }

    /**
     * Selects the screen mode. AddressBook uses addressAdapter, Order and MineOrder use
     * allOrderAdapter, Dispatch uses allPackageAdapter, and BarCode and OrderAndDispatch use
     * orderWithPackageAdapter. As an enum it is Serializable, so it travels in Intent extras and
     * saved state.
     */
    public enum SearchType {
        AddressBook,
        BarCode,
        Order,
        Dispatch,
        OrderAndDispatch,
        MineOrder
    }
}
