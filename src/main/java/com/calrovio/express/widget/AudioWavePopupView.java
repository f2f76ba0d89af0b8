package com.calrovio.express.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A popup shown while the user speaks: a sound-wave strip drawn from the recogniser's volume
 * values and a line of tips under it. The caller adds volume values to getmVolumeList(); while
 * the wave runs, the strip is redrawn about 20 times a second from the newest values.
 */
public class AudioWavePopupView {
    /** Volume values as the recogniser reports them, 0..30. */
    private static final int MAX_VOLUME = 30;
    private static final long FRAME_MILLIS = 50;

    private final List<Integer> mVolumeList = Collections.synchronizedList(new ArrayList<Integer>());
    private final PopupWindow popupWindow;
    private final WaveView waveView;
    private final TextView tipsView;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running) {
                waveView.invalidate();
                waveView.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public AudioWavePopupView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = Math.round(16 * density);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        waveView = new WaveView(context);
        content.addView(waveView, new LinearLayout.LayoutParams(Math.round(200 * density), Math.round(60 * density)));
        tipsView = new TextView(context);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setTextSize(14);
        tipsView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipsParams.topMargin = Math.round(8 * density);
        content.addView(tipsView, tipsParams);

        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * The list the caller fills with volume values; the wave reads it live.
     */
    public List<Integer> getmVolumeList() {
        return mVolumeList;
    }

    /**
     * Shows the popup centred over the activity's window. Nothing happens when the activity is
     * finishing.
     */
    public void showPopupWindow(View anchor, Activity activity) {
        if (activity == null || activity.isFinishing() || popupWindow.isShowing()) {
            return;
        }
        View parent = anchor != null ? anchor.getRootView() : activity.getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void startWaveView() {
        if (!running) {
            running = true;
            waveView.post(frame);
        }
    }

    /**
     * Stops the wave and closes the popup.
     */
    public void stopWaveView() {
        running = false;
        waveView.removeCallbacks(frame);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Bars for the newest volume values, newest on the right, mirrored around the middle line.
     */
    private class WaveView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WaveView(Context context) {
            super(context);
            paint.setColor(0xFF4FC3F7);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            int height = getHeight();
            float barWidth = 3 * getResources().getDisplayMetrics().density;
            float gap = barWidth;
            int bars = (int) (width / (barWidth + gap));
            List<Integer> values;
            synchronized (mVolumeList) {
                int from = Math.max(0, mVolumeList.size() - bars);
                values = new ArrayList<>(mVolumeList.subList(from, mVolumeList.size()));
            }
            float middle = height / 2f;
            float x = width - barWidth;
            for (int i = values.size() - 1; i >= 0; i--) {
                int volume = Math.max(0, Math.min(MAX_VOLUME, values.get(i)));
                float half = Math.max(1f, middle * volume / MAX_VOLUME);
                canvas.drawRect(x, middle - half, x + barWidth, middle + half, paint);
                x -= barWidth + gap;
            }
        }
    }
}
