/*
 * Shows one pull-to-refresh, load-more list of orders filtered by an OrderType, and lets the user
 * accept an order or open its details. The presenter drives loading and reads its inputs back
 * through getRequest, getOrderType, getAdapter and getRefreshLayout, while this view only toggles
 * the loading, empty and hint views it is told to. onCreate must run first: it reads the type and
 * optional conditions from the arguments, and initView wires nothing when the type is null. Both
 * the accept flow and the detail flow remove or replace rows by the adapter position stored in the
 * clicked view's tag.
 */
package com.calrovio.express.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.calrovio.express.app.App;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BaseMvpFragment;
import com.calrovio.express.ui.activity.OrderDetailRoute;
import com.calrovio.express.ui.adapter.OrderAdapter;
import com.calrovio.express.ui.adapter.SpacesItemDecoration;
import com.calrovio.express.ui.contract.OrderListContract;
import com.calrovio.express.ui.presenter.OrderListViewPresenter;
import com.calrovio.express.view.TitleManager;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

public class OrderListFragment extends BaseMvpFragment<OrderListViewPresenter> implements OrderListContract.View {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewLoading)
    ProgressBar viewLoading;
    @BindView(R.id.viewNoData)
    TextView viewNoData;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.tvHintTitle)
    TextView tvHintTitle;
    /**
     * Default filter when the arguments carry no type; onCreate replaces it when a value is stored
     * under the OrderType class name key.
     */
    private OrderType orderType = OrderType.All;
    private boolean isShowBuyAgain = false;
    /**
     * Created with the fragment, so it exists before initView attaches it to the RecyclerView and
     * before the presenter fetches it through getAdapter.
     */
    private OrderAdapter adapter = new OrderAdapter(isShowBuyAgain);
    private OrderDetailRoute orderDetailRoute;
    /**
     * Optional query from the arguments; when present it replaces the user's uuid as the request
     * value.
     */
    private String attachConditions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments are keyed by class name, so a caller stores the type under OrderType's
        // name and the conditions under String's name.
        if (getArguments() != null && getArguments().containsKey(OrderType.class.getName())) {
            orderType = (OrderType) getArguments().get(OrderType.class.getName());
        }
        if (getArguments() != null && getArguments().containsKey(String.class.getName())) {
            attachConditions = (String) getArguments().get(String.class.getName());
        }
        // Only a type argument stored as null reaches this; the default All never does.
        if (orderType == null) {
            initErrorQuit("参数orderType 不能为null");
        }
        orderDetailRoute = new OrderDetailRoute();
    }

    @Override
    public Object getRequest() {
        // For example, with no conditions argument the presenter's request is
        // App.getUser().getUuid().
        return attachConditions != null ? attachConditions : App.getUser().getUuid();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released with the fragment; only onCreate creates it.
        orderDetailRoute = null;
    }

    @Override
    protected TitleManager.Builder initTitleBuilder(TitleManager.Builder builder) {
        // Without a type the builder is returned unchanged. MineOrder has no case and falls to
        // default, so its title is the constant name "MineOrder".
        if (orderType != null) {
            String title;
            switch (orderType) {
                case SearchMore:
                    title = "更多结果";
                    break;
                case All:
                    title = "全部";
                    break;
                case StationOrder:
                    title = "全部订单";
                    break;
                case ToPrint:
                    title = "待打单";
                    break;
                case ToAccept:
                    title = "待接单";
                    break;
                default:
                    title = orderType.name();
            }
            builder = builder.setTitle(title);
        }
        return builder;
    }

    @Override
    public int getLayout() {
        return R.layout.frgment_orderlist;
    }

    @Override
    public void onErrorWhileRefreshListData(String msg) {
        // Puts the retry prompt on a second line, e.g. "timeout" followed by the please_retry
        // text; visibility is left as it is.
        viewNoData.setText(String.format("%s\n%s", msg, getString(R.string.please_retry)));
    }

    @Override
    public void onAcceptSuccess(int index) {
        ToastUtil.shortShow(getString(R.string.accept_success_hint));
        // index is the adapter position captured when the accept button was pressed and carried
        // through mPresenter.accept.
        adapter.removeData(index);
    }

    @Override
    public void initView() {
        if (orderType != null) {
            // The list is wired only when a type is known; otherwise no listeners, adapter or
            // first load are set up.
            adapter.setAcceptOrderOnClickListener(v -> {
                showConfirmDialog("是否确认接单？", "确认", (view -> {
                    // Read inside the confirm action, so the order and position are those tagged
                    // on the button when the user confirms.
                    Order order = (Order) v.getTag();
                    int viewIndex = (Integer) v.getTag(R.id.magic_id);
                    mPresenter.accept(order, viewIndex);
                }), getResources().getString(R.string.cancel), (view2 -> {
                }));
            });
            adapter.setViewOrderOnClickListener(v -> {
                Order order = (Order) v.getTag();
                int viewIndex = (int) v.getTag(R.id.magic_id);
                // Hidden while the detail screen is open; the callback branches below or
                // onActivityResult make it visible again.
                rootView.setVisibility(View.INVISIBLE);
                orderDetailRoute.startActivity(this, order, new OrderDetailRoute.CallBack() {
                    @Override
                    public void updateData(Intent data) {
                        final Order order = (Order) data.getSerializableExtra(Order.class.getName());
                        // The returned order's state picks the outcome: Canceled removes the row
                        // and default replaces it, both showing the list at once; NeedSend and
                        // NeedPay go on to the timed hiding below.
                        switch (order.getState()) {
                            case Canceled:
                                rootView.setVisibility(View.VISIBLE);
                                adapter.removeData(viewIndex);
                                return;
                            case NeedSend:
                                // A String extra equal to "go_home" finishes the host activity;
                                // with any String extra the update at 157 is skipped, though the
                                // shared update below still runs.
                                if (data.hasExtra(String.class.getName())) {
                                    if (data.getStringExtra(String.class.getName()).equals("go_home")
                                            && getActivity() != null) {
                                        getActivity().finish();
                                    }
                                    break;
                                }
                                adapter.updateData(viewIndex, order);
                                break;
                            case NeedPay:
                                break;
                            default:
                                rootView.setVisibility(View.VISIBLE);
                                adapter.updateData(viewIndex, order);
                                return;
                        }
                        // Reached only for NeedSend and NeedPay: the list stays hidden while a
                        // progress observer waits five seconds, and its onRelease shows the list
                        // again.
                        rootView.setVisibility(View.INVISIBLE);
                        // keep the list hidden behind a progress indicator for a few seconds
                        RxHelper.bindOnUI(Observable.just(true).delay(5L, TimeUnit.SECONDS),
                                new ProgressObserverImplementation<Boolean>(OrderListFragment.this.getBaseActivity()) {
                                    @Override
                                    protected void onRelease() {
                                        super.onRelease();
                                        rootView.setVisibility(View.VISIBLE);
                                    }
                                });
                        // Runs at once rather than after the delay, so the row already holds the
                        // new order while the list is hidden.
                        adapter.updateData(viewIndex, order);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.shortShow(e.getMessage());
                    }
                });
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new SpacesItemDecoration());
            // Loads the first page; load-more calls the same requireListData, while
            // pull-to-refresh calls refreshListData.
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
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public OrderType getOrderType() {
        return orderType;
    }

    @Override
    public OrderAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initInject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void showDataFlag(boolean show) {
        // viewNoData is null once the view bindings are cleared, so a late call from the presenter
        // does nothing.
        if (viewNoData != null) {
            if (show) {
                viewNoData.setText(R.string.no_data);
                viewNoData.setVisibility(View.VISIBLE);
            } else {
                viewNoData.setText(R.string.loaded);
                viewNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the route does not handle this result, the list hidden before opening the detail
        // screen is shown again.
        if (!orderDetailRoute.onActivityResult(requestCode, resultCode, data)) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadDataEnd(boolean showTips) {
        // The all-loaded hint plays in tvHintTitle only when the presenter asks for it.
        if (showTips) {
            playTitleHint(getString(R.string.load_all), tvHintTitle);
        }
    }
}
