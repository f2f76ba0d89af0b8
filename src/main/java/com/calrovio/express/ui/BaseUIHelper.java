/*
 * Builds the drop-down tip animation that BaseFragment.playTitleHint plays on a tip TextView.
 */
package com.calrovio.express.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class BaseUIHelper {

    /**
     * Returns a set that slides the view down from one view height above while fading 0.618 to 1
     * over 200 ms, then slides it back up while fading out. The height is read now, so a view with
     * zero height does not move and only fades.
     */
    static AnimatorSet createTipAnimator(View tipsView) {
        ObjectAnimator translationYStart = ObjectAnimator.ofFloat(tipsView, "translationY", -tipsView.getHeight(), 0);
        ObjectAnimator alphaStart = ObjectAnimator.ofFloat(tipsView, "alpha", 0.618f, 1);
        alphaStart.setInterpolator(new DecelerateInterpolator());
        AnimatorSet animatorStart = new AnimatorSet();
        translationYStart.setInterpolator(new DecelerateInterpolator());
        animatorStart.play(translationYStart).with(alphaStart);
        animatorStart.setDuration(200);

        ObjectAnimator translationYEnd = ObjectAnimator.ofFloat(tipsView, "translationY", 0, -tipsView.getHeight());
        ObjectAnimator alphaEnd = ObjectAnimator.ofFloat(tipsView, "alpha", 1, 0);

        translationYEnd.setInterpolator(new AccelerateInterpolator());
        AnimatorSet animatorEnd = new AnimatorSet();
        alphaEnd.setInterpolator(new AccelerateInterpolator());
        alphaEnd.setDuration(200);
        animatorEnd.play(translationYEnd).with(alphaEnd);

        AnimatorSet animatorSet = new AnimatorSet();
        // Both after() calls start their dependencies at time zero, so the exit waits for the
        // later one. Start runs 0 to 200 ms, exit begins at 1600 ms, and alpha ends at 1800 ms.
        // The exit translation has no duration set, so it uses the 300 ms default and ends at 1900
        // ms.
        animatorSet.play(animatorEnd).after(1600).after(animatorStart);
        return animatorSet;
    }
}
