/*
 * Voice input style screen that plays a GIF from assets while the screen is touched or the
 * microphone image is long-pressed, and hides it again when the touch is released. One GifDrawable
 * is loaded once in onCreate and shared by the start and stop helpers, which restart or stop it
 * and toggle the image view's visibility.
 */
package com.calrovio.express.ui.activity.yuyin;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.view.TitleModule;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class TestActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    TitleModule toolbar;
    @BindView(R.id.rv_yuyin)
    RecyclerView rvYuyin;
    @BindView(R.id.tv_yuyin)
    TextView tvYuyin;
    @BindView(R.id.cl_anim)
    GifImageView clAnim;
    @BindView(R.id.iv_yuyin)
    ImageView ivYuyin;
    @BindView(R.id.rl_yuyin)
    ConstraintLayout rlYuyin;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    /**
     * Stays null if loading the asset throws IOException.
     */
    GifDrawable gifFromAssets = null;

    @Override
    public int getLayout() {
        return R.layout.activity_yu_yin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        try {
            gifFromAssets = new GifDrawable( getAssets(),"animation.gif" );

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The drawable is set once; later calls only start, stop and show or hide the view.
        clAnim.setImageDrawable(gifFromAssets);
        clAnim.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivYuyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        ivYuyin.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                activeAnimation();
                // Returning false leaves the long press unconsumed by the image view.
                return false;
            }
        });

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction, not getActionMasked, is used, so secondary pointer events carry index bits
        // and fall through to default.
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                activeAnimation();
                break;
            case MotionEvent.ACTION_UP:
                endAnimation();
                break;
            default:
                break;
        }
        // Consuming every event keeps the activity receiving the ACTION_UP that ends the
        // animation.
        return true;
    }

    private void activeAnimation() {
        clAnim.setVisibility(View.VISIBLE);
        // A running animation is stopped before start is called, so a second press starts it again
        // rather than being ignored.
        if (gifFromAssets.isRunning()) {
            gifFromAssets.stop();
        }
        gifFromAssets.start();
    }

    private void endAnimation() {
        if (gifFromAssets.isRunning()) {
            gifFromAssets.stop();
        }
        // GONE also removes the view from layout, not just from sight.
        clAnim.setVisibility(View.GONE);
    }
}
