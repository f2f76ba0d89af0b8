/*
 * Shows a bottom-anchored dialog holding a BubbleSeekBar. The bar starts at the given weight, kept
 * within its own range, and each of its three progress callbacks is forwarded unchanged to the
 * caller's listener. The confirm button only dismisses the dialog, so values reach the caller only
 * through those callbacks.
 */
package com.calrovio.express.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrovio.express.R;
import com.xw.repo.BubbleSeekBar;

public class CustomBottomDialog4SeekBar extends Dialog {
    private Context mContext;
    private BubbleSeekBar.OnProgressChangedListener mListener;
    /**
     * Starting value, widened from the long weight. It is clamped in onCreate, once the bar's min
     * and max can be read from the inflated layout.
     */
    private float mInitProgress;

    public CustomBottomDialog4SeekBar(@NonNull Context context, long weight, BubbleSeekBar.OnProgressChangedListener mOnProgressChangedListener) {
        super(context, R.style.ios_bottom_dialog);
        this.mContext = context;
        this.mListener = mOnProgressChangedListener;
        this.mInitProgress = weight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this.mContext, R.layout.custom_botton_dialog_seekbar, null);
        setContentView(view);
        BubbleSeekBar seekBar = findViewById(R.id.seekBar);

        findViewById(R.id.tvSeekBarConfirm).setOnClickListener(v -> dismiss());

        // Clamps the start value into the range min to max. With a bar range of 1 to 50, a weight
        // of 0 starts at 1 and a weight of 80 starts at 50.
        if (mInitProgress < seekBar.getMin()) {
            mInitProgress = seekBar.getMin();
        }
        if (mInitProgress > seekBar.getMax()) {
            mInitProgress = seekBar.getMax();
        }
        seekBar.setProgress(mInitProgress);
        // Each callback only passes its arguments on to mListener, which is never null-checked, so
        // a listener is required.
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                mListener.onProgressChanged(bubbleSeekBar,progress,progressFloat);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                mListener.getProgressOnActionUp(bubbleSeekBar,progress,progressFloat);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                mListener.getProgressOnFinally(bubbleSeekBar,progress,progressFloat);
            }
        });
        initWindow();
    }

    /**
     * Anchors the window to the bottom at full width and content height. Tapping outside or
     * pressing back cancels it.
     */
    private void initWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ios_bottom_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
