/*
 * Draws a square ring gauge: two thin outline circles, a thick arc whose sweep follows a 0–100
 * value, and two centered text lines holding a localized title and the formatted target
 * percentage. Styling comes from styled attributes read once in the constructor. The arc
 * rectangles and the text paint are built on the first onDraw, when the view's size is known.
 * startAnimProgress runs an integer animation from 0 to the target and feeds each new integer to
 * setCurrent, which redraws, and to an optional listener. destroy cancels a running animation.
 */
package com.calrovio.express.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calrovio.express.R;

import java.text.DecimalFormat;

@SuppressLint("CustomViewStyleable")
public class CircleRingProgressView extends View {
    /**
     * Values of the start-location attribute; init turns each into a start angle for the progress
     * arc: LEFT -180, TOP -120, RIGHT 0, BOTTOM 90 degrees.
     */
    private static final int LEFT_START = 1;
    private static final int TOP_START = 2;
    private static final int RIGHT_START = 3;
    private static final int BOTTOM_START = 4;
    private Paint mBgPaint;
    private Paint mProgressPaint;
    /**
     * Read from the radius attribute but used as a width: half of it is the progress stroke width,
     * and it sets how far the inner outline circle sits inside the outer one.
     */
    private float mProgressRadius;
    /**
     * Value shown by the arc, on a 0–100 scale; onDraw truncates it to an int before turning it
     * into degrees.
     */
    private double mCurrent;

    /**
     * Stays at the float default of 0, the same as RIGHT_START, when the attribute matches none of
     * the four constants.
     */
    private float startAngle;
    Paint paint=null;
    RectF rectF=null;
    RectF rectF1=null;
    RectF rectF3=null;
    RectF rectF4=null;
    int lineMargin=0;
    Paint.FontMetricsInt fontMetrics;

    private float mTextSize=0;
    private float mTextMargin=0;


    private ValueAnimator mAnimator;

    private OnAnimProgressListener mOnAnimProgressListener;
    float mProgressWidth;
    private int mProgressColor;
    private String titleName="";

    /**
     * Guards the one-time geometry build in onDraw, so the rectangles keep the size the view had
     * on its first draw.
     */
    private boolean isInit=false;

    private DecimalFormat decimalFormat=new DecimalFormat("#,##0.00");

    /**
     * Target passed to startAnimProgress; the text shows it from the first frame while mCurrent
     * animates up to it, and setCurrent alone does not change it.
     */
    private double orignalNum;

    private float textHeight;

    public CircleRingProgressView(Context context) {
        this(context, null);
    }

