/*
 * Opens the two statistics screens from the home drawer and compares their figures with counts in
 * the seeded backend. The first test matches today's row in the daily list against the summary
 * next to the ring. The second adds up the monthly totals and checks one order per carrier. text
 * reads a TextView under a parent by id.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.PersonStatisticsActivity;
import com.calrovio.express.ui.activity.ReceiveStatisticActivity;

import java.time.LocalDate;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My statistics and the monthly statement, from the home drawer. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
    }

    /**
     * The view found under the id must be a TextView, or the cast fails.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void myStatisticsShowTheStationsCounts() {
        MainActivity main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.tv_drawer_statistic));
        PersonStatisticsActivity stats = AppRun.follow(main, PersonStatisticsActivity.class, 10000);
        // 张三's parcels in the seed: six entered, three of them signed (one as a problem parcel).
        assertTrue(AppRun.idleUntil(() -> "累计入库：6".equals(text(stats.getWindow().getDecorView(), R.id.tv_total_send_num)), 10000));
        assertEquals("累计签收：3", text(stats.getWindow().getDecorView(), R.id.tv_total_sign_num));
        // One row a day; today's counts are also shown above, next to the ring.
        RecyclerView days = stats.findViewById(R.id.recyclerView);
        // One row for each of seven days.
        assertEquals(7, days.getAdapter().getItemCount());
        // Today's row is found by the date in ISO form, for example 2024-05-12, so it depends on
        // the test machine's date.
        View today = AppRun.row(days, LocalDate.now().toString());
        // The summary figures are read through the ring's root view and must equal today's row.
        assertEquals(text(today, R.id.tv_send_num), text(stats.findViewById(R.id.circle_progress).getRootView(), R.id.tv_send_num));
        assertEquals(text(today, R.id.tv_sign_num), text(stats.findViewById(R.id.circle_progress).getRootView(), R.id.tv_sign_num));
        assertTrue(AppRun.texts(stats).containsAll(java.util.Arrays.asList("入库", "签收")));
    }

    @Test
    public void monthlyStatementGroupsTheCollectedOrdersByCarrier() {
        MainActivity main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.tv_drawer_receiver_statistic));
        ReceiveStatisticActivity statement = AppRun.follow(main, ReceiveStatisticActivity.class, 10000);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(statement).contains("中通快递"), 10000));
        // 张三 collected four paid orders (ord-0005/6/7/10), one per carrier; each month shows its own total.
        List<String> texts = AppRun.texts(statement);
        // Texts starting with "共 " are month totals. Every non-digit is stripped and the rest
        // parsed, so "共 3 件" adds 3.
        int total = 0;
        for (String t : texts) {
            if (t.startsWith("共 ")) {
                total += Integer.parseInt(t.replaceAll("\\D", ""));
            }
        }
        assertEquals(4, total);
        for (String carrier : new String[]{"顺丰速运", "申通快递", "圆通速递", "中通快递"}) {
            // A carrier's count is the text that directly follows its name in the screen's text
            // order.
            assertEquals("1 件", texts.get(texts.indexOf(carrier) + 1));
        }
    }
}
