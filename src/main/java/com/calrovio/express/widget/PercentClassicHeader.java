/*
 * Shows a centred grey line of text while the list is pulled and switches its wording when the
 * pull percent reaches 1. Each pull percent goes unchanged to the optional callback.
 */
package com.calrovio.express.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A text refresh header ("下拉刷新" / "释放立即刷新") that also reports how far it is pulled to a
 * PercentCallback.
 */
public class PercentClassicHeader extends LinearLayout implements RefreshHeader {
    private final TextView titleText;
    private PercentCallback percentCallback;

    public PercentClassicHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        titleText = new TextView(context);
        titleText.setTextColor(Color.GRAY);
        titleText.setTextSize(14);
        titleText.setText("下拉刷新");
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @return this header, for chaining
     */
    public PercentClassicHeader setPercentCallback(PercentCallback callback) {
        this.percentCallback = callback;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        // At 1 or more, e.g. 1.2, the release text shows; below it, e.g. 0.6, the pull text comes
        // back, so pulling back up restores it.
        titleText.setText(percent >= 1f ? "释放立即刷新" : "下拉刷新");
        // The callback is optional; without one only the text changes.
        if (percentCallback != null) {
            percentCallback.onPercent(percent);
        }
    }
}
