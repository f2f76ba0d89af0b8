/*
 * Shows a message list in a pull-to-refresh list and, when a message is tapped, opens a screen
 * chosen by that message's type. initView wires the list to the adapter, asks the presenter for
 * the first page, and hooks load-more and refresh to the presenter. The presenter then drives the
 * view through contract callbacks such as showProgress, showDataFlag and onLoadDataEnd. Message
 * types are matched against source strings read from JPushSourceEnmu when the activity object is
 * created.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.calrovio.express.R;
import com.calrovio.express.api.RxBus;
import com.calrovio.express.app.App;
import com.calrovio.express.model.Message;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.RxBusMessage;
import com.calrovio.express.model.response.calrovio.JPushSourceEnmu;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.activity.other.H5Activity;
import com.calrovio.express.ui.adapter.MessageAdapter;
import com.calrovio.express.ui.adapter.SpacesItemDecoration;
import com.calrovio.express.ui.contract.MessageContract;
import com.calrovio.express.ui.fragment.OrderListFragment;
import com.calrovio.express.ui.fragment.OrderType;
import com.calrovio.express.ui.presenter.MessagePresenter;
import com.calrovio.express.util.TextUtil;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

@LayoutResID(R.layout.activity_message)
@TitleStringResID(R.string.message_center)
public class MessageActivity extends BaseMvpActivity<MessagePresenter> implements MessageContract.View {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.viewLoading)
    ProgressBar progressBar;
    @BindView(R.id.viewNoData)
    TextView viewNoData;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.tvHintTitle)
    TextView tvHintTitle;

    /**
     * Created with the activity, so the presenter can reach it through getAdapter as soon as
     * initView binds it.
     */
    private MessageAdapter adapter = new MessageAdapter();
    /**
     * Each type string is read once per activity instance and compared with Message.type on every
     * tap.
     */
    private String UN_JPUSH_ORDER = JPushSourceEnmu.UN_JPUSH_ORDER.getOrderSource();
    private String UN_JPUSH_SUCCESS = JPushSourceEnmu.UN_JPUSH_SUCCESS.getOrderSource();
    private String UN_JPUSH_CANCLE = JPushSourceEnmu.UN_JPUSH_CANCLE.getOrderSource();
    private String UN_JPUSH_SERIAL_ORDER = JPushSourceEnmu.UN_JPUSH_SERIAL_ORDER.getOrderSource();
    private String UN_JPUSH_AD = JPushSourceEnmu.UN_JPUSH_ADV.getOrderSource();

    @Override
    public void initView() {
        super.initView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration());

        // Loads the first page before any pull gesture; load-more calls the same method, while
        // refresh calls refreshListData.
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

        // Posts a message with payload "0" on the shared RxBus every time the view is initialised.
        RxBus.getIntanceBus().post(new RxBusMessage("0"));
    }

    @Override
    public MessageAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initListener() {
        super.initListener();

        adapter.setOnItemClickListener(new MessageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // getItem is indexed by the adapter position that MessageAdapter passes to the
                // listener.
                Message order = adapter.getItem(position);

                if (!TextUtils.isEmpty(order.type)) {

                    // The three order-result types share one path: they open the order detail for
                    // the message's order number.
                    if (order.type.equals(UN_JPUSH_SUCCESS)
                            || order.type.equals(UN_JPUSH_CANCLE)
                            || order.type.equals(UN_JPUSH_SERIAL_ORDER)) {

                        if (!TextUtil.isEmpty(order.orderNo)) {
                            // The detail screen receives an Order that carries only the order
                            // number; no other fields are set.
                            Order o = createOrder(order.orderNo);

                            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                            intent.putExtra(Order.class.getName(), o);
                            startActivity(intent);

                        } else {
                            // A matching type without an order number only shows a toast and opens
                            // nothing.
                            ToastUtil.shortShow(getString(R.string.unorder));
                        }
                    } else if (order.type.equals(UN_JPUSH_ORDER)) {
                        // A new-order message opens the list of orders to accept, chosen by the
                        // action string that names OrderListFragment and by the OrderType extra.
                        Intent intent = new Intent(MessageActivity.this.getContext(), FragmentContainerActivity.class);
                        intent.putExtra(OrderType.class.getName(), OrderType.ToAccept);
                        intent.setAction(OrderListFragment.class.getName());
                        MessageActivity.this.startActivity(intent);
                    } else if (UN_JPUSH_AD.equals(order.type)) {
                        // An advertising message with an empty link is ignored silently.
                        if (!TextUtils.isEmpty(order.link)) {
                            Loger.i("onBannerClick " + order.link);

                            Intent intent = new Intent(MessageActivity.this, H5Activity.class);
                            // The link is passed as the intent data URI for H5Activity to load.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(order.link));
                            MessageActivity.this.startActivity(intent);
                        }
                    } else {
                        // Any other non-empty type ends with the same fixed toast as an empty
                        // type.
                        ToastUtil.shortShow("判别不出来类型");
                    }

                } else {
                    ToastUtil.shortShow("判别不出来类型");
                }
            }
        });
    }

    private Order createOrder(String orderNo) {
        Order order = new Order();
        order.setOrderNo(orderNo);
        return order;
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showDataFlag(boolean flag) {
        // The null check matters because the view binding's unbind sets this field to null.
        if (viewNoData != null) {
            if (flag) {
                viewNoData.setVisibility(View.VISIBLE);
            } else {
                viewNoData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Message getRequest() {
        Message request = new Message();
        // Messages are requested for the current user's uuid, as returned by App.getUser().
        request.receiverUuid = App.getUser().getUuid();
        return request;
    }

    @Override
    public void onLoadDataEnd(boolean nodata) {
        if (nodata) {
            // When the presenter reports no more data, the hint title view shows the load_all
            // text.
            playTitleHint(getString(R.string.load_all), tvHintTitle);
        }
    }
}
