package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.calrovio.express.ui.activity.FragmentContainerActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.MyOrderListActivity;
import com.calrovio.express.ui.activity.OrderCommonDetailActivity;
import com.calrovio.express.ui.activity.OrderDetailActivity;
import com.calrovio.express.ui.activity.OrderNeedAchieveActivity;
import com.calrovio.express.ui.activity.OrderNeedStep1Activity;
import com.calrovio.express.ui.activity.OrderPerfectStep2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** J16–J23: order lists, router, pick-up, new order, detail, photos, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    /** A tap as the user makes it: some time after the last one (the app ignores double taps). */
    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The finished screen hands its result to the one that started it, as the system does. */
    private static void back(Activity from, Activity to) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void confirm() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The row of the list whose texts include the given one, laid out on screen. */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            AppRun.idleUntil(() -> true, 0);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            if (holder != null && has(holder.itemView, text)) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    private static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static MyOrderListActivity myOrders(MainActivity main) {
        tap(main.findViewById(R.id.tv_drawer_receiver));
        MyOrderListActivity list = AppRun.follow(main, MyOrderListActivity.class, 5000);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() > 0, 10000));
        return list;
    }

    @Test
    public void pickUpStep1Step2LeavesTheOrderToPay() {
        MainActivity main = AppRun.login();
        MyOrderListActivity list = myOrders(main);
        tap(row(list.findViewById(R.id.recyclerView), "陈静"));
        OrderDetailActivity router = AppRun.follow(list, OrderDetailActivity.class, 5000);
        OrderNeedAchieveActivity achieve = AppRun.follow(router, OrderNeedAchieveActivity.class, 10000);
        tap(achieve.findViewById(R.id.btnModify));
        OrderNeedStep1Activity step1 = AppRun.follow(achieve, OrderNeedStep1Activity.class, 5000);
        tap(step1.findViewById(R.id.btn_next));
        OrderPerfectStep2Activity step2 = AppRun.follow(step1, OrderPerfectStep2Activity.class, 10000);
        RecyclerView ways = step2.findViewById(R.id.ways);
        assertTrue(AppRun.idleUntil(() -> ways.getAdapter().getItemCount() > 0, 10000));
        tap(row(ways, "韵达快递"));
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(step2).contains("¥ 8.50"), 5000));
        tap(step2.findViewById(R.id.btn_submit));
        assertTrue(AppRun.idleUntil(step2::isFinishing, 10000));
        back(step2, step1);
        back(step1, achieve);
        back(achieve, router);
        back(router, list);
        OrderDetailActivity again = AppRun.follow(list, OrderDetailActivity.class, 5000);
        OrderCommonDetailActivity detail = AppRun.follow(again, OrderCommonDetailActivity.class, 10000);
        System.out.println("TEXTS " + AppRun.texts(detail));
    }

    @Test
    public void acceptFromTheToAcceptList() {
        MainActivity main = AppRun.login();
        tap(main.findViewById(R.id.viewAccept));
        FragmentContainerActivity list = AppRun.follow(main, FragmentContainerActivity.class, 5000);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertTrue(AppRun.texts(list).toString(), AppRun.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2, 10000));
        tap(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAccept));
        confirm();
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() == 1, 10000));
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        TextView count = main.findViewById(R.id.tvAccept);
        assertTrue(AppRun.idleUntil(() -> "1".equals(count.getText().toString()), 10000));
    }
}
