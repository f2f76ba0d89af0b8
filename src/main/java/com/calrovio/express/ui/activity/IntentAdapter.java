/*
 * Lists a set of Intents as clickable rows, each showing the intent's action and target class, a
 * description extra and a progress number colored by range. The constructor sorts the given list
 * in place by its Integer-keyed int extra, highest first, and keeps that same list as the data.
 * onCreateViewHolder inflates a row and the ViewHolder caches its two text views. onBindViewHolder
 * then fills those views and makes a click on the row start that row's intent.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovio.express.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Document;

public class IntentAdapter extends RecyclerView.Adapter<IntentAdapter.ViewHolder> {
    private List<Intent> mData = new ArrayList<>();

    public IntentAdapter(@NonNull List<Intent> intents) {
        mData = intents;

        // The order is descending because the comparator subtracts the first value from the
        // second, so an intent with extra 90 comes before one with 40; a missing extra counts as
        // 0.
        Collections.sort(mData, (o1, o2) -> o2.getIntExtra(Integer.class.getName(), 0) - o1.getIntExtra(Integer.class.getName(), 0));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final Intent intent = mData.get(position);

        String data1 = intent.getAction();

        // Keeps only the text after the last dot of the component class name, so
        // "a.b.DemoActivity" shows as "DemoActivity".
        String data2 = intent.getComponent().getClassName().substring(intent.getComponent().getClassName().lastIndexOf(".") + 1, intent.getComponent().getClassName().length());
        viewHolder.mTxt.setText(data1 + "@" + data2);
        int progress = intent.getIntExtra(Integer.class.getName(), 0);
        // Gray stays for progress below 20; otherwise the first matching threshold wins, so 75
        // fails 100 and 80 and takes holo_orange_dark.
        int tvDescriptionColor = android.R.color.darker_gray;

        if (progress >= 100) {
            tvDescriptionColor = android.R.color.holo_green_dark;
        } else if (progress >= 80) {
            tvDescriptionColor = android.R.color.holo_orange_light;
        } else if (progress >= 60) {
            tvDescriptionColor = android.R.color.holo_orange_dark;
        } else if (progress >= 20) {
            tvDescriptionColor = android.R.color.holo_red_dark;
        }

        // setShadow reads shadow getters that exist from API 16, matching its RequiresApi
        // annotation; older devices skip the shadow tint.
        if (Build.VERSION.SDK_INT >= 16)
            setShadow(viewHolder.mTxt, viewHolder.tvDescription.getResources().getColor(tvDescriptionColor));

        viewHolder.tvDescription.setTextColor(viewHolder.tvDescription.getResources().getColor(tvDescriptionColor));

        // A missing description extra yields null, which string concatenation prints as "null".
        viewHolder.tvDescription.setText(intent.getStringExtra(Document.class.getName()) + "\n完成度" + progress);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(intent);
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    void setShadow(TextView textView, @ColorInt int color) {
        // Keeps the current radius and offsets and replaces only the shadow color.
        textView.setShadowLayer(textView.getShadowRadius(), textView.getShadowDx(), textView.getShadowDy(), color);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycle_demo_main_item_layout, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTxt;
        TextView tvDescription;

        ViewHolder(View itemView) {
            super(itemView);
            mTxt = (TextView) itemView.findViewById(R.id.tv_name);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }
}
