/*
 * Logs in, opens the help centre directly and checks that it lists the server's six questions,
 * shows the first one with its answer hidden, and reveals that answer after a tap on the row.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovio.express.ui.activity.HelpCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Help centre. No screen of the app opens it (only the Dagger component names it), so it is
 * started here as the system starts a declared activity.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
    }

    @Test
    public void showsTheServersQuestionsAndATapShowsTheAnswer() {
        AppRun.login();
        HelpCenterActivity help = Robolectric.buildActivity(HelpCenterActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.recyclerView);
        // Both the item count and a laid-out child are waited for, because getChildAt(0) below
        // needs a row view and not only adapter data.
        assertTrue(AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 0, 10000));
        View first = list.getChildAt(0);
        assertEquals("如何接单？", ((TextView) first.findViewById(R.id.tvQuestion)).getText().toString());
        TextView answer = first.findViewById(R.id.tvAnswer);
        assertEquals(View.GONE, answer.getVisibility());
        AppRun.tap(first);
        // The row is looked up again on each check instead of reusing answer, so the wait holds
        // whether the list rebinds the row or replaces its view after the tap.
        assertTrue(AppRun.idleUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tvAnswer)).getVisibility() == View.VISIBLE, 5000));
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tvAnswer)).getText().toString().startsWith("首页点击"));
    }
}
