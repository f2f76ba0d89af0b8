/*
 * Handles new-order push messages by opening FragmentContainerActivity. The order-list fragment's
 * class name is sent as the action and OrderType.ToAccept as the list type, and the message's own
 * content is ignored.
 */
package com.calrovio.express.model.message;

import android.app.Activity;
import android.content.Intent;

import com.calrovio.express.model.Message;
import com.calrovio.express.model.response.calrovio.JPushSourceEnmu;
import com.calrovio.express.ui.activity.FragmentContainerActivity;
import com.calrovio.express.ui.fragment.OrderListFragment;
import com.calrovio.express.ui.fragment.OrderType;

public class JpushOrderType extends BaseJpushType {

    @Override
    public String[] getJpushType() {
        return new String[]{JPushSourceEnmu.UN_JPUSH_ORDER.getOrderSource()};
    }

    @Override
    public void dealEvent(Message arg, Activity activity) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        // The extra is keyed by the OrderType class name.
        intent.putExtra(OrderType.class.getName(), OrderType.ToAccept);
        intent.setAction(OrderListFragment.class.getName());
        activity.startActivity(intent);
    }

}
