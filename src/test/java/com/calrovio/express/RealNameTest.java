/*
 * Drives the app under Robolectric through a real-name check of the sender of the seeded Alipay
 * order. Each test calls openCheck, which logs in, scans the order number, accepts the order and
 * opens its real-name check centre. openCheck also keeps the order screen in the achieve field, so
 * a finished centre's result can be handed back to it. submit goes out to the input screen and
 * back, then sends the pair for checking. The checks depend on the seeded backend: the order
 * number constant and the customer cus-001.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calrovio.express.model.Order;
import com.calrovio.express.ui.activity.IdentifyVerifyCenterActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.OrderDetailActivity;
import com.calrovio.express.ui.activity.OrderNeedAchieveActivity;
import com.calrovio.express.ui.activity.OrderNeedStep1Activity;
import com.calrovio.express.ui.activity.PersonIdentifyEditInputActivity;
import com.calrovio.express.ui.activity.SearchCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real-name check of an Alipay order's sender, from the order screen. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {
    /** The seeded Alipay order waiting for a courier, its sender not checked yet. */
    private static final String ALIPAY_ORDER = "2024051200000002";

    /**
     * Runs before every test, so the backend and the device grant are in place before the first
     * screen is built.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
    }

    /**
     * Set by openCheck and read after the centre finishes, when the centre's result is handed back
     * to this screen; it is null until openCheck has run.
     */
    private OrderNeedAchieveActivity achieve;

    /** Home → scan the order number → accept it → open it → "去完善" → the real-name check centre. */
    private IdentifyVerifyCenterActivity openCheck() {
        MainActivity main = AppRun.login();
        main.findViewById(R.id.ivScan).performClick();
        AppRun.scan(main, ALIPAY_ORDER);
        SearchCenterActivity search = AppRun.follow(main, SearchCenterActivity.class, 5000);
        View decor = search.getWindow().getDecorView();
        // The accept button appears only once the search reply has been shown, so idleUntil polls
        // for it for up to 10 s.
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(search).contains("接单"), 10000));
        AppRun.clickText(decor, "接单");
        // Accepting raises a confirmation dialog, and only its confirm button sends the
        // acceptance.
        AppRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // The accepted row is relabelled with the NeedAchieve state's description, so the wait
        // uses that text rather than a fixed string.
        String toFetch = Order.State.NeedAchieve.getDescription();
        assertTrue(AppRun.idleUntil(() -> AppRun.texts(search).contains(toFetch), 10000));
        AppRun.pause();
        AppRun.clickText(decor, toFetch);
        OrderDetailActivity detail = AppRun.follow(search, OrderDetailActivity.class, 5000);
        // The order screen is started by the detail screen itself, which is why this wait is
        // longer than the others.
        achieve = AppRun.follow(detail, OrderNeedAchieveActivity.class, 10000);
        achieve.findViewById(R.id.btnModify).performClick();
        return AppRun.follow(achieve, IdentifyVerifyCenterActivity.class, 5000);
    }

    /** Types the name and number on the input screen, hands them back to the centre and submits them. */
    private static void submit(IdentifyVerifyCenterActivity center, String name, String number) {
        center.findViewById(R.id.viewIdCard).performClick();
        PersonIdentifyEditInputActivity input = AppRun.follow(center, PersonIdentifyEditInputActivity.class, 5000);
        ((EditText) input.findViewById(R.id.tvIdentifyName)).setText(name);
        ((EditText) input.findViewById(R.id.tvIdentifyId)).setText(number);
        input.findViewById(R.id.btnSubmitPerson).performClick();
        // The typed values reach the centre only through the input screen's result, so it is
        // delivered by hand here.
        AppRun.returnResult(center, input);
        center.findViewById(R.id.btnIdentifySubmit).performClick();
    }

    @Test
    public void checkedSenderGoesOnToStepOneAsTheServersCustomer() {
        IdentifyVerifyCenterActivity center = openCheck();
        // The seeded customer cus-001.
        submit(center, "王小明", "320214198505125678");
        // The centre finishes itself only when the server accepts the pair; after that, its result
        // is handed to the order screen, which goes on to step one.
        assertTrue(AppRun.idleUntil(center::isFinishing, 10000));
        AppRun.returnResult(achieve, center);
        OrderNeedStep1Activity step1 = AppRun.follow(achieve, OrderNeedStep1Activity.class, 5000);
        // The order travels as a Serializable extra keyed by the Order class name; its customer id
        // shows that the server's match was written into it.
        Order order = (Order) step1.getIntent().getSerializableExtra(Order.class.getName());
        assertEquals("cus-001", order.getCustomId());
    }

    @Test
    public void malformedNumberOrAnotherNameIsRefused() {
        IdentifyVerifyCenterActivity center = openCheck();
        // This number differs from the accepted one only in its last digit. It is refused at once
        // with a local toast, since the assertion does not wait.
        submit(center, "王小明", "320214198505125679");
        assertEquals(center.getString(R.string.identify_number_invalid), ShadowToast.getTextOfLatestToast());
        submit(center, "王大明", "320214198505125678");
        // A well-formed number under another name gets past the local check. The refusal therefore
        // arrives later as the server's reply text, and the centre stays open.
        assertTrue(AppRun.idleUntil(() -> "姓名与身份证号不一致".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(center.isFinishing());
    }
}
