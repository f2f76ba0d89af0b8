/*
 * Robolectric tests that drive the warehouse screens from the home activity: 入库 (entering a parcel
 * at the station) and 出库 (signing, re-signing or handing parcels on to another courier). The
 * private helpers open a screen, wait for its data, fill the form and pick rows, so each test
 * reads as a user flow. Scanned numbers arrive as a broadcast carrying a "scannerdata" extra, as a
 * hardware scanner would send them. The tests expect parcels the backend already holds, such as
 * 758800000001 on shelf A-01. They judge results by the latest toast, the latest dialog and the
 * per-tab counts shown on the output screen.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.WareHouseInputActivity;
import com.calrovio.express.ui.activity.WareHouseOutputActivity;
import com.calrovio.express.ui.activity.other.DispatchersActivity;
import com.calrovio.express.ui.activity.other.SignTypeActivity;
import com.calrovio.express.widget.CustomBottomDialogDoubleWheelView;
import com.calrovio.express.widget.WheelView;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Warehouse in, warehouse out, picking a courier to hand parcels on to. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseTest {
    /**
     * Broadcast action that imitates the device scanner; the screens under test read the scanned
     * text from its "scannerdata" extra.
     */
    private static final String SCANNER = "com.android.server.scannerservice.broadcast";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from a fresh backend, granted device
        // permissions and a fixed location fix (latitude 31.49, longitude 120.31).
        AppRun.backend();
        AppRun.grantDevice();
        AppRun.locateDevice(31.49, 120.31);
    }

    /** Home → 入库, once the station gate, carriers and couriers have answered. */
    private static WareHouseInputActivity openInput(MainActivity main) {
        AppRun.tap(main.findViewById(R.id.viewInput));
        WareHouseInputActivity in = AppRun.follow(main, WareHouseInputActivity.class, 10000);
        AppRun.cover(main);
        TextView company = in.findViewById(R.id.tvCompany);
        TextView courier = in.findViewById(R.id.tvDispatcher);
        // The carrier and courier fields fill asynchronously, so later steps that read or pick
        // from them wait until both show text.
        assertTrue(AppRun.idleUntil(() -> company.getText().length() > 0 && courier.getText().length() > 0, 10000));
        return in;
    }

    /** Fills in the receiver and confirms 入库. */
    private static void submit(WareHouseInputActivity in, String name, String phone) {
        ((EditText) in.findViewById(R.id.tvEditName)).setText(name);
        ((EditText) in.findViewById(R.id.tvEditPhone)).setText(phone);
        // btn_first only opens a MaterialDialog confirmation; nothing is sent until its positive
        // button is pressed.
        AppRun.tap(in.findViewById(R.id.btn_first));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Home → 出库. */
    private static WareHouseOutputActivity openOutput(MainActivity main) {
        AppRun.tap(main.findViewById(R.id.viewOutput));
        WareHouseOutputActivity out = AppRun.follow(main, WareHouseOutputActivity.class, 10000);
        AppRun.cover(main);
        return out;
    }

    /** The list of the tab (0 unsigned, 1 signed, 2 problem) once it shows this number. */
    private static Fragment tab(WareHouseOutputActivity out, int index, String number) {
        // Tabs are looked up by their position in the fragment manager, so the index has to follow
        // the tab order: 0 unsigned, 1 signed, 2 problem.
        Fragment tab = out.getSupportFragmentManager().getFragments().get(index);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The list loads asynchronously; the helper fails the test unless a row with this number
        // appears within the limit.
        assertTrue(AppRun.idleUntil(() -> AppRun.row(list, number) != null, 10000));
        return tab;
    }

    private static void check(Fragment tab, String number) {
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // Ticks the row's check area so that the tab's btnSign or btnDispatch acts on that parcel.
        AppRun.tap(AppRun.row(list, number).findViewById(R.id.checkPackageLayout));
    }

    /** Picks the sign type of this row in SignTypeActivity and hands it back. */
    private static void signAs(Activity caller, int type) {
        SignTypeActivity sign = AppRun.follow(caller, SignTypeActivity.class, 5000);
        ListView types = sign.findViewById(R.id.listSignType);
        // The type is passed as the list position and as the item id, so it must match the row
        // order in listSignType.
        types.performItemClick(types.getChildAt(type), type, type);
        // Delivers the picked type to the caller as an activity result, which triggers the sign
        // request.
        AppRun.returnResult(caller, sign);
    }

    @Test
    public void enteredParcelShowsInTheOutList() {
        MainActivity main = AppRun.login();
        WareHouseInputActivity in = openInput(main);
        // The leading space and trailing CRLF check that the scanned text is trimmed before it
        // reaches the order-number field.
        in.sendBroadcast(new Intent(SCANNER).putExtra("scannerdata", " YT9900000001\r\n"));
        // The condition never holds, so this simply runs the looper for the whole limit to let the
        // broadcast be handled; the result is ignored.
        AppRun.idleUntil(() -> false, 200);
        assertEquals("YT9900000001", ((EditText) in.findViewById(R.id.tvOrderNum)).getText().toString());
        // The carrier is picked on the wheel: one row down from the first (中通快递) is 圆通速递.
        AppRun.tap(in.findViewById(R.id.tvCompany));
        android.app.Dialog carriers = ShadowDialog.getLatestDialog();
        WheelView wheel = carriers.findViewById(R.id.wheelView);
        View firstRow = ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0);
        // The row has no height until it has been laid out, and scrolling by zero would leave the
        // first carrier selected.
        assertTrue(AppRun.idleUntil(() -> firstRow.getHeight() > 0, 5000));
        wheel.scrollTo(0, firstRow.getHeight());
        // Scrolling down one row height and then lifting the finger makes the wheel settle on the
        // second row. The 300 ms idle that follows lets that settling finish before commit reads
        // the selection.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        carriers.findViewById(R.id.commit).performClick();
        assertEquals("圆通速递", ((TextView) in.findViewById(R.id.tvCompany)).getText().toString());
        AppRun.tap(in.findViewById(R.id.tvShelf));
        CustomBottomDialogDoubleWheelView shelf = (CustomBottomDialogDoubleWheelView) ShadowDialog.getLatestDialog();
        // Committing the shelf dialog without moving it keeps the first shelf, which is A-01.
        shelf.findViewById(R.id.commit).performClick();
        assertEquals("A-01", ((TextView) in.findViewById(R.id.tvShelf)).getText().toString());
        submit(in, "周杰", "13700000099");
        // A successful 入库 closes the screen, so finishing is the signal that the save went
        // through.
        assertTrue(AppRun.idleUntil(in::isFinishing, 10000));
        assertEquals("已入库", ShadowToast.getTextOfLatestToast());

        WareHouseOutputActivity out = openOutput(main);
        View row = AppRun.row(tab(out, 0, "YT9900000001").getView().findViewById(R.id.recyclerView), "YT9900000001");
        assertEquals("圆通速递", ((TextView) row.findViewById(R.id.tvLogisticsCompanyName)).getText().toString());
        assertEquals("A-01", ((TextView) row.findViewById(R.id.tvShelfNumber)).getText().toString());
        assertEquals("周杰", ((TextView) row.findViewById(R.id.tvReceiverName)).getText().toString());
        // The unsigned tab title carries its count, and the test expects 4 with the new parcel
        // included.
        assertTrue(AppRun.texts(out).contains("未签收(4)"));
    }

    @Test
    public void signOneAndTransferOne() {
        MainActivity main = AppRun.login();
        WareHouseOutputActivity out = openOutput(main);
        Fragment unsigned = tab(out, 0, "758800000001");
        check(unsigned, "758800000001");
        AppRun.tap(unsigned.getView().findViewById(R.id.btnSign));
        signAs(out, 0);
        // Signing moves the parcel out of the unsigned list; the signed tab count and then its
        // list (next line) confirm the move.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(out).contains("正常签收(3)"), 10000));
        tab(out, 1, "758800000001");

        // The same unsigned fragment is reused; its list has reloaded after the sign.
        check(unsigned, "YT8800000002");
        AppRun.tap(unsigned.getView().findViewById(R.id.btnDispatch));
        DispatchersActivity pick = AppRun.follow(out, DispatchersActivity.class, 5000);
        RecyclerView people = pick.findViewById(R.id.recyclerView);
        assertTrue(AppRun.idleUntil(() -> AppRun.row(people, "李四") != null, 10000));
        // The message gives the rule being checked: a parcel is only handed on to other couriers,
        // so this name must not be offered.
        assertNull("one hands parcels on to the others only", AppRun.row(people, "张三"));
        AppRun.tap(AppRun.row(people, "李四"));
        // The selected courier is only confirmed by this button; returnResult then passes the
        // choice back to the output screen.
        AppRun.tap(pick.findViewById(R.id.magic_id));
        AppRun.returnResult(out, pick);
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(out).contains("未签收(1)"), 10000));
        assertEquals("转派完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gateRefusesWhenTheStationIsDisabled() {
        // This account belongs to a disabled station; the gate must refuse before any screen
        // opens.
        MainActivity main = AppRun.login("13800000004", "123456");
        AppRun.tap(main.findViewById(R.id.viewInput));
        assertTrue(AppRun.idleUntil(() -> "该网点被禁用".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // No started activity proves the tap on 入库 did not navigate.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void badNumbersPhonesAndNamesAreRefused() {
        WareHouseInputActivity in = openInput(AppRun.login());
        // A camera scan is checked as it comes back: the form stays closed.
        AppRun.tap(in.findViewById(R.id.btnScan));
        CaptureActivity camera = AppRun.follow(in, CaptureActivity.class, 5000);
        // The capture screen's first text field and first button accept a typed number in place of
        // a camera read; "YT#0001" has a character a waybill number may not contain.
        first(camera.getWindow().getDecorView(), EditText.class).setText("YT#0001");
        first(camera.getWindow().getDecorView(), Button.class).performClick();
        AppRun.returnResult(in, camera);
        assertEquals("运单号不正确", ShadowToast.getTextOfLatestToast());
        // A refused camera result must leave the edit area hidden.
        assertEquals(View.GONE, in.findViewById(R.id.llEdit).getVisibility());
        // The scanner's number is checked on 入库, before the confirmation.
        in.sendBroadcast(new Intent(SCANNER).putExtra("scannerdata", "YT#0001"));
        AppRun.idleUntil(() -> false, 200);
        // The dialog is saved before the tap, so equality afterwards proves no confirmation dialog
        // opened for the bad number.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        AppRun.tap(in.findViewById(R.id.btn_first));
        assertEquals("运单号不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());
        // Receiver name and phone are optional and checked when given; a bad one sends nothing.
        in.sendBroadcast(new Intent(SCANNER).putExtra("scannerdata", "YT9900000002"));
        AppRun.idleUntil(() -> false, 200);
        // Each bad field is refused with its own toast and sends nothing, so the screen stays
        // open.
        submit(in, "周杰", "12345");
        assertEquals("联系方式格式错误", ShadowToast.getTextOfLatestToast());
        submit(in, "周杰!", "13700000099");
        assertEquals("收件姓名格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(in.isFinishing());
        // 入库并继续: saved, then the next scan starts with the number, name and phone cleared.
        ((EditText) in.findViewById(R.id.tvEditName)).setText("");
        ((EditText) in.findViewById(R.id.tvEditPhone)).setText("0510-88880001");
        // btn_second is 入库并继续: after saving, the screen stays open and starts the capture activity
        // for the next scan.
        AppRun.tap(in.findViewById(R.id.btn_second));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppRun.follow(in, CaptureActivity.class, 10000);
        assertEquals("已入库", ShadowToast.getTextOfLatestToast());
        // The order number is cleared for the next scan.
        assertEquals("", ((EditText) in.findViewById(R.id.tvOrderNum)).getText().toString());
        assertFalse(in.isFinishing());
    }

    @Test
    public void numberWaitingAtTheStationIsRefused() {
        WareHouseInputActivity in = openInput(AppRun.login());
        in.sendBroadcast(new Intent(SCANNER).putExtra("scannerdata", "758800000001"));
        AppRun.idleUntil(() -> false, 200);
        submit(in, "", "");
        // A number still waiting at the station is refused with its shelf in the message, and the
        // screen stays open.
        assertTrue(AppRun.idleUntil(() -> "单号758800000001已入库，货架A-01".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(in.isFinishing());
    }

    @Test
    public void problemParcelIsSignedAgain() {
        MainActivity main = AppRun.login();
        WareHouseOutputActivity out = openOutput(main);
        Fragment problems = tab(out, 2, "SF8800000005");
        check(problems, "SF8800000005");
        AppRun.tap(problems.getView().findViewById(R.id.btnSign));
        signAs(out, 0);
        // Re-signing empties the problem tab (count 0), and the parcel must then show in the
        // signed tab.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(out).contains("异常签收(0)"), 10000));
        tab(out, 1, "SF8800000005");
    }

    @Test
    public void scannerInTheOutListOffersOnlyOwnUnsignedParcels() {
        MainActivity main = AppRun.login();
        WareHouseOutputActivity out = openOutput(main);
        tab(out, 0, "758800000001");
        // Each pair is a scanned number and the toast it must produce: a parcel held by another
        // courier, one already signed, and an unknown number.
        String[][] cases = {{"758800000006", "单号'758800000006'属于李四"}, {"108800000007", "单号'108800000007'已签收"},
                {"ZZ9999", "无此单号的快件"}};
        for (String[] c : cases) {
            out.sendBroadcast(new Intent(SCANNER).putExtra("scannerdata", c[0]));
            // Passing the scanned number as the message names the failing case.
            assertTrue(c[0], AppRun.idleUntil(() -> c[1].equals(ShadowToast.getTextOfLatestToast()), 10000));
        }
        out.sendBroadcast(new Intent(SCANNER).putExtra("scannerdata", "758800000001"));
        // Only the courier's own unsigned parcel gets a dialog; the cases above must produce a
        // toast instead.
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 10000));
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.getContentView().getText().toString().contains("运单号：758800000001"));
        // The negative action of this offer leads to handing the parcel on, so the courier picker
        // must open.
        offer.getActionButton(DialogAction.NEGATIVE).performClick();
        AppRun.follow(out, DispatchersActivity.class, 5000);
    }

    /**
     * Depth-first, root first: the root itself is returned if it matches, otherwise the first
     * match in child order, or null if none.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = first(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
