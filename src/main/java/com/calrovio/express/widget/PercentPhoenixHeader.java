package com.calrovio.express.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * A drawn refresh header: a sun rises over a skyline as the list is pulled, reaching the top when
 * a refresh would start. It reports how far it is pulled to a PercentCallback.
 */
public class PercentPhoenixHeader extends View implements RefreshHeader {
    private final Paint skyPaint = new Paint();
    private final Paint sunPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint townPaint = new Paint();
    private final int headerHeight;
    private PercentCallback percentCallback;
    private float percent;

    public PercentPhoenixHeader(Context context) {
        super(context);
        headerHeight = Math.round(100 * getResources().getDisplayMetrics().density);
        skyPaint.setColor(0xFF87CEEB);
        sunPaint.setColor(0xFFFFC107);
        townPaint.setColor(0xFF3F6A8A);
    }

    /**
     * @return this header, for chaining
     */
    public PercentPhoenixHeader setPercentCallback(PercentCallback callback) {
        this.percentCallback = callback;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(headerHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, skyPaint);
        float sunRadius = height / 6f;
        float travel = Math.min(percent, 1f);
        float sunY = height + sunRadius - travel * (height * 0.6f + sunRadius);
        canvas.drawCircle(width * 0.7f, sunY, sunRadius, sunPaint);
        // A row of blocks of different heights as the skyline.
        int blocks = 8;
        float blockWidth = width / (float) blocks;
        for (int i = 0; i < blocks; i++) {
            float blockHeight = height * (0.15f + 0.1f * ((i * 5) % 3));
            canvas.drawRect(i * blockWidth, height - blockHeight, (i + 1) * blockWidth - 2, height, townPaint);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        this.percent = Math.max(0f, percent);
        invalidate();
        if (percentCallback != null) {
            percentCallback.onPercent(percent);
        }
    }
}