    public CircleRingProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRingProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleName=context.getResources().getString(R.string.send_express_success_percent);
        mProgressColor = Color.RED;
        init(context, attrs);
    }

    /**
     * Last integer the animator delivered; it starts at -1, below any animated value, so the first
     * update is never filtered out.
     */
    private double tCurrent=-1;

    private void init(Context context, AttributeSet attrs) {
        // Attributes are read by index, so the indices must follow the declared order of the
        // CircleProgressView styleable: 0 start, 1 color, 2 text margin, 3 radius, 4 text size, 5
        // progress width; dp defaults go through dp2px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        int locationStart = typedArray.getInt(0, LEFT_START);
        mProgressWidth = typedArray.getDimension(5, dp2px(context, 4));
        mProgressColor = typedArray.getColor(1, mProgressColor);
        mProgressRadius = typedArray.getDimension(3, dp2px(context, 80));
        mTextSize=typedArray.getDimension(4, dp2px(context, 80));
        mTextMargin=typedArray.getDimension(2, dp2px(context, 0));
        typedArray.recycle();

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStrokeWidth(1);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(Color.parseColor("#199ED8"));
        mBgPaint.setStrokeCap(Paint.Cap.ROUND);

        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mProgressWidth);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStrokeCap(Paint.Cap.BUTT);

        // Maps the start-location attribute to the angle where the progress arc begins.
        if (locationStart == LEFT_START) {
            startAngle=-180f;
        } else if (locationStart == TOP_START) {
            startAngle=-120f;
        } else if (locationStart == RIGHT_START) {
            startAngle= 0f;
        } else if (locationStart == BOTTOM_START) {
            startAngle= 90f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure mode is ignored and the smaller side is used for both sides, so 400x300
        // becomes 300x300.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // square view sized to the smaller side
        if (widthSize >= heightSize) {
            widthSize = heightSize;
        }
        setMeasuredDimension(widthSize, widthSize);
    }

    private void initPaintPramas(){
        // Worked geometry for a 300px view with width 4 and radius 80: the outer circle sits at
        // radius 148, the inner circle at 108, and the arc runs on radius 128 with a 40px stroke,
        // so it fills exactly the band between the two circles.
        lineMargin= (int) (mProgressRadius/2);
        rectF=new RectF(mProgressWidth/2, mProgressWidth/2, getWidth()-mProgressWidth/2, getHeight()-mProgressWidth/2);
        rectF1=new RectF((mProgressWidth+mProgressRadius)/2, (mProgressWidth+mProgressRadius)/2, getWidth()-(mProgressRadius+mProgressWidth)/2, getHeight()-(mProgressRadius+mProgressWidth)/2);
        rectF3=new RectF((mProgressWidth+lineMargin)/2, (mProgressWidth+lineMargin)/2, getWidth()-(mProgressWidth+lineMargin)/2, getHeight()-(mProgressWidth+lineMargin)/2);
        rectF4=new RectF((mProgressWidth+mProgressRadius)/2, (mProgressWidth+mProgressRadius)/2, getWidth()-(mProgressRadius+mProgressWidth)/2, getHeight()-(mProgressRadius+mProgressWidth)/2);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(3);
        paint.setTextSize(mTextSize);
        paint.setColor(Color.BLACK);
        fontMetrics=paint.getFontMetricsInt();
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so this is negative: ascent -30 and descent 8 give -38; onDraw adds
        // it to lift the title and subtracts it to lower the percentage.
        textHeight=(float)fontMetrics.ascent- fontMetrics.descent;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if(!isInit){
            isInit=true;
            initPaintPramas();
        }
        canvas.drawArc(rectF, 0, 360, false, mBgPaint);

        canvas.drawArc(rectF1, 0, 360, false, mBgPaint);

        // Integer arithmetic: 37.6 becomes 37, then 37*360/100 = 133 degrees.
        float sweepAngle = (int) mCurrent * 360 / 100;
        // Set on every draw, which replaces the mProgressWidth stroke chosen in init.
        mProgressPaint.setStrokeWidth(mProgressRadius/2);
        canvas.drawArc(rectF3, startAngle, sweepAngle, false, mProgressPaint);

        // (top+bottom)/2 minus (fm.top+fm.bottom)/2 centers a text line in rectF4; the half
        // textHeight and half margin terms then move the title up and, on the next baseline, the
        // percentage down.
        paint.setFakeBoldText(false);

        // 整个arc，椭圆的范围
        int baseline = (int) ((rectF4.bottom+rectF4.top -fontMetrics.bottom-fontMetrics.top+textHeight-mTextMargin)/2);
        canvas.drawText(titleName, rectF4.centerX(), baseline, paint);

        baseline=(int)((rectF4.bottom+rectF4.top -fontMetrics.bottom-fontMetrics.top-textHeight+mTextMargin)/2);

        paint.setFakeBoldText(true);
        canvas.drawText(decimalFormat.format(orignalNum)+ "%",rectF4.centerX(),baseline,paint);
    }

    /**
     * Calls invalidate, so it must run on the UI thread; the animator's update callbacks call it
     * from there.
     */
    public void setCurrent(double current) {
        this.mCurrent = current;
        invalidate();
    }

    /**
     * Cancels any running animation first; the arc animates whole numbers only, while the text
     * keeps the fractional target through orignalNum. Duration is in milliseconds.
     */
    public void startAnimProgress(double current, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(0, (int) current);
        mAnimator.setDuration(duration);
        this.orignalNum=current;
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            int current1 = (int) animation.getAnimatedValue();
            // Many frames map to the same integer, so only changes reach setCurrent and the
            // listener.
            if (tCurrent != current1) {
                tCurrent = current1;
                setCurrent(current1);
                if (mOnAnimProgressListener != null) {
                    mOnAnimProgressListener.valueUpdate(current1);
                }
            }
        });
        mAnimator.start();
    }

    public void setOnAnimProgressListener(OnAnimProgressListener onAnimProgressListener) {
        this.mOnAnimProgressListener = onAnimProgressListener;
    }

    /**
     * Cancels the animation so its update callbacks stop.
     */
    public void destroy() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    public interface OnAnimProgressListener {
        void valueUpdate(int value);
    }

    /**
     * Rounds half up, for example 3dp at density 1.5: 4.5 + 0.5 = 5px.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
