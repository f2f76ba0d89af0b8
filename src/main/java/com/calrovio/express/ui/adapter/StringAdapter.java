/*
 * Shows one string per row in the platform's single-line list item; setData swaps the backing list
 * and redraws, and each bind writes the string at its position into text1.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of text lines (the platform's one-line list item).
 */
public class StringAdapter extends RecyclerView.Adapter<StringAdapter.ViewHolder> {
    /**
     * setData copies the caller's elements in, so later changes to the caller's list show only
     * after setData runs again.
     */
    private final List<String> mData = new ArrayList<>();

    /**
     * Replaces the lines; null empties the list.
     */
    public void setData(@Nullable List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.textView.setText(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 is the text view inside simple_list_item_1, the layout that onCreateViewHolder
            // inflates.
            textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
