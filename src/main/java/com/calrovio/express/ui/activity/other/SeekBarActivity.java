/*
 * Shows a BubbleSeekBar's integer progress in a text view: the text is set once from the bar's
 * current progress, then kept in step by the bar's listener while dragging and again when the
 * value settles.
 */
package com.calrovio.express.ui.activity.other;

import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;
import com.xw.repo.BubbleSeekBar;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;

/**
 * SeekBar demo (DemoActivity): a BubbleSeekBar and the value it reports.
 */
@LayoutResID(R.layout.activity_seek_bar)
@TitleStringResID(R.string.seek_bar_demo)
public class SeekBarActivity extends BaseActivity {

    @Override
    public void initView() {
        super.initView();
        TextView tvValue = findViewById(R.id.tvSeekValue);
        BubbleSeekBar seekBar = findViewById(R.id.bubbleSeekBar);
        // The listener fires only on change, so the starting value is written here or the text
        // stays empty until the first move.
        tvValue.setText(String.valueOf(seekBar.getProgress()));
        seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                tvValue.setText(String.valueOf(progress));
            }

            // Left empty: the value at release is written anyway by getProgressOnFinally.
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Repeats the write so the text shows the settled value even when the last drag
                // callback reported a different one.
                tvValue.setText(String.valueOf(progress));
            }
        });
    }
}
