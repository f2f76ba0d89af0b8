/*
 * Shows a list of YuYinWord entries as chat rows. getItemViewType maps the type strings "1" to "4"
 * to the left, right, left-hint and speaking layouts, and everything else to the search layout. As
 * in the message adapter, the layout id is the view type, so onCreateViewHolder inflates it and
 * ViewHolder looks up that layout's views. onBindViewHolder logs the word, removes its spaces,
 * writes the result back to the word, and fills in the left or right text.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.YuYinWord;

import java.util.ArrayList;
import java.util.List;

public class YuYinAdapter extends RecyclerView.Adapter<YuYinAdapter.ViewHolder> {
    /**
     * Starts empty. setData clears and refills this same list object instead of replacing it.
     */
    private List<YuYinWord> mData = new ArrayList<>();

    @Override
    public YuYinAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
        return new ViewHolder(layout, viewType);
    }

    @Override
    public void onBindViewHolder(final YuYinAdapter.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        YuYinWord yy = getItem(position);
        // Logs every bound word, so each word's content must be non-null here and in the line
        // below.
        Log.i("语音内容",yy.getContent());
        // The pattern is a single space, so only space characters are removed; for example, "a b
        // c" becomes "abc". The result is stored back on the word.
        String content = yy.getContent().replaceAll(" ", "");
        yy.setContent(content);
        // Only the left, left-hint and right layouts have views bound. The speaking and search
        // rows show their inflated layout unchanged.
        switch (viewType) {
            case R.layout.yuyin_left:
            case R.layout.yuyin_left_hint:
                // Visibility is reset in both directions because holders are recycled between
                // rows.
                if (TextUtils.isEmpty(yy.getContent())) {
                    holder.leftView.tvTitle.setVisibility(View.GONE);
                } else {
                    holder.leftView.tvTitle.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(yy.getHint())) {
                    holder.leftView.tvHint.setVisibility(View.GONE);
                } else {
                    holder.leftView.tvHint.setVisibility(View.VISIBLE);
                }
                holder.leftView.tvTitle.setText(yy.getContent());
                holder.leftView.tvHint.setText(yy.getHint());
                break;
            case R.layout.yuyin_right:
                holder.rightView.tvTitle.setText(yy.getContent());
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is compared as a String: "3" gives yuyin_left_hint, while "5" or a null type
        // gives yuyin_left_search, since "1".equals(null) is false.
        return ("1").equals(getItem(position).getType()) ? R.layout.yuyin_left
                : ("2").equals(getItem(position).getType()) ? R.layout.yuyin_right
                : ("3").equals(getItem(position).getType()) ? R.layout.yuyin_left_hint
                : ("4").equals(getItem(position).getType()) ? R.layout.yuyin_right_spaking
                : R.layout.yuyin_left_search;
    }

    public YuYinWord getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * The argument must be non-null for addAll. An empty list still triggers a full refresh.
     */
    public void addData(List<YuYinWord> data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Null clears the list and still refreshes it.
     */
    public void setData(@Nullable List<YuYinWord> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        /**
         * All three view groups are created for every holder. Only the group that matches the
         * inflated layout gets its views, and the rest stay null.
         */
        LeftView leftView = new LeftView();
        RightView rightView = new RightView();
        OrderView orderView = new OrderView();

        public ViewHolder(View itemView, int type) {
            super(itemView);
            rootView = itemView;

            // Each case looks up only the ids that exist in its layout. Any layout without a case
            // leaves every view field null.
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
                case R.layout.recycle_order_item_new_layout:
                    orderView.tvOrderBookTime = itemView.findViewById(R.id.tvOrderBookTime);
                    orderView.tvAccept = itemView.findViewById(R.id.tvAccept);
                    orderView.tvDisable = itemView.findViewById(R.id.tvDisable);
                    orderView.tvOrderSender = itemView.findViewById(R.id.tvOrderSender);
                    orderView.tvOrderAddress = itemView.findViewById(R.id.tvOrderAddress);
                    orderView.tvOrderTime = itemView.findViewById(R.id.tvOrderTime);
                    orderView.tvOrderSource = itemView.findViewById(R.id.tvOrderSource);
                    break;
                case R.layout.recycle_order_item_common_layout:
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
