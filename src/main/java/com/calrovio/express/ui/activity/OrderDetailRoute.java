/*
 * Opens the order detail screen from an activity or a fragment and turns the result it sends back
 * into callbacks. startActivity stores the host and the callback, and the host must forward its
 * onActivityResult here. That method reports an error or updated data and then drops both
 * references. A returned NeedPay state instead reopens the detail screen with the returned order
 * and keeps the callback for the next round.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.calrovio.express.model.Order;

import net.gtr.framework.util.Loger;

/**
 * 内部使用的路由器
 */
public class OrderDetailRoute {
    /**
     * Used for the launch and matched in onActivityResult; it is static, so every instance shares
     * it.
     */
    private static int requestCodeView = 2;
    private Activity activity = null;
    /**
     * Each launch sets one of activity and fragment; the NeedPay relaunch uses whichever is
     * non-null.
     */
    private Fragment fragment = null;
    private String from;

    /**
     * Has to be set before startActivity, because the value is read when the intent is built.
     */
    public void setFrom(String from) {
        this.from = from;
    }


    public interface CallBack {
        void updateData(Intent intent);

        void onError(Throwable throwable);
    }

    private CallBack callBack;

    public void startActivity(@NonNull Activity activity, @NonNull Order order, @NonNull CallBack callBack) {
        Loger.i("order:" + order);
        this.activity = activity;
        this.callBack = callBack;
        Intent intent = new Intent(activity.getBaseContext(), OrderDetailActivity.class);
        intent.putExtra(Order.class.getName(), order);
        intent.putExtra("from", this.from);
        activity.startActivityForResult(intent, requestCodeView);
    }

    /**
     * The result arrives in the fragment's own onActivityResult, which has to forward it here.
     */
    public void startActivity(@NonNull Fragment fragment, @NonNull Order order, @NonNull CallBack callBack) {
        Loger.i("order:" + order);
        this.fragment = fragment;
        this.callBack = callBack;
        Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
        intent.putExtra(Order.class.getName(), order);
        intent.putExtra("from", this.from);
        fragment.startActivityForResult(intent, requestCodeView);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeView) {
            // An error from the detail screen comes back as RESULT_OK with a throwable extra.
            if (data.hasExtra(Throwable.class.getName())) {
                Throwable th = (Throwable) data.getSerializableExtra(Throwable.class.getName());
                if (callBack != null)
                    callBack.onError(th);
                releaseCall();
            } else if (data.hasExtra(Order.class.getName()) || data.hasExtra(String.class.getName())) {
                Loger.i("动态替换订单最新状态");
                // May be null when only the String extra is present; it is used only by the
                // NeedPay relaunch.
                Order order = (Order) data.getSerializableExtra(Order.class.getName());
                if (callBack != null)
                    callBack.updateData(data);
                if (data.hasExtra(Order.State.class.getName())) {
                    Order.State state = (Order.State) data.getSerializableExtra(Order.State.class.getName());
                    Loger.i("返回的了决定下一步" + state.name());
                    switch (state) {
                        case NeedPay:
                            Loger.w("前往支付");
                            if (this.activity != null)
                                startActivity(this.activity, order, this.callBack);
                            if (this.fragment != null)
                                startActivity(this.fragment, order, this.callBack);
                            // Returns without releaseCall, so the stored host and callback stay in
                            // place for the relaunched screen.
                            return true;
                    }
                }
                releaseCall();
            }
        } else {
            // Any other result, including a cancel or another request code, also drops the stored
            // host and callback, and false tells the caller to handle it itself.
            releaseCall();
            return false;
        }
        // Also reached for an OK result with none of the expected extras; in that case nothing is
        // released.
        return true;
    }

    /**
     * Clears the references so the route no longer holds the host or the callback once a round is
     * over.
     */
    private void releaseCall() {
        if (callBack != null)
            callBack = null;
        if (activity != null)
            activity = null;
        if (fragment != null)
            fragment = null;
    }


}
