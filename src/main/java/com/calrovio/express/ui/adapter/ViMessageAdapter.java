/*
 * Shows a chat-style list of ViMessage items: left and right text bubbles, hint rows, a speaking
 * row, a load-more row and order cards. getItemViewType maps each message's type to a layout
 * resource id, using the order's state for order messages. That id doubles as the view type, so
 * onCreateViewHolder inflates it directly, and ViewHolder looks up only the views that layout
 * contains. onBindViewHolder trims the message text, stores the trimmed text back on the message,
 * and then fills in the row. Order rows forward clicks to the listeners from setClickListener,
 * passing the order and its position as view tags. The load-more row asks the YuYinContract.View
 * to run a query.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.ViMessage;
import com.calrovio.express.ui.activity.location.OrderLocationActivity;
import com.calrovio.express.ui.contract.YuYinContract;
import com.calrovio.express.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.AndroidUtils;

import org.jetbrains.annotations.NotNull;

public class ViMessageAdapter extends RecyclerView.Adapter<ViMessageAdapter.ViewHolder> {
    private List<ViMessage> mData = new ArrayList<>();
    /**
     * No-op defaults, so clicks made before setClickListener is called do nothing instead of
     * failing.
     */
    private View.OnClickListener acceptOrderOnClickListener = v -> { };
    private View.OnClickListener viewOrderOnClickListener = v -> { };
    /**
     * Target of the load-more row: its click calls goQueryExpress on this view.
     */
    private YuYinContract.View view;

    public ViMessageAdapter(YuYinContract.View view) {
        this.view = view;
    }

    public YuYinContract.View getView(){
        return view;
    }

    /**
     * The order of arguments matters: the row-view listener comes first, and the accept listener
     * comes second.
     */
    public void setClickListener(View.OnClickListener viewOrderOnClickListener, View.OnClickListener acceptOrderOnClickListener) {
        this.viewOrderOnClickListener = viewOrderOnClickListener;
        this.acceptOrderOnClickListener = acceptOrderOnClickListener;
    }

    @Override
    public ViMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType here is the layout resource id returned by getItemViewType, so it can be
        // inflated as is.
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new ViewHolder(layout, viewType);
    }

    @Override
    public void onBindViewHolder(final ViMessageAdapter.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        ViMessage message = getItem(position);
        // trim is called on every message, so each message must have non-null content. The trimmed
        // text is written back to the message, which changes the stored item, not just the
        // display.
        String content = message.getContent().trim();

        message.setContent(content);
        // Order messages always go to onBindOrderHolder. Every other message is switched on its
        // layout. Layouts with no case below, such as the speaking row and the search row, are
        // shown as inflated with no data bound.
        switch (message.getType()) {
            case ORDER:
                Order order = (Order) message.getData();
                onBindOrderHolder(holder, order, position);
                break;
            default:
                switch (viewType) {
                    case R.layout.yuyin_load_more:
                        View showMore = holder.rootView.findViewById(R.id.show_more);
                        showMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The message data is cast to String only when the click happens,
                                // and that String is passed as the query conditions.
                                String attachConditions = (String) message.getData();
                                getView().goQueryExpress(attachConditions);
                            }
                        });
                        break;
                    case R.layout.yuyin_left:
                    case R.layout.yuyin_left_hint:
                        // Visibility is set in both directions because holders are recycled;
                        // otherwise a hidden title or hint could carry over to a row that has
                        // text.
                        if (TextUtils.isEmpty(message.getContent())) {
                            holder.leftView.tvTitle.setVisibility(View.GONE);
                        } else {
                            holder.leftView.tvTitle.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(message.getHint())) {
                            holder.leftView.tvHint.setVisibility(View.GONE);
                        } else {
                            holder.leftView.tvHint.setVisibility(View.VISIBLE);
                        }
                        holder.leftView.tvTitle.setText(message.getContent());
                        holder.leftView.tvHint.setText(message.getHint());
                        break;
                    case R.layout.yuyin_right:
                        holder.rightView.tvTitle.setText(message.getContent());
                        break;
                }
        }
    }

    private void onBindOrderHolder(final ViewHolder holder, Order order, final int position) {
        ViewHolder.OrderView view = holder.orderView;
        String timeStr = TimeUtils.getMsgFormatTime(order.getCreateTimestamp());

        // The disabled marker is visible only for inactive orders, and is reset to GONE for active
        // ones on recycled rows.
        if (!order.isActive()) {
            view.tvDisable.setVisibility(View.VISIBLE);
        } else {
            view.tvDisable.setVisibility(View.GONE);
        }

        String sourceDesc = order.getOrderSource().getMsg();
        view.tvOrderSource.setText(holder.getContext().getString(R.string.orderSource, sourceDesc));

        // This is the same layout choice as getItemViewType: a New order uses the card with the
        // accept button, and any other state uses the common card.
        switch (getItemViewType(position)) {
            case R.layout.recycle_order_item_new_layout_card:
                if (order.isActive()) {
                    view.tvAccept.setTag(order);
                    view.tvAccept.setTag(R.id.magic_id, position);
                    // The clicked view is tagged with the order, and with the position under
                    // R.id.magic_id, just before the shared accept listener runs, so that listener
                    // reads both from the view. Clicks are ignored while AndroidUtils.isBlocked()
                    // returns true.
                    view.tvAccept.setOnClickListener(v -> {
                        if (!AndroidUtils.isBlocked()) {
                            v.setTag(order);
                            v.setTag(R.id.magic_id, position);
                            acceptOrderOnClickListener.onClick(v);
                        }
                    });
                } else {
                    // Cleared for inactive orders so that a recycled holder cannot keep an earlier
                    // order's accept action.
                    view.tvAccept.setOnClickListener(null);
                }
                // Opens OrderLocationActivity, passing the order as an extra keyed by Order's
                // class name.
                view.tvOrderAddress.setOnClickListener(v -> {
                    if (!AndroidUtils.isBlocked()) {
                        Intent intent = new Intent(v.getContext(), OrderLocationActivity.class);
                        intent.putExtra(Order.class.getName(), order);
                        v.getContext().startActivity(intent);
                    }
                });
                break;
            default:
                // Common card: shows the state description and always hides buy-again. The whole
                // row is clickable only for active orders, and the click is forwarded to the
                // view-order listener with the same two tags.
                view.tvState.setText(order.getState().getDescription());
                view.tvBuyAgain.setVisibility(View.GONE);
                if (order.isActive()) {
                    holder.rootView.setOnClickListener(v -> {
                        if (!AndroidUtils.isBlocked()) {
                            v.setTag(order);
                            v.setTag(R.id.magic_id, position);
                            viewOrderOnClickListener.onClick(v);
                        }
                    });
                } else {
                    // Clearing the listener stops a recycled row from opening the order that was
                    // bound to it before.
                    holder.rootView.setOnClickListener(null);
                }
                break;
        }
        // These fields exist in both order layouts, so they are filled in after the
        // layout-specific part.
        view.tvOrderBookTime.setText(order.getBookTimeDesc());
        view.tvOrderSender.setText(order.getSender());
        view.tvOrderAddress.setText(order.getSenderFullAddress());
        view.tvOrderTime.setText(holder.getContext().getString(R.string.orderTime, timeStr));
    }

    @Override
    public int getItemViewType(int position) {
        ViMessage item = getItem(position);
        int layout;

        switch (item.getType()) {
            case ORDER:
                // For example, an order in state New maps to recycle_order_item_new_layout_card,
                // while any other state maps to recycle_order_item_common_layout_card.
                switch (((Order) getItem(position).getData()).getState()) {
                    case New:
                        layout = R.layout.recycle_order_item_new_layout_card;
                        break;
                    default:
                        layout = R.layout.recycle_order_item_common_layout_card;
                        break;
                }
                break;
            case LEFT:
                layout = R.layout.yuyin_left;
                break;
            case RIGHT:
                layout = R.layout.yuyin_right;
                break;
            case LEFT_FAIL:
                layout = R.layout.yuyin_left_hint;
                break;
            case SPECKING:
                layout = R.layout.yuyin_right_spaking;
                break;
            case ORDER_SHOW_MORE:
                layout = R.layout.yuyin_load_more;
                break;
            // Any message type without its own case, including any added later, falls back to the
            // search layout.
            default:
                layout = R.layout.yuyin_left_search;
                break;
        }

        return layout;
    }

    public ViMessage getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    public void addData(List<ViMessage> data) {
        // An empty list changes nothing and sends no notify. The argument itself must be non-null,
        // because isEmpty is called on it.
        if (!data.isEmpty()) {
            if (mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one message and refreshes the whole list.
     */
    public void addData(ViMessage data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place. Null leaves the list empty.
     */
    public void setData(@Nullable List<ViMessage> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes the first message that is equal to the argument. If none matches, the list is left
     * as it was but is still notified.
     */
    public void remove(@NotNull ViMessage message) {
        mData.remove(message);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        /**
         * Every holder creates all three groups, but only the group that matches its layout gets
         * its fields set; the others keep null views.
         */
        LeftView leftView = new LeftView();
        RightView rightView = new RightView();
        OrderView orderView = new OrderView();

        public ViewHolder(View itemView, int type) {
            super(itemView);
            rootView = itemView;

            switch (type) {
                case R.layout.yuyin_left:
                case R.layout.yuyin_left_hint:
                    leftView.tvTitle = itemView.findViewById(R.id.yy_left_title);
                    leftView.tvHint = itemView.findViewById(R.id.yy_left_hint);
                    leftView.llLeftView = itemView.findViewById(R.id.yy_left_ll);
                    break;
                case R.layout.yuyin_right:
                    rightView.tvTitle = itemView.findViewById(R.id.yy_right_title);
                    rightView.llRightView = itemView.findViewById(R.id.yy_right_ll);
                    break;
                // The new-order card has an accept button but no state or buy-again views. The
                // common card has those two but no accept button. This is why onBindOrderHolder
                // touches those views only in the matching branch.
                case R.layout.recycle_order_item_new_layout_card:
                    orderView.tvOrderBookTime = itemView.findViewById(R.id.tvOrderBookTime);
                    orderView.tvAccept = itemView.findViewById(R.id.tvAccept);
                    orderView.tvDisable = itemView.findViewById(R.id.tvDisable);
                    orderView.tvOrderSender = itemView.findViewById(R.id.tvOrderSender);
                    orderView.tvOrderAddress = itemView.findViewById(R.id.tvOrderAddress);
                    orderView.tvOrderTime = itemView.findViewById(R.id.tvOrderTime);
                    orderView.tvOrderSource = itemView.findViewById(R.id.tvOrderSource);
                    break;
                case R.layout.recycle_order_item_common_layout_card:
                    orderView.tvState = itemView.findViewById(R.id.tvState);
                    orderView.tvOrderBookTime = itemView.findViewById(R.id.tvOrderBookTime);
                    orderView.tvDisable = itemView.findViewById(R.id.tvDisable);
                    orderView.tvOrderSender = itemView.findViewById(R.id.tvOrderSender);
                    orderView.tvOrderAddress = itemView.findViewById(R.id.tvOrderAddress);
                    orderView.tvOrderTime = itemView.findViewById(R.id.tvOrderTime);
                    orderView.tvOrderSource = itemView.findViewById(R.id.tvOrderSource);
                    orderView.tvBuyAgain = itemView.findViewById(R.id.tvBuyAgain);
                    break;
            }
        }

        Context getContext() {
            return rootView.getContext();
        }

        class LeftView {
            TextView tvTitle, tvHint;
            LinearLayout llLeftView;
        }

        class RightView {
            TextView tvTitle;
            LinearLayout llRightView;
        }

        class OrderView {
            TextView tvState, tvOrderBookTime, tvAccept, tvDisable, tvOrderSender, tvOrderAddress, tvOrderTime, tvOrderSource, tvBuyAgain;
        }
    }
}
