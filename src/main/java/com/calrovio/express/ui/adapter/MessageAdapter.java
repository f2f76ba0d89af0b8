/*
 * Shows messages and forwards row taps to one optional listener as adapter positions, which the
 * caller turns back into messages with getItem. setData replaces the backing list and addData
 * appends to it, each followed by a full redraw. Each bind sets every field, the unread dot
 * included, because rows are reused.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.Message;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.AndroidUtils;

/**
 * The message list: title, text, time, and a dot on unread messages (readFlag other than "1").
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> implements IAppListAdapter<Message> {
    private final List<Message> mData = new ArrayList<>();
    /**
     * Null until setOnItemClickListener runs; taps are dropped until then.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public Message getItem(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = mData.get(position);
        // An empty or null title shows a fixed default title instead of a blank line.
        holder.tvTitle.setText(TextUtils.isEmpty(message.title) ? "消息" : message.title);
        holder.tvContent.setText(message.content);
        holder.tvTime.setText(message.createTime);
        // Only the exact string "1" hides the dot; null or any other value shows it.
        holder.viewUnread.setVisibility("1".equals(message.readFlag) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getAdapterPosition();
            // All three must hold: a listener is set, the position is valid, and
            // AndroidUtils.isBlocked() returns false. The position is read at tap time because the
            // bound one may be stale.
            if (onItemClickListener != null && clicked != RecyclerView.NO_POSITION && !AndroidUtils.isBlocked()) {
                onItemClickListener.onItemClick(clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void setData(@Nullable List<Message> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addData(List<Message> data) {
        // New rows go after the old ones, so positions handed out earlier still match; null adds
        // nothing but still redraws.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvContent;
        final TextView tvTime;
        final View viewUnread;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvTime = itemView.findViewById(R.id.tvTime);
            viewUnread = itemView.findViewById(R.id.viewUnread);
        }
    }
}
