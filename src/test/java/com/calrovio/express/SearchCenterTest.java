/*
 * Exercises the search screen as it is reached from the home search box, from a scanner broadcast
 * and from the address book, against the seeded backend with the device given a location.
 * openSearch opens it from home. results waits until some row shows a given text, scrolling row by
 * row so that rows further down get bound. Tests then tap rows or buttons inside them and answer
 * the dialogs. Child screens' results are fed back with receiveResult or AppRun.returnResult, and
 * the updated rows are checked.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.activity.AddressBookActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.OrderDetailActivity;
import com.calrovio.express.ui.activity.SearchCenterActivity;
import com.calrovio.express.ui.activity.other.DispatchersActivity;
import com.calrovio.express.ui.activity.other.SignTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Search centre: orders and waybills from the home search box or a scan, addresses from the address book. */
@RunWith(RobolectricTestRunner.class)
public class SearchCenterTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
        // Gives the device the location latitude 31.49, longitude 120.31 before any screen asks
        // for one.
        AppRun.locateDevice(31.49, 120.31);
    }

    private static SearchCenterActivity openSearch(MainActivity main) {
        AppRun.tap(main.findViewById(R.id.tvOrderSearch));
        return AppRun.follow(main, SearchCenterActivity.class, 10000);
    }

    /**
     * Returns the result list once a row showing the text exists; otherwise it fails after 10 s
     * with the text as the message.
     */
    private static RecyclerView results(SearchCenterActivity search, String text) {
        RecyclerView list = search.findViewById(R.id.recyclerViewSearch);
        assertTrue(text, AppRun.idleUntil(() -> {
            // Each position is scrolled to and the main looper is idled so that row is bound
            // before AppRun.row looks at it. A match far down the list is found this way too.
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                if (AppRun.row(list, text) != null) {
                    return true;
                }
            }
            return false;
        }, 10000));
        return list;
    }

    @Test
    public void searchFindsAnOrderByNumberAndOpensIt() {
        SearchCenterActivity search = openSearch(AppRun.login());
        ((SearchView) search.findViewById(R.id.etSearchView)).setQuery("751234567890", true);
        RecyclerView list = results(search, "待发件(未付款)");
        AppRun.tap(AppRun.row(list, "待发件(未付款)"));
        // getNextStartedActivity takes the intent off Robolectric's queue without building the
        // detail screen; only its target and order extra are checked.
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        Order order = (Order) detail.getSerializableExtra(Order.class.getName());
        assertEquals("ord-0004", order.getUuid());
        // The detail screen hands the order back in its state; the results are shown again.
        shadowOf(search).receiveResult(detail, Activity.RESULT_OK, new Intent().putExtra(Order.class.getName(), order));
        // After the detail result comes back, the test waits for the same state text to show again
        // in the list.
        assertTrue(AppRun.idleUntil(() -> AppRun.row(list, "待发件(未付款)") != null, 10000));
    }

    @Test
    public void acceptedOrderIsShownAgainWithItsNewState() {
        SearchCenterActivity search = openSearch(AppRun.login());
        ((SearchView) search.findViewById(R.id.etSearchView)).setQuery("2024051200000001", true);
        RecyclerView list = results(search, "接单");
        // Taps the accept button inside the matching row; the positive dialog button below
        // confirms it.
        AppRun.tap(AppRun.row(list, "接单").findViewById(R.id.tvAccept));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.row(list, "待取件") != null, 10000));
        // Once the row shows 待取件, no row may still offer 接单.
        assertNull(AppRun.row(list, "接单"));
    }

    @Test
    public void scannedParcelIsCalledSignedAndHandedOn() {
        MainActivity main = AppRun.login();
        // Imitates the device scanner with a broadcast on its action carrying scannerdata. The
        // value has a trailing space, yet the test looks for the bare number.
        main.sendBroadcast(new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "758800000001 "));
        SearchCenterActivity search = AppRun.follow(main, SearchCenterActivity.class, 10000);
        RecyclerView list = results(search, "758800000001");
        AppRun.tap(AppRun.row(list, "758800000001").findViewById(R.id.ivCall));
        // The call button first asks for confirmation naming the recipient's phone; the negative
        // button declines it.
        assertEquals("是否拨打13700000001？", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();

        AppRun.tap(AppRun.row(list, "758800000001").findViewById(R.id.btn_sign));
        SignTypeActivity sign = AppRun.follow(search, SignTypeActivity.class, 5000);
        ListView types = sign.findViewById(R.id.listSignType);
        // Picks the item at position 1, the second sign type; after its result returns, the row is
        // expected to show 地址不详.
        types.performItemClick(types.getChildAt(1), 1, 1);
        AppRun.returnResult(search, sign);
        assertTrue(AppRun.idleUntil(() -> AppRun.row(list, "地址不详") != null, 10000));

        AppRun.tap(AppRun.row(list, "758800000001").findViewById(R.id.btn_dispatch));
        DispatchersActivity pick = AppRun.follow(search, DispatchersActivity.class, 5000);
        RecyclerView people = pick.findViewById(R.id.recyclerView);
        assertTrue(AppRun.idleUntil(() -> AppRun.row(people, "李四") != null, 10000));
        AppRun.tap(AppRun.row(people, "李四"));
        // After 李四 is chosen, magic_id is tapped on the picker before its result is handed back.
        AppRun.tap(pick.findViewById(R.id.magic_id));
        AppRun.returnResult(search, pick);
        assertTrue(AppRun.idleUntil(() -> AppRun.row(list, "李四") != null, 10000));
        // The parcel now belongs to 李四, so the row must no longer carry a sign button.
        assertNull("李四's parcel now: no sign button for 张三", AppRun.row(list, "李四").findViewById(R.id.btn_sign));
    }

    @Test
    public void moreWaybillsOpenTheWaybillSearch() {
        SearchCenterActivity search = openSearch(AppRun.login());
        ((SearchView) search.findViewById(R.id.etSearchView)).setQuery("8800000", true);
        RecyclerView list = results(search, "派件订单");
        // The more-waybills row sits at the end of the list, so the list is scrolled to the last
        // position before searching for it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        results(search, "查看更多派件订单");
        AppRun.tap(AppRun.row(list, "查看更多派件订单"));
        SearchCenterActivity waybills = AppRun.follow(search, SearchCenterActivity.class, 5000);
        // The waybill search opens as a second SearchCenterActivity and reports seven orders for
        // the partial number 8800000.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(waybills).contains("共搜索到7条订单"), 10000));
    }

    @Test
    public void searchWithoutMatchOrWithSymbols() {
        SearchCenterActivity search = openSearch(AppRun.login());
        SearchView box = search.findViewById(R.id.etSearchView);
        box.setQuery("ZZ9999", true);
        RecyclerView list = results(search, "无搜索结果");
        assertTrue(AppRun.texts(search).containsAll(java.util.Arrays.asList("收件订单", "派件订单")));
        // The collect section and the dispatch section each show their own 无搜索结果, hence exactly
        // two.
        assertEquals(2, java.util.Collections.frequency(AppRun.texts(search), "无搜索结果"));
        // A query containing # is refused with a toast, and the earlier no-result rows stay in
        // place.
        box.setQuery("#12", true);
        assertEquals("请输入正确查询条件", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppRun.row(list, "无搜索结果"));
    }

    @Test
    public void addressBookSearchFindsByName() {
        MainActivity main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.tv_drawer_address));
        AddressBookActivity book = AppRun.follow(main, AddressBookActivity.class, 10000);
        AppRun.tap(book.findViewById(R.id.viewSearch));
        SearchCenterActivity search = AppRun.follow(book, SearchCenterActivity.class, 5000);
        ((SearchView) search.findViewById(R.id.etSearchView)).setQuery("李华", true);
        // The contact is matched by name, but the wait uses the phone number in the matching row.
        results(search, "13900000021");
        assertTrue(AppRun.texts(search).contains("共搜索到1条地址"));
    }
}
