// Stand-in for SmartRefreshLayout 1.0.x: a FrameLayout around the content; pulling down at the top (or autoRefresh) refreshes, pulling up at the bottom loads more. No animation physics.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;
    private RefreshHeader header;
    private View footerView;
    private int[] primaryColors;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    /** 1 while pulling down (refresh), -1 while pulling up (load more), 0 otherwise. */
    private int pull;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 80 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
    }

    public void setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        addHeaderView();
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled: the header shows and the listener is called. */
    public boolean autoRefresh() {
        if (refreshing || loading || !enableRefresh) {
            return false;
        }
        // The refresh starts at once and the listener runs before this returns. The library
        // instead animates the header open and starts the refresh after a short delay.
        startRefresh();
        return true;
    }

    public void finishRefresh() {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        Runnable end = () -> {
            refreshing = false;
            setPercent(0);
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
    }

    public void finishLoadmore(int delayed) {
        Runnable end = () -> {
            loading = false;
            if (footerView != null) {
                footerView.setVisibility(GONE);
            }
        };
        if (delayed > 0) {
            postDelayed(end, delayed);
        } else {
            end.run();
        }
    }

    @Override
    public void setPrimaryColorsId(int... primaryColorId) {
        primaryColors = new int[primaryColorId.length];
        for (int i = 0; i < primaryColorId.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), primaryColorId[i]);
        }
        if (header != null && primaryColors.length > 0) {
            // Only the header background takes the first colour. The library hands all the colours
            // to its header and footer, which decide how to use them.
            header.getView().setBackgroundColor(primaryColors[0]);
        }
    }

    private void startRefresh() {
        refreshing = true;
        setPercent(1);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        loading = true;
        if (footerView == null) {
            footerView = new ProgressBar(getContext());
            addView(footerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        footerView.setVisibility(VISIBLE);
        footerView.bringToFront();
        loadmoreListener.onLoadmore(this);
    }

    private void setPercent(float percent) {
        if (header == null) {
            if (percent <= 0) {
                return;
            }
            // A plain spinner stands in when no header was set. The library builds its own styled
            // default header instead.
            header = new DefaultHeader(getContext());
            addHeaderView();
        }
        View view = header.getView();
        view.setVisibility(percent > 0 || refreshing ? VISIBLE : GONE);
        view.bringToFront();
        header.onPulling(percent);
    }

    private void addHeaderView() {
        View view = header.getView();
        view.setVisibility(refreshing ? VISIBLE : GONE);
        if (primaryColors != null && primaryColors.length > 0) {
            view.setBackgroundColor(primaryColors[0]);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /** The first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((header == null || child != header.getView()) && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && !loading;
    }

    /** Which way a drag of dy pixels pulls, given what the content can still scroll. */
    private int pullDirection(float dy) {
        View content = content();
        if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadmore && loadmoreListener != null
                && (content == null || !content.canScrollVertically(1))) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            pull = pullDirection(ev.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pull == 0) {
                    pull = pullDirection(dy);
                }
                if (pull == 1) {
                    // Only the header's alpha follows the finger. Neither header nor content
                    // moves, while the library translates them with the drag.
                    setPercent(Math.max(0, dy) / triggerDistance);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (pull == 1 && dy >= triggerDistance) {
                    startRefresh();
                } else if (pull == -1 && -dy >= triggerDistance) {
                    startLoadmore();
                } else if (pull == 1) {
                    setPercent(0);
                }
                pull = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (pull == 1) {
                    setPercent(0);
                }
                pull = 0;
                return true;
            default:
                return true;
        }
    }

    /** Header used when none is set: a spinner at the top. */
    private static class DefaultHeader implements RefreshHeader {
        private final ProgressBar view;

        DefaultHeader(Context context) {
            view = new ProgressBar(context);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void onPulling(float percent) {
            view.setAlpha(Math.min(1f, percent));
        }
    }
}
