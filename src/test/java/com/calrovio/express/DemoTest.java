/*
 * Drives the developer demo list and the network test screen under Robolectric, after setUp has
 * started the backend, granted the device and logged in through AppRun. demoListOpensEachScreen
 * reaches the demo list from the app-info screen and clicks every row in turn. Each click only
 * records an intent, so the test builds the activity it names, using activityClass to turn the
 * component name into a class. serverTestCallsBothTestPaths clicks the first two API rows and
 * waits until each row's response text names its own path.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calrovio.express.ui.activity.DemoActivity;
import com.calrovio.express.ui.activity.NetApiTestActivity;
import com.calrovio.express.ui.activity.other.AppInfoActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The developer's demo list and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
        AppRun.login();
    }

    @Test
    public void demoListOpensEachScreen() {
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class).setup().get();
        info.findViewById(R.id.tvOptTest).performClick();
        DemoActivity demo = AppRun.follow(info, DemoActivity.class, 5000);
        RecyclerView list = demo.findViewById(R.id.list_demo_intents);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling and then idling with a condition that holds at once gives the list a
            // chance to lay out row i, so that the view holder looked up below exists even for
            // rows that started off screen.
            list.scrollToPosition(i);
            AppRun.idleUntil(() -> true, 0);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            // The click only records the intent; building the activity from it runs that screen's
            // own setup, and isFinishing then shows whether it closed itself at once.
            Intent intent = shadowOf(demo).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
            opened.add(screen.getClass().getSimpleName());
        }
        // One screen per row: adding or removing a demo entry changes this count.
        assertEquals(11, opened.size());
        assertTrue(opened.contains("NetApiTestActivity"));
    }

    @Test
    public void serverTestCallsBothTestPaths() {
        NetApiTestActivity net = Robolectric.buildActivity(NetApiTestActivity.class).setup().get();
        RecyclerView list = net.findViewById(R.id.rvApi);
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            holder.itemView.performClick();
            TextView response = holder.itemView.findViewById(R.id.apiRespTv);
            // Row 0 must answer with a text containing test1 and row 1 with one containing test2.
            String path = "test" + (i + 1);
            assertTrue(response.getText().toString(),
                    AppRun.idleUntil(() -> response.getText().toString().contains(path), 10000));
        }
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A class that can't be loaded becomes an AssertionError, so the test fails there and
            // the helper needs no checked exception.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
