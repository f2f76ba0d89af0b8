/*
 * Drives the order screens end to end against the backend from setUp: the lists reached from home,
 * the OrderDetailActivity router, the pick-up screen, both new-order steps, the common detail, the
 * photo viewer and my orders. Robolectric only records the screens the app starts, so the tests
 * follow them with AppRun.follow, read started intents with next, and hand results back with back
 * as the system would when a screen finishes. tap waits a second before each click because of the
 * app's double-tap guard, and the static clock carries the main looper's time over from one test
 * to the next for the same reason. row and find locate list rows and views by their text.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrovio.express.model.Address;
import com.calrovio.express.model.Order;
import com.calrovio.express.ui.activity.AddressBookActivity;
import com.calrovio.express.ui.activity.BindDeviceActivity;
import com.calrovio.express.ui.activity.FragmentContainerActivity;
import com.calrovio.express.ui.activity.IdentifyVerifyCenterActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.MyOrderListActivity;
import com.calrovio.express.ui.activity.OrderCommonDetailActivity;
import com.calrovio.express.ui.activity.OrderDetailActivity;
import com.calrovio.express.ui.activity.OrderNeedAchieveActivity;
import com.calrovio.express.ui.activity.OrderNeedStep1Activity;
import com.calrovio.express.ui.activity.OrderPerfectStep2Activity;
import com.calrovio.express.ui.activity.PayOrderActivity;
import com.calrovio.express.ui.activity.PhotoViewActivity;
import com.calrovio.express.ui.activity.location.OrderLocationActivity;
import com.calrovio.express.ui.fragment.DisableFragment;
import com.calrovio.express.util.Constants;
import com.calrovio.express.widget.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order lists, router, pick-up, new order steps 1 and 2, detail, photos, my orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * The app's double-tap guard keeps the time of the last tap for the process, while the host's
     * clock starts again with each test: the clock goes on from where the last test left it, as on
     * one device.
     */
    private static long clock;

    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
        // Moves the looper forward by the gap between the saved clock and now, so time never runs
        // backwards between tests; e.g. a saved 40 s against a fresh 5 s idles 35 s. On the first
        // test clock is 0 and Math.max makes it 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, clock - SystemClock.elapsedRealtime())));
    }

    @After
    public void keepTheClock() {
        // Runs after every test, so the next setUp knows where this test's time ended.
        clock = SystemClock.elapsedRealtime();
    }

    // ---- to-accept and to-print lists

    @Test
    public void acceptingAPreOrderTakesItOffTheListAndTheHomeCount() {
        MainActivity main = AppRun.login();
        accept(main, "王小明");
        // The toast shown after the accept is the success text.
        assertEquals("接单成功", ShadowToast.getTextOfLatestToast());
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        TextView count = main.findViewById(R.id.tvAccept);
        assertTrue(AppRun.idleUntil(() -> "1".equals(count.getText().toString()), 10000));
    }

    // ---- pick up a pre-order

    @Test
    public void pickUpCallsNavigatesAndCancelsWithAReason() {
        MainActivity main = AppRun.login();
        MyOrderListActivity list = myOrders(main);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The count before cancelling; after the cancel the list must hold one order fewer.
        int count = rv.getAdapter().getItemCount();
        tap(row(rv, "陈静", "待取件"));
        OrderDetailActivity router = AppRun.follow(list, OrderDetailActivity.class, 5000);
        // The router doesn't show the order itself: it starts the screen for the order's state,
        // here the pick-up screen, and the test follows it there.
        OrderNeedAchieveActivity achieve = AppRun.follow(router, OrderNeedAchieveActivity.class, 10000);
        // A ready SIM lets the call to the sender be offered; confirm then accepts the dialog and
        // the call is started as a tel: intent.
        shadowOf(achieve.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        tap(achieve.findViewById(R.id.tvCallSender));
        confirm();
        assertEquals("tel:13900000013", shadowOf(achieve).getNextStartedActivity().getDataString());
        // Navigation opens OrderLocationActivity.
        tap(achieve.findViewById(R.id.tvShowNavigate));
        assertEquals(OrderLocationActivity.class.getName(), next(achieve).getComponent().getClassName());
        tap(achieve.findViewById(R.id.btnCancel));
        // Choosing a cancel reason sends the cancel, and the pick-up screen finishes once the
        // server has answered.
        choose("用户取消邮寄");
        assertTrue(AppRun.idleUntil(achieve::isFinishing, 10000));
        // Results are passed back down the chain as the system would, so the list reloads and
        // shows one order fewer.
        back(achieve, router);
        back(router, list);
        assertEquals(count - 1, rv.getAdapter().getItemCount());
    }

    // ---- new order, step 1

    @Test
    public void newOrderFromHomeChecksTheSendersRealNameAndEndsToPay() {
        MainActivity main = AppRun.login();
        OrderNeedStep1Activity step1 = newOrder(main);
        // 30×20×20 cm weighs more by volume than the 1.5 kg set on the wheel.
        size(step1, "30", "20", "20");
        tap(step1.findViewById(R.id.btn_next));
        // The stand-in knows no real-name record for a new sender: 50006, and the app asks for one.
        Intent auth = next(step1);
        assertEquals(IdentifyVerifyCenterActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals("13900000031", auth.getStringExtra("userPhone"));
        // The verification screen answers with the customer id under String's class name; step 1
        // then goes on to step 2.
        shadowOf(step1).receiveResult(auth, Activity.RESULT_OK, new Intent().putExtra(String.class.getName(), "cus-001"));
        OrderPerfectStep2Activity step2 = AppRun.follow(step1, OrderPerfectStep2Activity.class, 10000);
        RecyclerView ways = step2.findViewById(R.id.ways);
        assertTrue(AppRun.idleUntil(() -> ways.getAdapter().getItemCount() > 0, 10000));
        // 1.5 kg, but 30×20×20 cm bills 2 kg: Wuxi to Beijing, 10 + 4 yuan.
        tap(row(ways, "韵达快递", "14.00"));
        tap(step2.findViewById(R.id.btn_submit));
        // Submitting creates the order and finishes step 2.
        assertTrue(AppRun.idleUntil(step2::isFinishing, 10000));
        back(step2, step1);
        back(step1, main);
        // After the results reach home, home opens the router for the new order, which forwards it
        // to the common detail.
        OrderDetailActivity router = AppRun.follow(main, OrderDetailActivity.class, 5000);
        OrderCommonDetailActivity detail = AppRun.follow(router, OrderCommonDetailActivity.class, 10000);
        List<String> texts = AppRun.texts(detail);
        // The detail must show the unpaid state, the 2.00 kg billing weight and 14.00 to pay; the
        // list of texts is the failure message.
        assertTrue(texts.toString(), texts.contains("订单待发件(未付款)") && texts.contains("计费重量：2.00 kg")
                && texts.contains("实付金额：14.00 元"));
    }

    @Test
    public void billingWeightIsTheLargerOfWeightAndSizeUpTo30Kg() {
        OrderNeedStep1Activity step1 = newOrder(AppRun.login());
        TextView billing = step1.findViewById(R.id.tvBillingWeight);
        // With no size entered, the billing weight is the 1.5 kg from the wheel.
        assertEquals("1.5", billing.getText().toString());
        size(step1, "10", "10", "10");
        // 10×10×10 cm is lighter by volume than 1.5 kg, so 1.5 stays.
        assertEquals("1.5", billing.getText().toString());
        size(step1, "31", "20", "20");
        // 31×20×20 cm gives 2.1, which is above the 1.5 kg weight.
        assertEquals("2.1", billing.getText().toString());
        size(step1, "31", "", "20");
        // With the width empty no volume weight is computed, so the weight falls back to 1.5, and
        // next stops with a toast asking for the width.
        assertEquals("1.5", billing.getText().toString());
        tap(step1.findViewById(R.id.btn_next));
        assertEquals("请填写物品的宽度", ShadowToast.getTextOfLatestToast());
        size(step1, "100", "60", "31");
        // 100×60×31 cm gives 31.0, over the 30 kg limit, so next shows the over-weight toast.
        assertEquals("31.0", billing.getText().toString());
        tap(step1.findViewById(R.id.btn_next));
        assertEquals("经计算物品体积得出:物品总重量大于30KG，请重新输入", ShadowToast.getTextOfLatestToast());
        // Half a second passes, then no screen may have been started.
        AppRun.idleUntil(() -> false, 500);
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    @Test
    public void step1BillsAnAcceptedOrdersOwnWeight() {
        MainActivity main = AppRun.login();
        // ord-0002 weighs 0.8 kg.
        accept(main, "赵敏");
        OrderNeedAchieveActivity achieve = pickUp(main, "赵敏");
        // Modify asks for the sender's verification before step 1; the result is given at once
        // below.
        tap(achieve.findViewById(R.id.btnModify));
        // An Alipay order's sender is verified first.
        shadowOf(achieve).receiveResult(next(achieve), Activity.RESULT_OK, new Intent().putExtra(String.class.getName(), "cus-002"));
        OrderNeedStep1Activity step1 = AppRun.follow(achieve, OrderNeedStep1Activity.class, 5000);
        TextView billing = step1.findViewById(R.id.tvBillingWeight);
        // The billing weight starts at the order's own 0.8 kg and not at the wheel's 1.5.
        assertEquals("0.8", billing.getText().toString());
        // 30×20×21 cm is 2.1 kg by volume.
        size(step1, "30", "20", "21");
        // 2.1 by volume beats the order's 0.8 kg.
        assertEquals("2.1", billing.getText().toString());
    }

    // ---- new order, step 2

    @Test
    public void acceptedOrderGoesThroughStep1AndStep2WithACouponToPay() {
        MainActivity main = AppRun.login();
        accept(main, "王小明");
        MyOrderListActivity list = myOrders(main);
        tap(row(list.findViewById(R.id.recyclerView), "王小明", "待取件"));
        OrderDetailActivity router = AppRun.follow(list, OrderDetailActivity.class, 5000);
        OrderNeedAchieveActivity achieve = AppRun.follow(router, OrderNeedAchieveActivity.class, 10000);
        tap(achieve.findViewById(R.id.btnModify));
        OrderNeedStep1Activity step1 = AppRun.follow(achieve, OrderNeedStep1Activity.class, 5000);
        // The accepted order goes through step 1 unchanged, straight on to step 2.
        tap(step1.findViewById(R.id.btn_next));
        OrderPerfectStep2Activity step2 = AppRun.follow(step1, OrderPerfectStep2Activity.class, 10000);
        RecyclerView ways = step2.findViewById(R.id.ways);
        assertTrue(AppRun.idleUntil(() -> ways.getAdapter().getItemCount() > 0, 10000));
        // 1.5 kg from Wuxi to Shanghai: two started kilograms between provinces, 10 + 4 yuan.
        tap(row(ways, "韵达快递", "14.00"));
        TextView coupons = step2.findViewById(R.id.tv_order_perfect_coupon);
        // Once the delivery way is chosen, the coupon text must show that two coupons apply.
        assertTrue(AppRun.idleUntil(() -> "2张".equals(coupons.getText().toString()), 10000));
        tap(coupons);
        choose("立减5元");
        // 14.00 less the 5 yuan coupon gives 9.00.
        assertTrue(AppRun.texts(step2).contains("¥ 9.00"));
        tap(step2.findViewById(R.id.btn_submit));
        assertTrue(AppRun.idleUntil(step2::isFinishing, 10000));
        // Four screens hand their results back in turn, each one to the screen that started it,
        // down to the list.
        back(step2, step1);
        back(step1, achieve);
        back(achieve, router);
        back(router, list);
        // The list then opens the router for the order, which leads to its common detail.
        OrderDetailActivity again = AppRun.follow(list, OrderDetailActivity.class, 5000);
        OrderCommonDetailActivity detail = AppRun.follow(again, OrderCommonDetailActivity.class, 10000);
        List<String> texts = AppRun.texts(detail);
        // The detail keeps the 5.00 discount and the 9.00 paid amount.
        assertTrue(texts.toString(), texts.contains("订单待发件(未付款)") && texts.contains("优惠金额：5.00 元")
                && texts.contains("实付金额：9.00 元"));
    }

    // ---- order detail

    @Test
    public void detailShowsTheTraceCopiesTheNumberAndDisusesAnAlipayOrder() {
        MainActivity main = AppRun.login();
        MyOrderListActivity list = myOrders(main);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        int count = rv.getAdapter().getItemCount();
        tap(row(rv, "陈静", "待发件(未付款)"));
        OrderDetailActivity router = AppRun.follow(list, OrderDetailActivity.class, 5000);
        OrderCommonDetailActivity detail = AppRun.follow(router, OrderCommonDetailActivity.class, 10000);
        // The trace text is waited for, because it arrives from the server after the screen opens.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(detail).contains("面单已打印"), 10000));
        tap(detail.findViewById(R.id.copyBtn));
        ClipboardManager clipboard = detail.getSystemService(ClipboardManager.class);
        // The copy button puts the order's waybill number on the clipboard as the first item of
        // the primary clip.
        assertEquals("438800000011", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(detail.findViewById(R.id.btn_cancel));
        choose("用户取消邮寄");
        assertTrue(AppRun.idleUntil(detail::isFinishing, 10000));
        back(detail, router);
        back(router, list);
        // The cancelled order leaves the list, one fewer than before.
        assertEquals(count - 1, rv.getAdapter().getItemCount());
    }

    @Test
    public void toPrintDetailsCancelAndLeadToPaymentAndReprint() {
        MainActivity main = AppRun.login();
        tap(main.findViewById(R.id.viewPrint));
        FragmentContainerActivity list = AppRun.follow(main, FragmentContainerActivity.class, 5000);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The to-print list starts with two orders, one unpaid and one paid.
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() == 2, 10000));
        tap(row(rv, "王小明", "待发件(未付款)"));
        OrderDetailActivity router = AppRun.follow(list, OrderDetailActivity.class, 5000);
        OrderCommonDetailActivity unpaid = AppRun.follow(router, OrderCommonDetailActivity.class, 10000);
        tap(unpaid.findViewById(R.id.btn_pay));
        // Pay opens PayOrderActivity; cancelling with a reason then takes the unpaid order off the
        // list.
        assertEquals(PayOrderActivity.class.getName(), next(unpaid).getComponent().getClassName());
        tap(unpaid.findViewById(R.id.btn_cancel));
        choose("运费不符合客户要求");
        assertTrue(AppRun.idleUntil(unpaid::isFinishing, 10000));
        back(unpaid, router);
        back(router, list);
        // Only the paid order is left.
        assertEquals(1, rv.getAdapter().getItemCount());
        tap(row(rv, "陈静", "待发件"));
        OrderCommonDetailActivity paid = AppRun.follow(AppRun.follow(list, OrderDetailActivity.class, 5000),
                OrderCommonDetailActivity.class, 10000);
        // A paid order has no pay button.
        assertEquals(View.GONE, paid.findViewById(R.id.btn_pay).getVisibility());
        tap(paid.findViewById(R.id.btn_reprint));
        Intent reprint = next(paid);
        assertEquals(BindDeviceActivity.class.getName(), reprint.getComponent().getClassName());
        // Reprint opens BindDeviceActivity and passes the order's uuid under the printer_uuid key.
        assertEquals("ord-0005", reprint.getStringExtra("printer_uuid"));
    }

    // ---- photos

    @Test
    public void photosAreUploadedToTheOrderAndDeleted() throws Exception {
        MainActivity main = AppRun.login();
        OrderNeedAchieveActivity achieve = pickUp(main, "陈静");
        // Four pictures fill the order's photos.
        RecyclerView photos = pickPhotos(achieve, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW);
        // Four is the most an order keeps: no picker then.
        tap(find(achieve.getWindow().getDecorView(), "拍照"::equals));
        assertEquals("图片只能上传4张，如果想上传其它图片，请先删除！", ShadowToast.getTextOfLatestToast());
        // No gallery or camera screen may have been started.
        assertNull(shadowOf(achieve).getNextStartedActivity());
        tap(row(photos));
        PhotoViewActivity viewer = AppRun.follow(achieve, PhotoViewActivity.class, 5000);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        // Idling after the page change lets the pager create the fragment for page 1.
        AppRun.idleUntil(() -> true, 0);
        // instantiateItem gives the fragment for page 1; a tap on its picture brings up the delete
        // dialog, and the dialog's button confirms it.
        tap(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.iv_main_pic));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_exit_dialog));
        // Deleting one of four leaves three pages in the viewer.
        assertTrue(AppRun.idleUntil(() -> pager.getAdapter().getCount() == 3, 10000));
        tap(viewer.findViewById(R.id.button_back));
        back(viewer, achieve);
        // After the viewer hands its result back, the pick-up screen lists three photos as well.
        assertEquals(3, photos.getAdapter().getItemCount());
    }

    @Test
    public void deletingTheOnlyPhotoClosesTheViewer() throws Exception {
        MainActivity main = AppRun.login();
        OrderNeedAchieveActivity achieve = pickUp(main, "陈静");
        RecyclerView photos = pickPhotos(achieve, Color.RED);
        tap(row(photos));
        PhotoViewActivity viewer = AppRun.follow(achieve, PhotoViewActivity.class, 5000);
        ViewPager pager = viewer.findViewById(R.id.viewpager);
        tap(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.iv_main_pic));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_exit_dialog));
        // With its last photo deleted the viewer finishes by itself.
        assertTrue(AppRun.idleUntil(viewer::isFinishing, 10000));
        AppRun.idleUntil(() -> false, 500);
        back(viewer, achieve);
        // With no photos left the photo card is hidden.
        assertEquals(View.GONE, achieve.findViewById(R.id.card3).getVisibility());
    }

    // ---- my orders

    @Test
    public void buyAgainOpensANewOrderWithACopy() {
        MainActivity main = AppRun.login();
        MyOrderListActivity list = myOrders(main);
        // Buy again on a signed order opens step 1 with a copy of that order.
        tap(row(list.findViewById(R.id.recyclerView), "王小明", "已签收").findViewById(R.id.tvBuyAgain));
        OrderNeedStep1Activity step1 = AppRun.follow(list, OrderNeedStep1Activity.class, 5000);
        List<String> texts = AppRun.texts(step1);
        // The copy must show the step 1 title, both people's names and the order's 1.0 kg.
        assertTrue(texts.toString(), texts.contains("填写订单") && texts.contains("王小明") && texts.contains("周杰")
                && texts.contains("1.0 kg"));
    }

    @Test
    public void myOrdersListsEachOrderOnceWhateverAnswersFirst() {
        MainActivity main = AppRun.login();
        // The screen's requests are held, then answered last first.
        List<Runnable> held = new ArrayList<>();
        // Schedulers.from(held::add) turns every io task into an entry in held instead of running
        // it; the handler is reset in finally so everything after this uses the normal io
        // scheduler.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(held::add));
        MyOrderListActivity list;
        try {
            tap(main.findViewById(R.id.tv_drawer_receiver));
            list = AppRun.follow(main, MyOrderListActivity.class, 5000);
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // The held requests run last first, so their answers come back in the reverse of the order
        // they were made.
        for (int i = held.size() - 1; i >= 0; i--) {
            held.get(i).run();
        }
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() > 0, 10000));
        AppRun.idleUntil(() -> false, 500);
        // After half a second more the list must hold the eight orders exactly once each, however
        // the answers were ordered.
        assertEquals(8, rv.getAdapter().getItemCount());
    }

    // ---- rules and errors the order screens rest on

    @Test
    public void routerOpensTheScreenForTheOrdersState() {
        AppRun.login();
        // ord-0003 waits to be picked up, so the router opens the pick-up screen.
        assertEquals(OrderNeedAchieveActivity.class.getName(), routed(byUuid("ord-0003")).getComponent().getClassName());
        for (String uuid : new String[]{"ord-0004", "ord-0005", "ord-0007", "ord-0008"}) {
            Intent detail = routed(byUuid(uuid));
            assertEquals(OrderCommonDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The order reaches the common detail under the Constants.ORDERS key with its uuid
            // intact.
            assertEquals(uuid, ((Order) detail.getSerializableExtra(Constants.ORDERS)).getUuid());
        }
        // An order known only by its number is routed to the pick-up screen too.
        Order byNo = new Order();
        byNo.setOrderNo("2024051200000003");
        assertEquals(OrderNeedAchieveActivity.class.getName(), routed(byNo).getComponent().getClassName());
        Intent preOrder = routed(byUuid("ord-0001"));
        assertEquals(FragmentContainerActivity.class.getName(), preOrder.getComponent().getClassName());
        // A pre-order opens FragmentContainerActivity, with DisableFragment's class name as the
        // intent's action.
        assertEquals(DisableFragment.class.getName(), preOrder.getAction());
        // A new order made by createByReceiver goes straight to step 1.
        assertEquals(OrderNeedStep1Activity.class.getName(), routed(Order.createByReceiver()).getComponent().getClassName());
        // For an unknown uuid the router starts nothing and finishes; its result intent carries
        // the Throwable under Throwable's class name.
        Throwable missing = (Throwable) routed(byUuid("ord-none")).getSerializableExtra(Throwable.class.getName());
        assertEquals("订单不存在", missing.getMessage());
    }

    @Test
    public void toPrintListPagesToItsEnd() throws Exception {
        // Twelve more unprinted orders of the courier (copies of ord-0004) for this run.
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray orders = seed.getAsJsonArray("orders");
        for (int i = 0; i < 12; i++) {
            // Index 3 is ord-0004; each copy gets uuid ord-extra-0 to ord-extra-11 and an order
            // number ending 10 to 21, so every number keeps the same length.
            JsonObject copy = orders.get(3).getAsJsonObject().deepCopy();
            copy.addProperty("uuid", "ord-extra-" + i);
            copy.addProperty("orderNo", "20240512990000" + (10 + i));
            orders.add(copy);
        }
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The seed path is passed as a system property and cleared in finally, so later backends
        // start from the usual seed.
        System.setProperty("server.seed", file.getPath());
        try {
            // AppRun.backend is called a second time, now with the enlarged seed.
            AppRun.backend();
        } finally {
            System.clearProperty("server.seed");
        }
        MainActivity main = AppRun.login();
        tap(main.findViewById(R.id.viewPrint));
        FragmentContainerActivity list = AppRun.follow(main, FragmentContainerActivity.class, 5000);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The first page shows ten orders.
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() == 10, 10000));
        rv.scrollToPosition(9);
        pullUp(list.findViewById(R.id.refreshLayout));
        // 2 unprinted orders plus 12 copies make 14: the second page brings the last four and the
        // all-loaded toast.
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() == 14, 10000));
        assertEquals("已全部加载", ShadowToast.getTextOfLatestToast());
        rv.scrollToPosition(13);
        pullUp(list.findViewById(R.id.refreshLayout));
        AppRun.idleUntil(() -> false, 1000);
        // A further pull a second later adds nothing, so the count stays at 14.
        assertEquals(14, rv.getAdapter().getItemCount());
    }

    @Test
    public void acceptingAnOrderTakenMeanwhileShowsTheServersError() {
        MainActivity main = AppRun.login();
        // Two to-accept lists are opened from home, each showing the same two pre-orders.
        RecyclerView first = toAccept(main);
        RecyclerView stale = toAccept(main);
        tap(row(first, "王小明").findViewById(R.id.tvAccept));
        confirm();
        // Accepting from the first list leaves it one row.
        assertTrue(AppRun.idleUntil(() -> first.getAdapter().getItemCount() == 1, 10000));
        tap(row(stale, "王小明").findViewById(R.id.tvAccept));
        confirm();
        assertTrue(AppRun.idleUntil(() -> "订单已被接单".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The server's error is shown as a toast and the stale list keeps both rows.
        assertEquals(2, stale.getAdapter().getItemCount());
    }

    // ---- helpers

    /** A tap as the user makes it: some time after the last one (the app ignores double taps). */
    private static void tap(View view) {
        // One second of looper time before every click keeps it apart from the last one, whatever
        // the previous step did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The screen the activity has started (within ten seconds). */
    private static Intent next(Activity from) {
        Intent[] next = new Intent[1];
        // Each call consumes the activity's next recorded start; null if none comes within 10 s.
        AppRun.idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    /** The finished screen hands its result to the one that started it, as the system does. */
    private static void back(Activity from, Activity to) {
        // Results are only passed back from a screen that has finished, so the test fails if it is
        // still open.
        assertTrue(from.isFinishing());
        // The finished screen's result code and intent go to the screen that started it, as the
        // system would.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Chooses a row of the bottom list dialog that is showing. */
    private static void choose(String text) {
        // The dialog and its list come up after the tap that asked for them, so this waits up to
        // 5000 ms for both.
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_custom_dialog) != null, 5000);
        tap(row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_custom_dialog), text));
    }

    /** The row of the list that shows all the given texts, laid out on screen. */
    private static View row(RecyclerView rv, String... texts) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            // Idling after the scroll lets row i be laid out before its view holder is looked up.
            AppRun.idleUntil(() -> true, 0);
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
            // A row without a view holder can't match; && skips find when holder is null, so no
            // null is dereferenced.
            boolean all = holder != null;
            for (String text : texts) {
                all = all && find(holder.itemView, t -> t.contains(text)) != null;
            }
            // With no texts given, the first laid-out row matches, which is how row(photos) takes
            // the first photo.
            if (all) {
                return holder.itemView;
            }
        }
        // Every row was checked and none showed all the texts.
        throw new AssertionError("no row with " + String.join(", ", texts));
    }

    /** The first view under root whose text passes the test, or null. */
    private static View find(View root, Predicate<String> test) {
        // The root is tested before its children, so a matching parent wins over a matching child.
        if (root instanceof TextView && test.test(((TextView) root).getText().toString())) {
            return root;
        }
        // Non-group views skip the loop; a group's children are searched left to right and the
        // first match is returned.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static RecyclerView toAccept(MainActivity main) {
        tap(main.findViewById(R.id.viewAccept));
        FragmentContainerActivity list = AppRun.follow(main, FragmentContainerActivity.class, 5000);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Both pre-orders must be listed before a caller picks one of them.
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() == 2, 10000));
        return rv;
    }

    /** Accepts the named pre-order from the to-accept list, which keeps one order then. */
    private static void accept(MainActivity main, String name) {
        RecyclerView preOrders = toAccept(main);
        tap(row(preOrders, name).findViewById(R.id.tvAccept));
        confirm();
        // Waits until the accepted pre-order has left the list.
        assertTrue(AppRun.idleUntil(() -> preOrders.getAdapter().getItemCount() == 1, 10000));
    }

    /** The pick-up screen of the named order waiting to be picked up, from my orders. */
    private static OrderNeedAchieveActivity pickUp(MainActivity main, String name) {
        MyOrderListActivity list = myOrders(main);
        // Only rows waiting to be picked up are candidates, so the named order has to have been
        // accepted first.
        tap(row(list.findViewById(R.id.recyclerView), name, "待取件"));
        OrderDetailActivity router = AppRun.follow(list, OrderDetailActivity.class, 5000);
        return AppRun.follow(router, OrderNeedAchieveActivity.class, 10000);
    }

    /** My orders, from the home drawer. */
    private static MyOrderListActivity myOrders(MainActivity main) {
        tap(main.findViewById(R.id.tv_drawer_receiver));
        MyOrderListActivity list = AppRun.follow(main, MyOrderListActivity.class, 5000);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for the first page before scrolling.
        assertTrue(AppRun.idleUntil(() -> rv.getAdapter().getItemCount() > 0, 10000));
        // Scrolled to its end until no page comes any more, so that every order is listed.
        for (int shown = -1; shown != rv.getAdapter().getItemCount(); ) {
            shown = rv.getAdapter().getItemCount();
            rv.scrollToPosition(shown - 1);
            AppRun.idleUntil(() -> false, 1000);
        }
        return list;
    }

    /** A new order from the home tile: sender and receiver picked, 1.5 kg on the wheel. */
    private static OrderNeedStep1Activity newOrder(MainActivity main) {
        tap(main.findViewById(R.id.viewSubmit));
        OrderNeedStep1Activity step1 = AppRun.follow(main, OrderNeedStep1Activity.class, 5000);
        // Each pick button opens the address book, and picked answers it with the given address.
        tap(step1.findViewById(R.id.viewPickSender));
        picked(step1, address("刘备", "13900000031", "江苏省-无锡市-新吴区", "320000-320200-320214", "太湖大道1号"));
        tap(step1.findViewById(R.id.viewPickReceiver));
        picked(step1, address("关羽", "13900000032", "北京市-北京市-朝阳区", "110000-110100-110105", "建国路2号"));
        tap(step1.findViewById(R.id.tv_order_perfect_weight));
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView);
        // The wheel must have a height before scrolling by a share of it.
        AppRun.idleUntil(() -> wheel.getHeight() > 0, 2000);
        // Three rows show; the third item of the wheel (1.5 kg) scrolled to the middle, then let go.
        wheel.scrollTo(0, 2 * wheel.getHeight() / 3);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // 300 ms lets the wheel settle on its row before the confirm button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSeekBarConfirm));
        // Step 1 must now show the chosen 1.5 kg.
        assertTrue(AppRun.texts(step1).contains("1.5 kg"));
        return step1;
    }

    private static Address address(String name, String phone, String areaName, String areaCode, String detail) {
        Address a = new Address();
        a.setPersonName(name);
        a.setPhone(phone);
        a.setAreaName(areaName);
        a.setAreaCode(areaCode);
        a.setDetail(detail);
        return a;
    }

    /** The address book (another screen) was opened to pick; it answers with this address. */
    private static void picked(Activity step1, Address address) {
        Intent pick = next(step1);
        // The address book must be what the pick button opened; its result carries the address
        // under Address's class name.
        assertEquals(AddressBookActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(step1).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(Address.class.getName(), address));
    }

    /**
     * An empty string leaves that size blank, as the width test uses.
     */
    private static void size(Activity step1, String length, String width, String height) {
        ((TextView) step1.findViewById(R.id.tvLong)).setText(length);
        ((TextView) step1.findViewById(R.id.tvWidth)).setText(width);
        ((TextView) step1.findViewById(R.id.tvHeight)).setText(height);
    }

    /** A picture as the gallery holds it. */
    /** Picks pictures of these colours from the gallery for the order and waits until all are listed. */
    private static RecyclerView pickPhotos(OrderNeedAchieveActivity achieve, int... colors) throws Exception {
        // The photo button is found by its text, since the screen is walked as a tree.
        tap(find(achieve.getWindow().getDecorView(), "拍照"::equals));
        choose("从手机相册选择");
        Intent pick = next(achieve);
        // The gallery is opened with ACTION_GET_CONTENT; its answer carries every picture in one
        // ClipData, one item per colour.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Intent picked = new Intent();
        picked.setClipData(new ClipData("photos", new String[]{"image/png"}, new ClipData.Item(picture(colors[0]))));
        for (int i = 1; i < colors.length; i++) {
            picked.getClipData().addItem(new ClipData.Item(picture(colors[i])));
        }
        shadowOf(achieve).receiveResult(pick, Activity.RESULT_OK, picked);
        RecyclerView photos = achieve.findViewById(R.id.rvPic);
        // Waits until the list holds as many photos as colours were picked.
        assertTrue(AppRun.idleUntil(() -> photos.getAdapter().getItemCount() == colors.length, 10000));
        return photos;
    }

    private static Uri picture(int color) throws Exception {
        // A 1600×1200 bitmap filled with the colour is written as a PNG to a temporary file and
        // passed as a file URI.
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = File.createTempFile("gallery", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Drags the list up from its end, as the user does to load more. */
    private static void pullUp(View layout) {
        AppRun.idleUntil(() -> true, 0);
        long t = SystemClock.uptimeMillis();
        // DOWN at y 400, moves to 350 and then 100, UP at 100: a 300-pixel upward drag with events
        // 10 ms apart, all at x 100.
        float[] ys = {400, 350, 100, 100};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
        }
    }

    /** The screen the router opens for this order (or the result it gives back). */
    private static Intent routed(Order order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(Order.class.getName(), order);
        OrderDetailActivity router = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        Intent[] next = new Intent[1];
        // The router either finishes, as for an unknown order, or starts a screen; the wait ends
        // at whichever comes first.
        AppRun.idleUntil(() -> router.isFinishing() || (next[0] = shadowOf(router).getNextStartedActivity()) != null, 10000);
        // With no screen started, the router's result intent is returned instead.
        return next[0] != null ? next[0] : shadowOf(router).getResultIntent();
    }

    private static Order byUuid(String uuid) {
        Order order = new Order();
        order.setUuid(uuid);
        return order;
    }
}
