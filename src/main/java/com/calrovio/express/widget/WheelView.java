package com.calrovio.express.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel picker: offset*2+1 rows are visible and the middle row, between two lines, is
 * the selection. After a scroll it snaps to the nearest row and reports it. The index passed to
 * OnWheelViewListener counts the offset's blank rows at the top, so item i is reported as
 * i + offset; setSeletion takes the plain item index.
 */
public class WheelView extends ScrollView {
    private static final int ITEM_PADDING_DP = 12;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout container;
    private final Paint linePaint = new Paint();
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight;
    /** Index in items, offset not included. */
    private int selectedItem;
    private OnWheelViewListener listener;

    private final Runnable snapCheck = new Runnable() {
        private int lastScrollY = -1;

        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            lastScrollY = -1;
            snapToNearest();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
        linePaint.setColor(0xFF83CDE6);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    /**
     * Blank rows above the first and below the last item, so those can reach the middle. Call
     * before setItems.
     */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (selectedItem >= items.size()) {
            selectedItem = 0;
        }
        rebuild();
    }

    /**
     * Scrolls so the item at this index (offset not included) is selected. It may be called
     * before setItems; the position is kept and applied once the rows exist. It does not call the
     * listener.
     */
    public void setSeletion(int position) {
        selectedItem = Math.max(0, position);
        post(() -> scrollTo(0, selectedItem * itemHeight));
        refreshColors();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        container.removeAllViews();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        rows.addAll(items);
        for (int i = 0; i < offset; i++) {
            rows.add("");
        }
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_PADDING_DP,
                getResources().getDisplayMetrics()));
        // Before the view has a size, a row is one 18sp line plus padding; once it has one, the
        // rows share its height.
        itemHeight = getHeight() > 0 ? getHeight() / (offset * 2 + 1)
                : padding * 2 + Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()) * 1.2f);
        for (String row : rows) {
            TextView tv = new TextView(getContext());
            tv.setText(row);
            tv.setSingleLine(true);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, 0, padding, 0);
            container.addView(tv, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
        refreshColors();
        requestLayout();
        post(() -> scrollTo(0, selectedItem * itemHeight));
    }

    /**
     * With a fixed height (e.g. 180dp in a layout) the rows are stretched or shrunk so exactly
     * offset*2+1 of them fill the view and the selected one sits in the middle.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int rowHeight = h / (offset * 2 + 1);
        if (rowHeight > 0 && rowHeight != itemHeight) {
            itemHeight = rowHeight;
            for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).getLayoutParams().height = itemHeight;
            }
            container.requestLayout();
            post(() -> scrollTo(0, selectedItem * itemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            tv.setTextColor(i == selectedItem + offset ? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0 && !items.isEmpty()) {
            int index = Math.round((float) t / itemHeight);
            index = Math.max(0, Math.min(items.size() - 1, index));
            if (index != selectedItem) {
                selectedItem = index;
                refreshColors();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(snapCheck);
            postDelayed(snapCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void snapToNearest() {
        if (itemHeight <= 0 || items.isEmpty()) {
            return;
        }
        int index = Math.round((float) getScrollY() / itemHeight);
        index = Math.max(0, Math.min(items.size() - 1, index));
        selectedItem = index;
        smoothScrollTo(0, index * itemHeight);
        refreshColors();
        if (listener != null) {
            listener.onSelected(index + offset, items.get(index));
        }
    }

    /**
     * The two lines around the middle (selected) row.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (itemHeight > 0) {
            float top = getScrollY() + itemHeight * offset;
            float bottom = top + itemHeight;
            canvas.drawLine(0, top, getWidth(), top, linePaint);
            canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        }
    }
}
