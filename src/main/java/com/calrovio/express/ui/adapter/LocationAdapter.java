/*
 * Shows place search tips. setData replaces the backing list and redraws, each bind writes a tip's
 * name plus its district and address joined on one line, and getItem or getData read the tips
 * back.
 */
package com.calrovio.express.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.calrovio.express.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tips of the place search: the place name and, below it, its district and address.
 */
public class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.ViewHolder> {
    private final List<Tip> mData = new ArrayList<>();

    /**
     * A copy of the shown tips (never null; nullable only so the data property can be set to
     * null).
     */
    @Nullable
    public List<Tip> getData() {
        // A shallow copy: changing the returned list leaves the rows alone, but the Tip objects
        // are shared.
        return new ArrayList<>(mData);
    }

    /**
     * Replaces the tips; null empties the list.
     */
    public void setData(@Nullable List<Tip> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public Tip getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Tip tip = mData.get(position);
        holder.tvName.setText(tip.getName());
        // Null parts become empty strings so the concatenation never shows the text null; district
        // X with a null address gives just X.
        String district = tip.getDistrict() == null ? "" : tip.getDistrict();
        String address = tip.getAddress() == null ? "" : tip.getAddress();
        holder.tvAddress.setText(district + address);
        // Hidden with GONE only when both parts are empty; it is set on every bind because
        // recycled rows keep their last visibility.
        holder.tvAddress.setVisibility(TextUtils.isEmpty(district + address) ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvAddress = itemView.findViewById(R.id.tvAddress);
        }
    }
}
