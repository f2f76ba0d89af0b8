/*
 * Works as a dispatcher screen. It takes an order from its intent, fetches the full order through
 * the presenter when the order carries a uuid or an order number, and then opens the detail screen
 * that fits the order's state. Whatever that child screen returns is passed straight back as this
 * activity's own result before it finishes, so the caller sees the child's answer. Load errors are
 * returned as a result too, not shown here. The order and the "from" tag survive recreation
 * through the saved state bundle.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calrovio.express.R;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.contract.OrderDetailContract;
import com.calrovio.express.ui.fragment.DisableFragment;
import com.calrovio.express.ui.presenter.OrderDetailViewPresenter;

import java.util.List;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.util.Loger;

/**
 * 订单详情
 */
@LayoutResID(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseMvpActivity<OrderDetailViewPresenter> implements OrderDetailContract.View {
    /**
     * The order as received; null means there is nothing to show.
     */
    private Order order;
    /**
     * Tag from the caller, passed on only to the fill-in screen for NeedWrite orders.
     */
    private String from;
    /**
     * Used for every child screen; onActivityResult does not check it and forwards any result.
     */
    private static final int REQUEST_CODE_VIEW_ORDER = 0;

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values use the same keys as the intent extras, and restore reads them back under
        // those keys.
        outState.putSerializable(Order.class.getName(), this.order);
        outState.putString("from", this.from);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.order = (Order) savedInstanceState.getSerializable(Order.class.getName());
        this.from = savedInstanceState.getString("from");
    }

    @Override
    public void initView() {
        super.initView();
        //订单信息
        if (getIntent() != null && getIntent().hasExtra(Order.class.getName()))
            this.order = (Order) getIntent().getSerializableExtra(Order.class.getName());
        // "from" is optional; when it is absent, the field keeps whatever value it already had.
        if (getIntent() != null && getIntent().hasExtra("from"))
            this.from = getIntent().getStringExtra("from");
        // With no order from the intent or saved state there is nothing to load, so the screen
        // closes at once. Otherwise the uuid takes priority over the order number, and the passed
        // order is rendered as it is only when both are empty. For example, an empty uuid with
        // order number "A1" leads to requireOrderDetailByOrderNo("A1").
        if (this.order == null) {
            Loger.e("order is null");
            finish();
            return;
        }
        //网络请求订单详情
        if (TextUtils.isEmpty(this.order.getUuid()) && TextUtils.isEmpty(this.order.getOrderNo()))
            renderOrder(this.order);
        else if (!TextUtils.isEmpty(this.order.getUuid()))
            mPresenter.requireOrderDetailByOrderUuid(this.order.getUuid());
        else if (!TextUtils.isEmpty(this.order.getOrderNo()))
            mPresenter.requireOrderDetailByOrderNo(this.order.getOrderNo());
    }

    /**
     * Reports the failure as RESULT_OK with the throwable as an extra; OrderDetailRoute checks for
     * RESULT_OK first and then for this extra to call its error callback, so a different result
     * code would keep the error from reaching it.
     */
    @Override
    public void onError(Throwable th) {
        Intent mIntent = new Intent();
        mIntent.putExtra(Throwable.class.getName(), th);
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays the child's result code and data unchanged, including a cancel, then closes so
        // the caller gets the answer directly.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void renderOrder(@NonNull Order order) {
        // Stores the rendered order in this activity's intent, so later reads of the intent's
        // order extra see this version instead of the one first passed in.
        getIntent().putExtra(Order.class.getName(), order);
        // NeedAchieve and NeedWrite each open their own screen, and the states listed next share
        // the common detail screen. Any other state opens a container showing the disable page,
        // with an exception whose message names the state and the order.
        switch (order.getState()) {
            case NeedAchieve:
                Intent intentAchieve = new Intent(this.getContext(), OrderNeedAchieveActivity.class);
                intentAchieve.putExtra(Order.class.getName(), order);
                startActivityForResult(intentAchieve, REQUEST_CODE_VIEW_ORDER);
                break;
            case NeedWrite:
                Intent intentWrite = new Intent(this.getContext(), OrderNeedStep1Activity.class);
                intentWrite.putExtra(Order.class.getName(), order);
                intentWrite.putExtra("from", this.from);
                startActivityForResult(intentWrite, REQUEST_CODE_VIEW_ORDER);
                break;
            case NeedPay:
            case Sent:
            case Signed:
            case NeedSend:
            case NeedPrint:
            case NeedSign:
            case UnKnow:
            case Canceled:
                Intent intentPay = new Intent(this.getContext(), OrderCommonDetailActivity.class);
                intentPay.putExtra(Order.class.getName(), order);
                startActivityForResult(intentPay, REQUEST_CODE_VIEW_ORDER);
                break;
            default:
                Intent intent = new Intent(this.getContext(), FragmentContainerActivity.class);
                intent.setAction(DisableFragment.class.getName());
                Bundle b = new Bundle();
                Exception e = new Exception("不支持显示订单:" + order.getState().name() + "---" + order.toString());
                b.putSerializable(Exception.class.getName(), e);
                intent.putExtras(b);
                this.startActivityForResult(intent, REQUEST_CODE_VIEW_ORDER);
        }
    }

    @Override
    public List<String> handlePhoto(String path) {
        return null;
    }

    @Override
    public String getOrderUuid() {
        // Null until an order is known.
        return this.order != null ? this.order.getUuid() : null;
    }

    @Override
    public String getUploadedPhoto(String path) {
        return null;
    }
}
