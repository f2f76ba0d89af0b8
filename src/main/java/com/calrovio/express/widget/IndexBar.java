/*
 * Splits its height into equal cells, one per letter, draws each letter centred in its cell, and
 * maps the touch Y to a cell to drive the listener. setNavigators replaces the letters and clears
 * the highlight; touches set touchedIndex, which onDraw reads to colour and bold that letter. With
 * no letters it draws nothing and does not take touches.
 */
package com.calrovio.express.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical strip of index letters beside a list. Touching or dragging over it reports the letter
 * under the finger; the touched letter is drawn highlighted.
 */
public class IndexBar extends View {
    /**
     * Holds its own copy of the letters, filled by addAll in setNavigators, so later changes to
     * the caller's list are not seen.
     */
    private final List<String> navigators = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangeListener listener;
    /**
     * Index of the highlighted letter, or -1 when no finger is on the bar.
     */
    private int touchedIndex = -1;

    public interface OnTouchingLetterChangeListener {
        /** The finger moved onto another letter (also called for the first one touched). */
        void onTouchingLetterChanged(String s);

        /** The finger went down on this letter. */
        void onTouchingStart(String s);

        /** The finger left the bar; s is the last letter touched. */
        void onTouchingEnd(String s);
    }

    public IndexBar(Context context) {
        super(context);
        init();
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The letters to show, top to bottom.
     */
    public void setNavigators(List<String> letters) {
        navigators.clear();
        if (letters != null) {
            navigators.addAll(letters);
        }
        touchedIndex = -1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (navigators.isEmpty()) {
            return;
        }
        float cellHeight = (float) getHeight() / navigators.size();
        float x = getWidth() / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text in its cell (top is negative, bottom positive): a 40px cell with top
        // -11 and bottom 3 puts the baseline 24px into the cell.
        float baselineOffset = (cellHeight - metrics.bottom - metrics.top) / 2f;
        for (int i = 0; i < navigators.size(); i++) {
            boolean touched = i == touchedIndex;
            paint.setColor(touched ? 0xFF1E88E5 : Color.GRAY);
            paint.setFakeBoldText(touched);
            canvas.drawText(navigators.get(i), x, cellHeight * i + baselineOffset, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (navigators.isEmpty()) {
            return false;
        }
        // Maps Y in proportion to the cells: a 260px bar with 26 letters turns y=95 into 9. The
        // clamp keeps drags above or below the bar on the first or last letter.
        int index = (int) (event.getY() / getHeight() * navigators.size());
        index = Math.max(0, Math.min(navigators.size() - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchedIndex = index;
                if (listener != null) {
                    listener.onTouchingStart(navigators.get(index));
                    // Start comes first, then the letter, so a listener that only handles letter
                    // changes still gets the first one.
                    listener.onTouchingLetterChanged(navigators.get(index));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves inside the same cell send nothing, so each letter is reported once per
                // visit.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(navigators.get(index));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Skips the end callback when the highlight was already cleared, for example by
                // setNavigators during a drag.
                if (listener != null && touchedIndex >= 0) {
                    listener.onTouchingEnd(navigators.get(touchedIndex));
                }
                touchedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
