/*
 * Draws a square gauge: a full track ring, a progress arc over it filled with a three-color sweep
 * gradient, and two centered text lines holding a localized title and the progress with two
 * decimals and a percent sign. Colors, stroke width and text size come from styled attributes in
 * the constructor. The paints, the gradient and the arc bounds are built in initView, which onDraw
 * calls once on its first pass, when the view's size is known. setProgress stores a 0–100 value
 * and posts a redraw. setCircleWidth and setRoundWidth rework that geometry later.
 */
package com.calrovio.express.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.calrovio.express.R;
import com.calrovio.express.util.ScreenUtil;

import java.text.DecimalFormat;

public class CircularRingPercentageView extends View{
    Paint.FontMetricsInt fontMetrics;
    private boolean isFirst;

    /**
     * Centered on the circle and rotated by startRadian, so the first gradient color lines up with
     * the start of the arc.
     */
    private SweepGradient sweepGradient;

    // 进度
    private float progress = 0;
    /**
     * Gradient colors in order, read from styleable indices 0, 1 and 2.
     */
    private int[] colors=new int[3];

    private Paint mPaintText;
    private RectF oval1;
    private RectF oval;

    private float textHeight;

    /**
     * paint draws the gradient progress arc and paint1 draws the full track underneath it.
     */
    private Paint paint=null;
    private Paint paint1=null;
    private Paint paint2=null;


    private float textSize;

    /**
     * Ring stroke thickness in pixels; the radius is derived from it so the stroke's outer edge
     * touches the view's edge.
     */
    private float roundWidth;

    private int textColor;

    private int roundBackgroundColor;

    /**
     * Smaller side of the view; circleCenter, half of it, is used as both x and y of the center.
     */
    private int circleWidth;

    // 自定义View圆的半径
    private int radius;

    // 自定义View圆的圆心
    private int circleCenter;

    private float mTextMargin=0;

    OnProgressScore onProgressScore;

    private String titleName="";

    private DecimalFormat decimalFormat=new DecimalFormat("#,##0.00");

    /**
     * Angle in degrees where both the track and the progress arc start; the gradient is rotated by
     * the same amount.
     */
    private float startRadian=-120f;


    public CircularRingPercentageView(Context context) {
        this(context, null);
    }

