/*
 * Handles the cancel, success and serial-order push types by opening OrderDetailActivity for the
 * message's order number. When the message carries no order number, it shows the unorder toast
 * instead.
 */
package com.calrovio.express.model.message;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.calrovio.express.R;
import com.calrovio.express.model.Message;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.response.calrovio.JPushSourceEnmu;
import com.calrovio.express.ui.activity.OrderDetailActivity;

import net.gtr.framework.util.ToastUtil;

public class JpushOrderStatusType extends BaseJpushType {

    /**
     * Builds an Order carrying only the order number; every other field stays at its default
     * value.
     */
    private Order createOrder(String orderNo) {
        Order order = new Order();
        order.setOrderNo(orderNo);
        return order;
    }

    @Override
    public String[] getJpushType() {
        return new String[]{JPushSourceEnmu.UN_JPUSH_CANCLE.getOrderSource(),
                JPushSourceEnmu.UN_JPUSH_SUCCESS.getOrderSource(),
                JPushSourceEnmu.UN_JPUSH_SERIAL_ORDER.getOrderSource()};
    }

    @Override
    public void dealEvent(Message arg, Activity activity) {
        if (!TextUtils.isEmpty(arg.orderNo)) {
            Order order = createOrder(arg.orderNo);
            Intent intent = new Intent(activity, OrderDetailActivity.class);
            // The extra is keyed by the Order class name, so the receiving activity must read it
            // back with that same key.
            intent.putExtra(Order.class.getName(), order);
            activity.startActivity(intent);
        } else {
            ToastUtil.shortShow(activity.getResources().getString(R.string.unorder));
        }
    }
}
