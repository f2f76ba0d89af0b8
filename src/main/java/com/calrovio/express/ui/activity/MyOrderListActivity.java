/*
 * Shows MineOrder-type orders in a pull-to-refresh list, with search, scan and a buy-again action
 * on each row. Order details are opened through an OrderDetailRoute, which lives from onCreate to
 * onDestroy. Results come back through onActivityResult, and the route's callbacks then remove a
 * row, update it or finish this activity. The list reloads in onResume and on refresh and loads
 * more on load-more; the presenter reports back via showProgress, showDataFlag and onLoadDataEnd.
 * A "going" indicator is shown while a buy-again order is being opened and is hidden first on
 * every returning result.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.calrovio.express.R;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.ToastBean;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.OrderAdapter;
import com.calrovio.express.ui.adapter.SpacesItemDecoration;
import com.calrovio.express.ui.contract.MyOrderListContract;
import com.calrovio.express.ui.fragment.OrderType;
import com.calrovio.express.ui.presenter.MyOrderListPresenter;
import com.calrovio.express.util.JudgeUtil;
import com.calrovio.express.util.ScanRoute;
import com.calrovio.express.view.TitleManager;

import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class MyOrderListActivity extends BaseMvpActivity<MyOrderListPresenter> implements MyOrderListContract.View {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewNoData)
    TextView viewNoData;
    @BindView(R.id.viewLoading)
    ProgressBar viewLoading;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.ivScan)
    View ivScan;
    @BindView(R.id.tvGo)
    TextView tvGo;
    @BindView(R.id.tvOrderSearch)
    TextView tvOrderSearch;
    @BindView(R.id.ivOrderSearch)
    ImageView ivOrderSearch;

    private OrderType orderType = OrderType.MineOrder;
    /**
     * This field must stay declared above adapter, because field initialisers run in order and
     * moving it below would pass the default false to OrderAdapter.
     */
    private boolean isShowBuyAgain = true;
    private OrderAdapter adapter = new OrderAdapter(isShowBuyAgain);
    /**
     * Created in onCreate and set to null in onDestroy; the click handlers and onActivityResult
     * use it in between.
     */
    private OrderDetailRoute orderDetailRoute;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderDetailRoute = new OrderDetailRoute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        orderDetailRoute = null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_order;
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getResources().getString(R.string.my_order));
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.ivMe).setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration());

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mPresenter.requireListData(orderType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mPresenter.refreshListData(orderType);
            }
        });
        // One listener serves both the search text and the search icon, opening the search screen
        // in MineOrder mode.
        View.OnClickListener searchOnClickListener = v -> {
            Intent searchIntent = new Intent(getBaseContext(), SearchCenterActivity.class);
            searchIntent.putExtra(SearchCenterActivity.SearchType.class.getName(), SearchCenterActivity.SearchType.MineOrder);
            startActivity(searchIntent);
        };
        tvOrderSearch.setOnClickListener(searchOnClickListener);
        ivOrderSearch.setOnClickListener(searchOnClickListener);
        ivScan.setOnClickListener(v -> {
            // Starts scanning for a result; the request comes back as ScanRoute.REQUEST_CODE_SCAN
            // in onActivityResult.
            ScanRoute.startScan(this);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list each time the activity resumes, including the first start and every
        // return from another screen.
        mPresenter.refreshListData(orderType);

    }

    private void showGoingView() {
        setGoingView(true);
    }

    private void hideGoingView() {
        setGoingView(false);
    }

    private void setGoingView(boolean show) {
        // INVISIBLE rather than GONE keeps the indicator's space in the layout, so showing it does
        // not shift other views.
        tvGo.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void initListener() {
        super.initListener();

        adapter.setViewOrderOnClickListener(orderItemView -> {
            Order order = (Order) orderItemView.getTag();

            // The row's Order is its plain tag and its index is stored under R.id.magic_id. The
            // index is captured here so the callback removes or updates the right row.
            int viewIndex = (Integer) orderItemView.getTag(R.id.magic_id);
            orderDetailRoute.startActivity(MyOrderListActivity.this, order, new OrderDetailRoute.CallBack() {
                @Override
                public void updateData(Intent data) {
                    if (data.hasExtra(Order.class.getName())) {
                        Order order = (Order) data.getSerializableExtra(Order.class.getName());
                        if (order != null) {
                            // A Canceled order removes its row. NeedSend finishes the activity
                            // when the String extra is "go_home", updates the row when there is no
                            // String extra, and does nothing for any other String value. Any other
                            // state updates the row in place.
                            if (order.getState().equals(Order.State.Canceled)) {
                                adapter.removeData(viewIndex);
                            } else if (order.getState().equals(Order.State.NeedSend)) {
                                if (data.hasExtra(String.class.getName())) {
                                    if (data.getStringExtra(String.class.getName()).equals("go_home")) {
                                        finish();
                                    }
                                } else {
                                    adapter.updateData(viewIndex, order);
                                }
                            } else {
                                adapter.updateData(viewIndex, order);
                            }
                        }
                    } else if (data.hasExtra(String.class.getName())) {
                        if (data.getStringExtra(String.class.getName()).equals("go_home"))
                            finish();
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // The error message is shown in a short Snackbar anchored on the root view.
                    Snackbar.make(rootView, t.getMessage(), Snackbar.LENGTH_SHORT).show();
                }
            });
        });

        adapter.setBuyAgainOnClickListener(orderItemView -> {
            Order order = (Order) orderItemView.getTag();

            // The repeat order starts from Order.createByReceiver and copies only weight, sender,
            // receiver and package category from the tapped order.
            Order newOrder = Order.createByReceiver();
            newOrder.getExpress().setWeight(order.getWeight());
            newOrder.getExpress().setSender(order.getExpress().getSender());
            newOrder.getExpress().setReceiver(order.getExpress().getReceiver());
            newOrder.getExpress().setPackageCate(order.getExpress().getPackageCate());
            Intent intent = new Intent(MyOrderListActivity.this,
                    OrderNeedStep1Activity.class);
            intent.putExtra(Order.class.getName(), newOrder);
            // The "from" extra marks the step-one screen as opened for buy-again; its result
            // returns with REQUEST_CODE_BUY_AGAIN.
            intent.putExtra("from", "buy_again");
            startActivityForResult(intent, REQUEST_CODE_BUY_AGAIN);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning result first hides the going indicator; the buy-again path may show it
        // again below.
        hideGoingView();
        if (ScanRoute.REQUEST_CODE_SCAN == requestCode) {
            if (RESULT_OK == resultCode) {
                String result = data.getStringExtra(String.class.getName());
                // judgeInput decides whether the scanned text is acceptable; when its flag is
                // false, only its toast text is shown.
                ToastBean toastBean = JudgeUtil.judgeInput(result);
                if (!toastBean.flag) {
                    ToastUtil.shortShow(toastBean.toast);
                } else {

                    Intent searchIntent = new Intent(getBaseContext(), SearchCenterActivity.class);
                    searchIntent.putExtra(SearchCenterActivity.SearchType.class.getName(), SearchCenterActivity.SearchType.MineOrder);
                    // The scanned text is passed on as the String extra, so the search screen
                    // starts with it.
                    searchIntent.putExtra(String.class.getName(), data.getStringExtra(String.class.getName()));
                    startActivity(searchIntent);
                }
            }
        } else if (REQUEST_CODE_BUY_AGAIN == requestCode && RESULT_OK == resultCode) {
            if (data.hasExtra(Order.class.getName())) {
                Order order = (Order) data.getSerializableExtra(Order.class.getName());
                Loger.i("order:" + order.toString());
                // Shown while the new order's detail is being opened through the route.
                showGoingView();

                orderDetailRoute.startActivity(MyOrderListActivity.this, order, new OrderDetailRoute.CallBack() {
                    @Override
                    public void updateData(Intent data) {
                        if (data.hasExtra(String.class.getName())) {
                            if (data.getStringExtra(String.class.getName()).equals("go_home"))
                                finish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors on this path go to a dialog rather than to the Snackbar used for
                        // row clicks.
                        showCommonDialog(t.getMessage());
                    }
                });
            } else if (data.hasExtra(String.class.getName())) {
                hideGoingView();
            }
        } else {
            if (resultCode == RESULT_CANCELED) {
                hideGoingView();
            }
            // Results for any other request code are handed to orderDetailRoute unchanged,
            // whatever the result code.
            orderDetailRoute.onActivityResult(requestCode, resultCode, data);
        }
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
    public void showDataFlag(boolean flag) {
        if (viewNoData != null) {
            if (flag) {
                // The same text view shows no_data while visible and is reset to the loaded text
                // when hidden.
                viewNoData.setText(R.string.no_data);
                viewNoData.setVisibility(View.VISIBLE);
            } else {
                viewNoData.setText(R.string.loaded);
                viewNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public OrderAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onLoadDataEnd(boolean nodata) {
        if (nodata) {
            // No hint view is passed here, unlike MessageActivity, which passes its tvHintTitle.
            playTitleHint(getString(R.string.load_all), null);
        }
    }

    @Override
    public Object getRequest() {
        // This list sends an empty string as its request object.
        return "";
    }
}
