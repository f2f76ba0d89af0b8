/*
 * Tests the messages screen. messages() logs in, waits for the home badge to show 3, taps the
 * message tile and waits for the five messages, keeping the home activity in main for the badge
 * test. tap scrolls a row into place, waits for its view holder and taps it. The tests check that
 * a tap leads where the message's type says, and that the home badge clears once the list has been
 * opened.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrovio.express.model.Order;
import com.calrovio.express.ui.activity.FragmentContainerActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.MessageActivity;
import com.calrovio.express.ui.activity.OrderDetailActivity;
import com.calrovio.express.ui.activity.other.H5Activity;
import com.calrovio.express.ui.fragment.OrderType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Server;

/** Messages: the list from the server, a tap routed by the message's type, the home badge. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Server server;
    /**
     * Set by messages(); readMessagesLeaveTheHomeBadge reads the badge from it after the list was
     * opened.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        AppRun.grantDevice();
    }

    /** Home → message tile → the courier's messages, newest first. */
    private MessageActivity messages() {
        main = AppRun.login();
        TextView badge = main.findViewById(R.id.tvMessage);
        assertTrue(AppRun.idleUntil(() -> "3".equals(badge.getText().toString()), 10000));
        AppRun.tap(main.findViewById(R.id.viewMessage));
        MessageActivity messages = AppRun.follow(main, MessageActivity.class, 5000);
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        assertTrue(AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 5, 10000));
        return messages;
    }

    private static void tap(MessageActivity messages, int position) {
        RecyclerView list = messages.findViewById(R.id.recyclerView);
        list.scrollToPosition(position);
        // The view holder exists only once the row has been laid out, so this waits up to 2000 ms
        // for it before tapping.
        AppRun.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        AppRun.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void tappingAPaymentMessageOpensItsOrder() {
        MessageActivity messages = messages();
        tap(messages, 2); // msg-004, type 2: order paid
        OrderDetailActivity detail = AppRun.follow(messages, OrderDetailActivity.class, 5000);
        // The order is passed as a Serializable under Order's class name; its number must be the
        // paid order's.
        Order order = (Order) detail.getIntent().getSerializableExtra(Order.class.getName());
        assertEquals("2024051100000005", order.getOrderNo());
    }

    @Test
    public void newOrderMessageOpensTheToAcceptListAndAnAdvertItsPage() {
        MessageActivity messages = messages();
        tap(messages, 0); // msg-001, type 1: new order
        FragmentContainerActivity list = AppRun.follow(messages, FragmentContainerActivity.class, 5000);
        // The list to show is picked by the OrderType extra, here ToAccept.
        assertEquals(OrderType.ToAccept, list.getIntent().getSerializableExtra(OrderType.class.getName()));
        tap(messages, 4); // msg-005, type 5: advert
        H5Activity page = AppRun.follow(messages, H5Activity.class, 5000);
        WebView web = page.findViewById(R.id.webView);
        // The page is checked through the URL the WebView last loaded, built from the server's
        // baseUrl.
        assertEquals(server.baseUrl() + "h5/notice-dragon-boat", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void readMessagesLeaveTheHomeBadge() {
        messages();
        TextView badge = main.findViewById(R.id.tvMessage);
        // An empty badge text means no unread count is shown any more.
        assertTrue(AppRun.idleUntil(() -> badge.getText().length() == 0, 10000));
    }
}
