/*
 * Drives the second step of completing an order: it lists express service options, lets the user
 * pick one, prices the order with an optional coupon, and submits it. The order arrives as a
 * Serializable intent extra and is changed in place as the user makes choices. The presenter loads
 * and refreshes the options, loads coupons and submits, and it reports back through the View
 * methods here. Picking a type sets the order's express type and original price, clears any
 * coupon, re-renders the payable amount and, if the order source supports coupons, asks for a
 * fresh coupon list. Submit stays disabled until a non-null type is picked, and a successful
 * submit returns the order to the caller.
 */
package com.calrovio.express.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.R;
import com.calrovio.express.model.Coupon;
import com.calrovio.express.model.Express3P;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.ExpressTypeAdapter;
import com.calrovio.express.ui.adapter.LineItemDecoration;
import com.calrovio.express.ui.contract.UnP2OrderDetailContract;
import com.calrovio.express.ui.presenter.UnP2OrderDetailPresenter;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.CustomBottomDialog4List;

import java.text.DecimalFormat;
import java.util.List;

public class OrderPerfectStep2Activity extends BaseMvpActivity<UnP2OrderDetailPresenter> implements UnP2OrderDetailContract.View {

    @BindView(R.id.ways)
    RecyclerView recyclerView;

    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Order read from the starting intent; every callback below shares it and changes it in place
     * (express type, original price, coupon) before it goes to the presenter.
     */
    private Order order;

    @BindView(R.id.tv_order_perfect_price)
    TextView tvOrderPerfectPrice;

    /**
     * Shows the order's pre-payment amount after a yuan sign and a space, always with two
     * decimals, so 12.5 becomes "¥ 12.50"; it is called after each change of express type or
     * coupon so the label follows the order.
     */
    private void renderPrice() {
        tvOrderPerfectPrice.setText(
                String.format("%s %s",
                        "¥",
                        new DecimalFormat("0.00").format(this.order.getNeedPayAmountPre())));
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @BindView(R.id.waysHint)
    TextView waysHint;

    @BindView(R.id.tv_order_perfect_coupon)
    TextView tvOrderPerfectCoupon;

    @Override
    public int getLayout() {
        return R.layout.activity_order_perfect_02;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the list setup and presenter calls below, which all use it; a missing extra
        // leaves it null.
        this.order = (Order) getIntent().getSerializableExtra(Order.class.getName());


        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // adapter is already built here because field initializers run before onCreate.
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(
                new LineItemDecoration());
        // Turning off change animations stops the default fade when an item is redrawn; other
        // animator types are left untouched.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator)
                    .setSupportsChangeAnimations(false);
        }

        // Asks the presenter for the express options for this order.
        this.mPresenter.requireExpress3P(order);

        btnSubmit.setOnClickListener(v -> {
            this.mPresenter.submitOrderStep2(order);
        });
        // Stays disabled until onExpressTypeSelect receives a non-null type.
        btnSubmit.setEnabled(false);

        // Pull-to-refresh empties the list first so the old options are not shown while the
        // presenter reloads; the layout is passed along with the order.
        waysSmartRefreshLayout.setOnRefreshListener(refreshlayout -> {
            adapter.setData(null);
            this.mPresenter.refreshLExpress3P(order, waysSmartRefreshLayout);
        });

    }

    /**
     * Must stay declared above adapter: field initializers run in text order, and declaring it
     * later would hand the adapter a null listener.
     */
    private ExpressTypeAdapter.OnExpressTypeSelectListener selectListener = new ExpressTypeAdapter.OnExpressTypeSelectListener() {

        @Override
        public void onExpressTypeSelect(Express3P type) {
            // A null type disables submit and hides the coupon row, but it returns before
            // assigning expressType, so getExpressType still reports the earlier choice.
            if (type == null) {
                btnSubmit.setEnabled(false);
                findViewById(R.id.include_order_other_info_coupon).setVisibility(View.GONE);
                return;
            } else {
                btnSubmit.setEnabled(true);
            }
            expressType = type;

            order.getExpress().setExpressType(expressType);
            order.setOriginalPrice(expressType.getPrice());
            // Any chosen coupon is dropped because the price it was picked against has just
            // changed.
            order.setCoupon(null);
            renderPrice();

            //订单付款金额发生变化, 刷新优惠券信息
            if (order.getOrderSource().supportCoupon()) {
                // Coupons are requested again for the new price; loadCouponOnBegin and
                // showCouponList then update the label.
                findViewById(R.id.include_order_other_info_coupon).setVisibility(View.VISIBLE);
                mPresenter.requireCouponList(order);
            } else {
                findViewById(R.id.include_order_other_info_coupon).setVisibility(View.GONE);
            }


        }

    };