    public CircularRingPercentageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularRingPercentageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CircularRing);
        //获取自定义属性和默认值
        roundBackgroundColor = mTypedArray.getColor(11, 0xFFDDDDDD);
        textColor = mTypedArray.getColor(7, 0xFF999999);
        // Unlike the text size, this default of 40 is raw pixels and does not go through
        // getDpValue.
        roundWidth = mTypedArray.getDimension(6, 40);
        textSize = mTypedArray.getDimension(8, getDpValue(8));

        // Gap between the two text lines; onDraw splits it evenly above and below the center.
        mTextMargin=mTypedArray.getDimension(10, ScreenUtil.dp2px(context,0));

        colors[0]=mTypedArray.getColor(0, 0xFF708BF0);
        colors[1]=mTypedArray.getColor(1, 0xFF60B1F5);
        colors[2]=mTypedArray.getColor(2, 0x88509CF2);
        mTypedArray.recycle();
    }


    /**
     * These setters use mPaintText, which initView creates on the first draw, so they rely on a
     * draw having happened.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        mPaintText.setColor(textColor);
        invalidate();
    }
    public void setTextSize(float textSize){
        this.textSize = textSize;
        mPaintText.setTextSize(textSize);
        invalidate();
    }
    /**
     * Converts dp to pixels and truncates, for example 8dp at density 2.75 gives 22px.
     */
    private int getDpValue(int w) {
        Resources res = getContext().getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, res.getDisplayMetrics());
    }

    /**
     * Clamps the stroke to circleCenter and recomputes the radius; with center 150 and width 200,
     * the stroke becomes 150, the radius 75 and oval spans 75..225. Only oval and paint are
     * updated, while oval1 and paint1 keep their earlier values.
     */
    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        if (roundWidth > circleCenter) {
            this.roundWidth = circleCenter;
        }
        radius = (int) (circleCenter - this.roundWidth / 2);
        // 用于定义的圆弧的形状和大小的界限
        oval.left = circleCenter - radius;
        oval.right = circleCenter + radius;

        oval.bottom = circleCenter + radius;
        oval.top = circleCenter - radius;

        paint.setStrokeWidth(this.roundWidth);
        invalidate();
    }

    /**
     * Takes a width in pixels, recomputes the center, reapplies the stroke width through
     * setRoundWidth, and rebuilds the gradient the same way sweepGradientInit does.
     */
    public void setCircleWidth(int circleWidth) {
        this.circleWidth = circleWidth;
        circleCenter = circleWidth / 2;
        if (roundWidth > circleCenter) {
            roundWidth = circleCenter;
        }
        setRoundWidth(roundWidth);
        sweepGradient= new SweepGradient(this.circleWidth/2,this.circleWidth/2,colors,null);

        Matrix matrix=new Matrix();
        matrix.setRotate(startRadian,this.circleWidth/2,this.circleWidth/2);
        sweepGradient.setLocalMatrix(matrix);
    }

    public void sweepGradientInit(){
        // 自定义渐变色 ,颜色合集,渐变色的坐标位置
        sweepGradient= new SweepGradient(circleWidth/2,circleWidth/2,colors,null);
        // 渲染器光源旋转 旋转角度,参1为旋转的坐标x,参2为旋转的坐标y
        Matrix matrix=new Matrix();
        matrix.setRotate(startRadian,circleWidth/2,circleWidth/2);
        sweepGradient.setLocalMatrix(matrix);
    }

    /**
     * Runs on the first onDraw, because it needs getWidth and getHeight after layout.
     */
    public void initView(){
        titleName=getResources().getString(R.string.send_express_success_percent);
        /* 根据长宽参数的最小值 定义圆的宽度 */
        circleWidth = getWidth() > getHeight() ? getHeight() : getWidth();
        // 自定义View圆心，根据自定义View的宽度
        circleCenter = circleWidth / 2;

        // 自定义View圆的半径等于 圆心-圆的宽度的一半
        radius = (int) (circleCenter - roundWidth / 2);

        sweepGradientInit();//进度条颜色的渲染

        // 绘制自定义View的文字-百分比
        mPaintText = new Paint();
        mPaintText.setColor(textColor);
        // 设置绘制文字大小
        mPaintText.setTextAlign(Paint.Align.CENTER);
        mPaintText.setTextSize(textSize);
        mPaintText.setAntiAlias(true);
        mPaintText.setStrokeWidth(3);
        mPaintText.setColor(textColor);
        fontMetrics=mPaintText.getFontMetricsInt();
        mPaintText.setTextAlign(Paint.Align.CENTER);
        // Negative, because ascent is negative; onDraw adds it to lift the title and subtracts it
        // to lower the value.
        textHeight=(float)fontMetrics.ascent- fontMetrics.descent;

        // 进度圆环画笔
        paint = new Paint();
        paint.setColor(roundBackgroundColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);

        paint1 = new Paint();
        paint1.setColor(Color.parseColor("#D8D8D8"));
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(roundWidth);
        paint1.setAntiAlias(true);

        paint2 = new Paint();
        paint2.setColor(Color.parseColor("#199ED8"));
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(1);
        paint2.setAntiAlias(true);
        // 用于定义的圆弧的形状和大小的界限
        oval1 = new RectF(circleCenter - radius, circleCenter - radius, circleCenter + radius, circleCenter + radius);
        // The track and the progress arc start with the same bounds.
        oval = new RectF(circleCenter - radius, circleCenter - radius, circleCenter + radius, circleCenter + radius);       }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(!isFirst){
            isFirst=true;
            initView();
        }

        // The track is drawn first so the progress arc paints over it.
        canvas.drawArc(oval1, startRadian, 360, false, paint1);

        // The shader is attached only for the progress arc and cleared afterwards.
        paint.setShader(sweepGradient);
        // Maps 0–100 to degrees, for example 42.5 * 3.6 = 153 degrees.
        canvas.drawArc(oval, startRadian, (float) (progress * 3.6), false, paint);
        paint.setShader(null);

        // Both baselines center text on the oval through (top+bottom)/2 - (fm.top+fm.bottom)/2,
        // then move it by half textHeight and half the margin, up for the title and down for the
        // value.
        mPaintText.setFakeBoldText(false);

        // 整个arc，椭圆的范围
        int baseline = (int) ((oval.bottom+oval.top -fontMetrics.bottom-fontMetrics.top+textHeight-mTextMargin)/2);
        canvas.drawText(titleName,oval.centerX(),baseline, mPaintText);

        baseline=(int)((oval.bottom+oval.top -fontMetrics.bottom-fontMetrics.top-textHeight+mTextMargin)/2);
        // 绘制自定义View的文字-百分比
        canvas.drawText(decimalFormat.format(progress)+ "%",oval.centerX(),baseline,mPaintText);
    }

    // 定义设置的进度 0 - 100
    // 可以调用postInvalidate()在子线程中出发View的onDraw()
    public synchronized void setProgress(float p,OnProgressScore onProgressScore) {
        // postInvalidate schedules the redraw on the UI thread, so a background thread may call
        // this.
        this.onProgressScore=onProgressScore;
        this.progress=p;
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure mode is ignored and the smaller side sets both sides, so 300x500 becomes
        // 300x300.
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // square view sized to the smaller side
        if(widthSize>=heightSize)
        {
            widthSize =heightSize;
        }

        setMeasuredDimension(widthSize,widthSize);
    }

    public interface OnProgressScore{
        void setProgressScore(float score);
    }
}
