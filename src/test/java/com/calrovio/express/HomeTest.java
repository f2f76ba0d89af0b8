/*
 * Tests the home screen after log-in. home waits until the to-accept count shows 2, so the first
 * server load is in before anything is tapped. opened returns the class name of the next activity
 * home starts, or null if none comes in time. The tests walk every tile and drawer entry, the
 * service line behind a call permission, the duty switch against a live and a stopped server, and
 * the banner. They also check three ways a code reaches search: the scan screen, a rejected scan
 * result and the scanner broadcast. first finds a view of a given type in a view tree.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrovio.express.ui.activity.AboutAppActivity;
import com.calrovio.express.ui.activity.AddressBookActivity;
import com.calrovio.express.ui.activity.FragmentContainerActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.MessageActivity;
import com.calrovio.express.ui.activity.MyOrderListActivity;
import com.calrovio.express.ui.activity.OrderNeedStep1Activity;
import com.calrovio.express.ui.activity.PersonStatisticsActivity;
import com.calrovio.express.ui.activity.ReceiveStatisticActivity;
import com.calrovio.express.ui.activity.SearchCenterActivity;
import com.calrovio.express.ui.activity.SettingActivity;
import com.calrovio.express.ui.activity.UserInfoActivity;
import com.calrovio.express.ui.activity.UserQrCodeInfoActivity;
import com.calrovio.express.ui.activity.WareHouseInputActivity;
import com.calrovio.express.ui.activity.WareHouseOutputActivity;
import com.calrovio.express.ui.activity.courier.CourierListActivity;
import com.calrovio.express.ui.activity.other.H5Activity;
import com.calrovio.express.ui.activity.yuyin.YuYinActivity;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Home (counts, switch, banner, tiles, drawer) and scan from home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The backend from setUp; switchGoesBackWhenTheServerCannotBeReached stops it, and the banner
     * test builds the expected link from its baseUrl.
     */
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        AppRun.grantDevice();
    }

    private static MainActivity home() {
        MainActivity main = AppRun.login();
        // "2" in tvAccept shows that the server's counts have been loaded.
        assertTrue(AppRun.idleUntil(() -> "2".equals(((TextView) main.findViewById(R.id.tvAccept)).getText().toString()), 10000));
        return main;
    }

    private static String opened(MainActivity main, long millis) {
        Intent[] next = new Intent[1];
        // Each call consumes one recorded start, so successive calls see successive screens.
        AppRun.idleUntil(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null, millis);
        // Null means nothing was started within millis; tests assert null for "opens nothing".
        return next[0] == null ? null : next[0].getComponent().getClassName();
    }

    @Test
    public void everyTileAndDrawerEntryOpensItsScreen() {
        MainActivity main = home();
        // Each pair is a view id and the activity its tap must start; the accept and print tiles
        // both open FragmentContainerActivity, and the bar icon opens the same QR screen as the
        // drawer's QR code.
        Object[][] tiles = {{R.id.viewAccept, FragmentContainerActivity.class}, {R.id.viewPrint, FragmentContainerActivity.class},
                {R.id.viewSubmit, OrderNeedStep1Activity.class}, {R.id.viewMessage, MessageActivity.class},
                {R.id.viewInput, WareHouseInputActivity.class}, {R.id.viewOutput, WareHouseOutputActivity.class},
                {R.id.tvOrderSearch, SearchCenterActivity.class}, {R.id.ivScan, CaptureActivity.class},
                {R.id.ivVoiceCenter, YuYinActivity.class}, {R.id.ivMainBar, UserQrCodeInfoActivity.class}};
        for (Object[] tile : tiles) {
            AppRun.tap(main.findViewById((Integer) tile[0]));
            // opened consumes this tap's start, so each tile is checked only against the screen it
            // opened.
            assertEquals(((Class<?>) tile[1]).getName(), opened(main, 5000));
        }
        Object[][] drawer = {{R.id.iv_drawer_header_area, UserInfoActivity.class}, {R.id.tv_drawer_receiver, MyOrderListActivity.class},
                {R.id.tv_drawer_address, AddressBookActivity.class}, {R.id.tv_drawer_setting, SettingActivity.class},
                {R.id.tv_drawer_about, AboutAppActivity.class}, {R.id.tv_drawer_statistic, PersonStatisticsActivity.class},
                {R.id.tv_drawer_member, CourierListActivity.class}, {R.id.tv_drawer_receiver_statistic, ReceiveStatisticActivity.class},
                {R.id.ivQrCode, UserQrCodeInfoActivity.class}};
        DrawerLayout drawerLayout = main.findViewById(R.id.root_layout);
        for (Object[] entry : drawer) {
            // The drawer is opened and settled before every entry and checked to be open, so each
            // entry's view is on screen when it is tapped.
            AppRun.tap(main.findViewById(R.id.ivMe));
            AppRun.settle(drawerLayout);
            assertTrue(drawerLayout.isDrawerOpen(Gravity.START));
            AppRun.tap(main.findViewById((Integer) entry[0]));
            AppRun.settle(drawerLayout);
            assertEquals(((Class<?>) entry[1]).getName(), opened(main, 5000));
        }
    }

    @Test
    public void serviceLineIsOfferedOnceCallingIsAllowed() {
        MainActivity main = home();
        // A ready SIM and a denied CALL_PHONE make the tap request the permission instead of
        // offering the call at once.
        shadowOf(main.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        AppRun.tap(main.findViewById(R.id.telphone));
        // The courier allows calls when asked.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The request code comes from the recorded request, so the activity matches the answer to
        // its own request; then the dialog's positive button places the call.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The call is started as an intent whose data is a tel: URI holding the service line.
        assertEquals("tel:021-00000000", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void restingIsKeptByTheServerAndDisablesTheTiles() {
        MainActivity main = home();
        SwitchButton onDuty = main.findViewById(R.id.holidayFlagView);
        assertTrue(onDuty.isChecked());
        // A single ACTION_UP is enough to toggle the SwitchButton; the switch then turns off and
        // is enabled again once the server answers.
        onDuty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(AppRun.idleUntil(() -> !onDuty.isChecked() && onDuty.isEnabled(), 10000));

        // Pull to refresh reads the state back from the server.
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // autoRefresh reloads the home data, so the unchecked state read next comes back from the
        // server and not only from the switch's own state.
        refresh.autoRefresh();
        assertTrue(AppRun.idleUntil(() -> !refresh.isRefreshing(), 10000));
        assertFalse(onDuty.isChecked());
        assertFalse(main.findViewById(R.id.viewAccept).isEnabled());
        AppRun.tap(main.findViewById(R.id.viewAccept));
        // Off duty the accept tile is disabled; a tap gives the operation_order_fail toast and no
        // screen is opened within 500 ms.
        assertEquals(main.getString(R.string.operation_order_fail), ShadowToast.getTextOfLatestToast());
        assertNull(opened(main, 500));
    }

    @Test
    public void switchGoesBackWhenTheServerCannotBeReached() {
        MainActivity main = home();
        SwitchButton onDuty = main.findViewById(R.id.holidayFlagView);
        // Stopping the server first makes the switch's request fail.
        server.stop();
        onDuty.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // The switch is disabled as soon as the request goes out.
        assertFalse(onDuty.isEnabled());
        assertTrue(AppRun.idleUntil(onDuty::isEnabled, 10000));
        // When the request fails, the switch goes back to checked and the tiles stay enabled.
        assertTrue(onDuty.isChecked());
        assertTrue(main.findViewById(R.id.viewAccept).isEnabled());
    }

    @Test
    public void bannerShowsTheStationsAdsAndOpensOnlyALinkedOne() {
        MainActivity main = home();
        // The banner view holds a ViewPager somewhere inside it, so the tree is searched for it by
        // type.
        ViewPager pager = first(main.findViewById(R.id.banner), ViewPager.class);
        assertTrue(AppRun.idleUntil(() -> pager.getAdapter() != null, 10000));
        // ad-1 (every station) and ad-2 (this station); ad-3 is of another state.
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        // At item 1 the last child is taken as the page shown; that advert has no link, so the tap
        // opens nothing within 500 ms.
        AppRun.tap(pager.getChildAt(pager.getChildCount() - 1));
        assertNull(opened(main, 500));
        pager.setCurrentItem(0, false);
        AppRun.tap(pager.getChildAt(0));
        H5Activity page = AppRun.follow(main, H5Activity.class, 5000);
        // The linked advert opens H5Activity with the server's page URL as the intent's data.
        assertEquals(server.baseUrl() + "h5/notice-dragon-boat", page.getIntent().getDataString());
    }

    @Test
    public void scanFromHomeSearchesTheScannedCode() {
        MainActivity main = home();
        AppRun.tap(main.findViewById(R.id.ivScan));
        CaptureActivity capture = AppRun.follow(main, CaptureActivity.class, 5000);
        // The capture screen's first EditText and first Button are used to enter a code by hand
        // and submit it.
        first(capture.getWindow().getDecorView(), EditText.class).setText("SF1234567890123");
        AppRun.tap(first(capture.getWindow().getDecorView(), Button.class));
        // The capture screen's result code and intent are delivered to home as the system would
        // when it finishes.
        shadowOf(main).receiveResult(capture.getIntent(), shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        SearchCenterActivity search = AppRun.follow(main, SearchCenterActivity.class, 5000);
        // The code travels under String's class name and the search type under SearchType's class
        // name, set to BarCode.
        assertEquals("SF1234567890123", search.getIntent().getStringExtra(String.class.getName()));
        assertEquals(SearchCenterActivity.SearchType.BarCode, search.getIntent().getSerializableExtra(SearchCenterActivity.SearchType.class.getName()));
    }

    @Test
    public void aScannedTextThatIsNoWaybillNumberOpensNothing() {
        MainActivity main = home();
        AppRun.tap(main.findViewById(R.id.ivScan));
        Intent scan = shadowOf(main).getNextStartedActivity();
        // The scan result is made up directly with the scan's own intent; a URL is not a waybill
        // number, so home shows a toast and opens nothing.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(String.class.getName(), "http://x.y/?a=1"));
        assertEquals("运单号不正确", ShadowToast.getTextOfLatestToast());
        assertNull(opened(main, 500));
    }

    @Test
    public void scannerBroadcastOpensTheSearchWithTheCode() {
        MainActivity main = home();
        // The scanner's code arrives with a leading space and a trailing newline; the search below
        // receives it trimmed.
        main.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", " XL051100000004\n"));
        SearchCenterActivity search = AppRun.follow(main, SearchCenterActivity.class, 5000);
        assertEquals("XL051100000004", search.getIntent().getStringExtra(String.class.getName()));
        assertEquals(SearchCenterActivity.SearchType.BarCode, search.getIntent().getSerializableExtra(SearchCenterActivity.SearchType.class.getName()));
    }

    /**
     * Depth first: root itself is checked first, then each child's subtree from left to right;
     * null when no view in the tree has the type.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
