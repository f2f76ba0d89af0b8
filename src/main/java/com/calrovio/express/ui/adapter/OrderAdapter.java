/*
 * Shows a list of orders in a RecyclerView, where each row's view type is the layout resource id
 * itself, so the same number picks the layout in onCreateViewHolder, the views the ViewHolder
 * looks up, and the branch onBindViewHolder takes. The "new" layout is used only when the
 * buy-again button is hidden and the order's state is New; every other row uses the common layout.
 * Clicks tag the clicked view with the Order and, under R.id.magic_id, the bound position, then
 * pass it to a listener given through the three setters. Those setters must be called before any
 * row can be clicked, because the click lambdas call the fields directly.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.activity.location.OrderLocationActivity;
import com.calrovio.express.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.AndroidUtils;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> implements IAppListAdapter<Order> {

    private List<Order> mData = new ArrayList<>();

    /**
     * Fixed at construction; when true, every row uses the common layout and shows the buy-again
     * button.
     */
    private boolean isShowBuyAgain = false;

    private View.OnClickListener acceptOrderOnClickListener;

    private View.OnClickListener viewOrderOnClickListener;

    private View.OnClickListener buyAgainOnClickListener;

    public OrderAdapter(boolean isShowBuyAgain) {
        this.isShowBuyAgain = isShowBuyAgain;
    }


    @Override
    public void addData(List<Order> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // mData starts as an empty list and is never set to null, so the null check above never
        // runs; a null data list here throws instead of being ignored as setData does.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<Order> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the order at index in place, so a list of 5 orders stays at 5 and only that row is
     * rebound; an index outside 0..size-1 throws from remove.
     */
    public void updateData(int index, Order data) {
        mData.remove(index);
        mData.add(index, data);
        notifyItemChanged(index);
    }

    public void removeData(int index) {
        mData.remove(index);
        notifyItemRemoved(index);
        // Rows after index move up one position, and their click lambdas captured the old
        // position, so they are rebound to pick up the new one; removing index 1 of 4 rebinds from
        // index 1 onward.
        notifyItemRangeChanged(index, mData.size());
    }

    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id, as returned by getItemViewType, so it can be inflated
        // directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new OrderAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(OrderAdapter.ViewHolder holder, int position) {
        Order order = getItem(position);
        String timeStr = TimeUtils.getMsgFormatTime(order.getCreateTimestamp());

        // tvDisable is looked up in both layouts, so this runs for every row; inactive orders show
        // it.
        if (!order.isActive()) {
            holder.tvDisable.setVisibility(View.VISIBLE);
        } else {
            holder.tvDisable.setVisibility(View.GONE);
        }

        String sourceDesc = order.getOrderSource().getMsg();
        holder.tvOrderSource.setText(holder.getContext().getString(R.string.orderSource,sourceDesc));
        switch (getItemViewType(position)) {
            // Only the new layout finds tvAccept; tvState and tvBuyAgain stay null in it, which is
            // why they are used only in the default branch.
            case R.layout.recycle_order_item_new_layout: {
                if (order.isActive()) {
                    holder.tvAccept.setTag(order);
                    holder.tvAccept.setTag(R.id.magic_id, position);
                    holder.tvAccept.setOnClickListener((v) -> {
                        if (!AndroidUtils.isBlocked()) {
                            v.setTag(order);
                            v.setTag(R.id.magic_id, position);
                            acceptOrderOnClickListener.onClick(v);
                        }
                    });
                } else {
                    // Holders are recycled, so an inactive row must clear the listener a previous
                    // active order left on tvAccept.
                    holder.tvAccept.setOnClickListener(null);
                }
                // The address click opens OrderLocationActivity with the Order as an extra keyed
                // by the Order class name; this is set whether or not the order is active.
                holder.tvOrderAddress.setOnClickListener((v) -> {
                    if (!AndroidUtils.isBlocked()) {
                        Intent intent = new Intent(v.getContext(), OrderLocationActivity.class);
                        intent.putExtra(Order.class.getName(),order);
                        v.getContext().startActivity(intent);
                    }
                });
            }
            break;
            // Reached only for the common layout, which is the sole other view type.
            default: {
                holder.tvState.setText(order.getState().getDescription());
                holder.tvBuyAgain.setVisibility(isShowBuyAgain ? View.VISIBLE : View.GONE);
                if (order.isActive()) {
                    holder.rootView.setOnClickListener((v) -> {
                        if (!AndroidUtils.isBlocked()) {
                            v.setTag(order);
                            v.setTag(R.id.magic_id, position);
                            viewOrderOnClickListener.onClick(v);
                        }
                    });
                } else {
                    // Clears a listener left by a recycled holder so inactive orders cannot be
                    // opened; buy-again below stays clickable either way.
                    holder.rootView.setOnClickListener(null);
                }

                holder.tvBuyAgain.setOnClickListener((v) -> {
                    if (!AndroidUtils.isBlocked()) {
                        v.setTag(order);
                        v.setTag(R.id.magic_id, position);
                        buyAgainOnClickListener.onClick(v);
                    }
                });
            }
        }

        holder.tvOrderBookTime.setText(order.getBookTimeDesc());

        holder.tvOrderSender.setText(order.getSender());
        holder.tvOrderAddress.setText(order.getSenderFullAddress());
        holder.tvOrderTime.setText(holder.getContext().getString(R.string.orderTime, timeStr));

    }

    @Override
    public int getItemViewType(int position) {
        int result = R.layout.recycle_order_item_common_layout;
        // With buy-again shown, the state is never read and the common layout is always returned.
        if (!isShowBuyAgain) {
            Order order = getItem(position);
            // Only New maps to the new layout; any other state keeps the common layout set above.
            switch (order.getState()) {
                case New: {
                    result = R.layout.recycle_order_item_new_layout;
                }
            }
        }
        return result;
    }

    private Order getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvState;
        TextView tvOrderSender;
        TextView tvOrderAddress;
        TextView tvOrderTime;
        TextView tvOrderSource;
        TextView tvOrderBookTime;
        TextView tvAccept;
        TextView tvBuyAgain;
        TextView tvDisable;

        private View rootView;

        /**
         * viewType picks which views exist: the common layout binds tvState and tvBuyAgain, the
         * new layout binds tvAccept, and the rest are found in both.
         */
        ViewHolder(View itemView, int viewType) {
            super(itemView);

            rootView = itemView;

            switch (viewType) {
                case R.layout.recycle_order_item_common_layout: {
                    tvState = (TextView) itemView.findViewById(R.id.tvState);
                    tvOrderBookTime = (TextView) itemView.findViewById(R.id.tvOrderBookTime);
                    tvDisable = (TextView) itemView.findViewById(R.id.tvDisable);
                    tvOrderSender = (TextView) itemView.findViewById(R.id.tvOrderSender);
                    tvOrderAddress = (TextView) itemView.findViewById(R.id.tvOrderAddress);
                    tvOrderTime = (TextView) itemView.findViewById(R.id.tvOrderTime);
                    tvOrderSource = (TextView) itemView.findViewById(R.id.tvOrderSource);
                    tvBuyAgain = (TextView) itemView.findViewById(R.id.tvBuyAgain);
                }
                break;

                case R.layout.recycle_order_item_new_layout: {
                    tvOrderBookTime = (TextView) itemView.findViewById(R.id.tvOrderBookTime);
                    tvAccept = (TextView) itemView.findViewById(R.id.tvAccept);
                    tvDisable = (TextView) itemView.findViewById(R.id.tvDisable);
                    tvOrderSender = (TextView) itemView.findViewById(R.id.tvOrderSender);
                    tvOrderAddress = (TextView) itemView.findViewById(R.id.tvOrderAddress);
                    tvOrderTime = (TextView) itemView.findViewById(R.id.tvOrderTime);
                    tvOrderSource = (TextView) itemView.findViewById(R.id.tvOrderSource);
                }
                break;
            }
        }

        /**
         * Used to resolve string resources during binding, taken from the inflated row view.
         */
        Context getContext() {
            return rootView.getContext();
        }
    }


    public void setAcceptOrderOnClickListener(View.OnClickListener onClickListener) {
        acceptOrderOnClickListener = onClickListener;
    }

    public void setViewOrderOnClickListener(View.OnClickListener onClickListener) {
        viewOrderOnClickListener = onClickListener;
    }

    public void setBuyAgainOnClickListener(View.OnClickListener buyAgainOnClickListener) {
        this.buyAgainOnClickListener = buyAgainOnClickListener;
    }
}
