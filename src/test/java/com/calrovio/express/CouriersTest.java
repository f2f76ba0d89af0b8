/*
 * Tests the courier list reached from the home drawer against the loopback backend seeded with
 * three couriers. The tests cover the rows' order and fields, a courier's detail screen,
 * pull-to-refresh showing a state that the owner changed with the home switch, and that only the
 * owner's drawer offers the list. openList waits for the last seeded name, 王五, so rows have loaded
 * before anything is asserted.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.courier.CourierInfoActivity;
import com.calrovio.express.ui.activity.courier.CourierListActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The station's couriers, from the home drawer of the station owner. */
@RunWith(RobolectricTestRunner.class)
public class CouriersTest {
    /**
     * Runs before every test, so each test gets fresh seed data, no logged-in user and reset tap
     * guards.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
    }

    /**
     * The array is an out-parameter: the opened list screen goes back through it, while the
     * RecyclerView is returned.
     */
    private static RecyclerView openList(MainActivity main, CourierListActivity[] list) {
        AppRun.tap(main.findViewById(R.id.tv_drawer_member));
        list[0] = AppRun.follow(main, CourierListActivity.class, 10000);
        RecyclerView people = list[0].findViewById(R.id.recyclerView);
        assertTrue(AppRun.idleUntil(() -> AppRun.row(people, "王五") != null, 10000));
        return people;
    }

    @Test
    public void courierListOpensACouriersDetails() {
        CourierListActivity[] list = new CourierListActivity[1];
        RecyclerView people = openList(AppRun.login(), list);
        // subList(2, 11) skips the screen's first two texts and takes three rows of name, role and
        // duty state, nine texts in all.
        assertEquals(Arrays.asList("张三", "站长", "上班", "李四", "快递员", "上班", "王五", "快递员", "休息"),
                AppRun.texts(list[0]).subList(2, 11));
        AppRun.tap(AppRun.row(people, "李四"));
        CourierInfoActivity info = AppRun.follow(list[0], CourierInfoActivity.class, 5000);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(info).contains("XL0002"), 10000));
        assertEquals(Arrays.asList("快递员信息", "李四", "工号", "XL0002", "手机号", "13800000002", "身份证", "320213199203152345",
                "角色", "快递员", "本月订单", "0 单"), AppRun.texts(info).subList(1, 13));
    }

    @Test
    public void pullToRefreshShowsTheCouriersNewState() {
        MainActivity main = AppRun.login();
        CourierListActivity[] list = new CourierListActivity[1];
        openList(main, list);
        // The switch is on the home screen, which stays alive behind the list; waiting for it to
        // be enabled again as well as unchecked shows that the change has gone through.
        SwitchButton onDuty = main.findViewById(R.id.holidayFlagView);
        onDuty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(AppRun.idleUntil(() -> !onDuty.isChecked() && onDuty.isEnabled(), 10000));
        ((SmartRefreshLayout) list[0].findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(list[0]).subList(2, 5)
                .equals(Arrays.asList("张三", "站长", "休息")), 10000));
    }

    @Test
    public void onlyTheStationOwnerSeesTheCouriersAndIsShownAsOwner() {
        // A courier account's drawer hides the entry; the owner then logs in within the same test,
        // against the same backend.
        MainActivity courier = AppRun.login("13800000002", "123456");
        assertEquals(View.GONE, courier.findViewById(R.id.tv_drawer_member).getVisibility());

        CourierListActivity[] list = new CourierListActivity[1];
        RecyclerView people = openList(AppRun.login(), list);
        AppRun.tap(AppRun.row(people, "张三"));
        CourierInfoActivity info = AppRun.follow(list[0], CourierInfoActivity.class, 5000);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(info).contains("XL0001"), 10000));
        // The owner's detail screen carries the owner title and role, not the courier ones.
        assertTrue(AppRun.texts(info).containsAll(Arrays.asList("站长信息", "站长")));
    }
}