    /**
     * Built with selectListener, so every pick in the list lands in onExpressTypeSelect.
     */
    private ExpressTypeAdapter adapter = new ExpressTypeAdapter(selectListener);

    @BindView(R.id.waysSmartRefreshLayout)
    SmartRefreshLayout waysSmartRefreshLayout;

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getResources().getString(R.string.orderStep02Title));
    }

    @Override
    public void initListener() {

    }

    @Override
    public void showView() {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void submitOrderSuccess(Order order) {
        // Hands the submitted order back to the calling activity with state NeedPay, then closes
        // this step.
        Intent intent = new Intent();
        intent.putExtra(Order.class.getName(), order);
        intent.putExtra(Order.State.class.getName(), Order.State.NeedPay);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void showExpressType(List<Express3P> list) {
        // list must be non-null because it goes straight to the adapter and isEmpty is called on
        // it. An empty list shows the no-data hint; otherwise the hint is cleared and hidden.
        adapter.setData(list);

        if (list.isEmpty()) {
            waysHint.setText(R.string.no_data);
            waysHint.setVisibility(View.VISIBLE);
        } else {
            waysHint.setText("");
            waysHint.setVisibility(View.GONE);
        }
    }

    /**
     * Last non-null type picked; null until the first pick.
     */
    private Express3P expressType;

    @Override
    public Express3P getExpressType() {
        return expressType;
    }

    @Override
    public void loadCouponOnRelease() {
        // Re-enables the option list that loadCouponOnBegin disabled.
        adapter.setEnable(true);
    }

    @Override
    public void refreshExpress3POnError(Throwable e) {
        // Shows the error message in the hint area under the list; the list itself is not changed
        // here.
        waysHint.setText(e.getMessage());
        waysHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadCouponOnBegin() {
        // Sets the label to a loading text but keeps it hidden, and disables the option list until
        // loadCouponOnRelease.
        tvOrderPerfectCoupon.setText("获取中");
        tvOrderPerfectCoupon.setVisibility(View.GONE);
        adapter.setEnable(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showCouponList(List<Coupon> list) {
        // An empty list hides the label. Otherwise the label shows the count, so 3 coupons give
        // "3张", and tapping it opens a bottom list of those coupons.
        if (list.isEmpty()) {
            tvOrderPerfectCoupon.setText("无可用优惠");
            tvOrderPerfectCoupon.setVisibility(View.GONE);
        } else {
            tvOrderPerfectCoupon.setText(list.size() + "张");
            tvOrderPerfectCoupon.setVisibility(View.VISIBLE);

            // A new listener is set on each call, and each has its own lazily built dialog tied to
            // that call's list, so a later coupon load never reuses an older dialog.
            tvOrderPerfectCoupon.setOnClickListener(new View.OnClickListener() {

                CustomBottomDialog4List<Coupon> bottomDialog = null;

                @Override
                public void onClick(View v) {

                    // Dismisses a dialog that is still showing before show is called again.
                    if (bottomDialog != null && bottomDialog.isShowing()) {
                        bottomDialog.dismiss();
                    }
                    if (this.bottomDialog == null) {
                        this.bottomDialog = new CustomBottomDialog4List<>(getContext(), list, new CustomBottomDialog4List.OnListItemSelectListener<Coupon>() {

                            @Override
                            public void onListItemSelect(Coupon item) {
                                // Shows the discount as a negative amount, so a value of 5 becomes
                                // "-¥ 5.00", then stores the coupon on the order and re-renders
                                // the price.
                                tvOrderPerfectCoupon.setText(String.format(
                                        "-%s %s",
                                        "¥",
                                        new DecimalFormat("0.00").format(item.getValue())));
                                bottomDialog.dismiss();
                                // 刷新价格
                                order.setCoupon(item);
                                renderPrice();
                            }

                            @Override
                            public void onNoSelect() {
                                // Choosing no coupon clears it from the order and re-renders the
                                // price without a discount.
                                tvOrderPerfectCoupon.setText("不使用优惠券");
                                bottomDialog.dismiss();
                                // 刷新价格
                                order.setCoupon(null);
                                renderPrice();
                            }
                        }, Coupon.class);
                    }
                    this.bottomDialog.show();
                }
            });
        }
    }


    @Override
    public void loadCouponOnError(Throwable e) {
        // On failure the label gets an error text but stays hidden.
        tvOrderPerfectCoupon.setText("获取失败");
        tvOrderPerfectCoupon.setVisibility(View.GONE);
    }
}
