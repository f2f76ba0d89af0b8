/*
 * Turns route steps into timeline rows. Steps come from the constructor or from setData, which
 * clears, refills and redraws the list. Each bind then styles a row by whether it sits at position
 * 0: that row gets the theme colour and no line above its dot, while every other row is grey.
 */
package com.calrovio.express.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * The logistics timeline: one row per route step, newest first as the server sends them. The
 * first row is highlighted and has no line above its dot.
 */
public class TraceAdapter extends RecyclerView.Adapter<TraceAdapter.ViewHolder> {
    /**
     * Used both to inflate rows and to look up colours.
     */
    private final Context context;
    private final List<Route> mData = new ArrayList<>();

    public TraceAdapter(Context context, @Nullable List<Route> data) {
        this.context = context;
        // No redraw is needed here because no rows exist yet; null leaves the timeline empty.
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Replaces the steps; null empties the list.
     */
    public void setData(@Nullable List<Route> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trace, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Route route = mData.get(position);
        holder.tvAcceptStation.setText(route.getDesc());
        holder.tvAcceptTime.setText(route.getCreateTime());
        boolean first = position == 0;
        // INVISIBLE rather than GONE keeps the line's space in the first row's layout.
        holder.tvTopLine.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
        int color = ContextCompat.getColor(context, first ? R.color.theme_blue : R.color.text_gray);
        // A new drawable per bind keeps each row's colour its own; one GradientDrawable set on
        // several views would show the last colour on all of them.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(color);
        holder.tvDot.setBackground(dot);
        // Both texts take the dot's colour, so a recycled row loses any earlier highlight.
        holder.tvAcceptStation.setTextColor(color);
        holder.tvAcceptTime.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvAcceptTime;
        final TextView tvAcceptStation;
        final View tvTopLine;
        final View tvDot;

        ViewHolder(View itemView) {
            super(itemView);
            tvAcceptTime = itemView.findViewById(R.id.tvAcceptTime);
            tvAcceptStation = itemView.findViewById(R.id.tvAcceptStation);
            tvTopLine = itemView.findViewById(R.id.tvTopLine);
            tvDot = itemView.findViewById(R.id.tvDot);
        }
    }
}
