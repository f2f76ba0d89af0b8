/*
 * Covers the settings screen reached through the home drawer: the push switch whose state the
 * server keeps, logout, the password and printer entries, and the push alias set at login.
 * settings() logs in and opens settings from the drawer. It keeps home in main, so a logout result
 * can be delivered back to it. lastAlias reads the application's broadcast history, newest first,
 * for the push SDK's receive-message action. The server kept from setUp lets a test stop the
 * backend and watch the switch go back.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrovio.express.app.App;
import com.calrovio.express.ui.activity.BindDeviceActivity;
import com.calrovio.express.ui.activity.ChangePasswordActivity;
import com.calrovio.express.ui.activity.LoginActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.SettingActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Settings (push switch, password, printer, log out) and the push alias. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The backend started in setUp; stopping it makes the push request fail.
     */
    private Server server;
    /**
     * Home from the latest login; the logout test delivers the settings result to it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        AppRun.grantDevice();
    }

    /** Home → drawer → settings. */
    private SettingActivity settings() {
        main = AppRun.login();
        AppRun.tap(main.findViewById(R.id.ivMe));
        AppRun.settle(main.findViewById(R.id.root_layout));
        AppRun.tap(main.findViewById(R.id.tv_drawer_setting));
        AppRun.settle(main.findViewById(R.id.root_layout));
        SettingActivity settings = AppRun.follow(main, SettingActivity.class, 5000);
        // Started for a result: it knows its caller, as under the system.
        shadowOf(settings).setCallingActivity(main.getComponentName());
        return settings;
    }

    /**
     * Presses the positive button of the most recent dialog, which must be a MaterialDialog.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The alias that the push SDK last reported back (null: deleted). */
    private static String lastAlias() {
        // The list is walked from its end so that the latest alias operation wins; its alias extra
        // is null after a deletion.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(sent.get(i).getAction())) {
                return sent.get(i).getStringExtra("alias");
            }
        }
        // With no such broadcast at all, the alias was never set or deleted.
        throw new AssertionError("no alias operation");
    }

    @Test
    public void loggingInGivesThePushAliasOfTheCourier() {
        AppRun.login();
        // Login sets the alias to the courier's user id.
        assertEquals("u-zhangsan", lastAlias());
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() {
        SettingActivity settings = settings();
        AppRun.tap(settings.findViewById(R.id.btnLogout));
        confirm();
        assertTrue(AppRun.idleUntil(settings::isFinishing, 5000));
        // Settings finishes with RESULT_LOGOUT. Home, given that result, opens login and finishes
        // itself, and the stored user id and the alias are both cleared.
        assertEquals(SettingActivity.RESULT_LOGOUT, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        AppRun.follow(main, LoginActivity.class, 5000);
        assertTrue(main.isFinishing());
        assertNull(App.getUser().getUuid());
        assertNull(lastAlias());
    }

    @Test
    public void pushTurnedOffIsKeptByTheServerAndHomeLeadsBackToIt() {
        Switch push = settings().findViewById(R.id.swPush);
        assertTrue(push.isChecked());
        AppRun.tap(push);
        // The switch is disabled while its request runs and enabled again once the server answers.
        assertTrue(AppRun.idleUntil(push::isEnabled, 5000));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.push_closed), ShadowToast.getTextOfLatestToast());

        // Home, on the next start, finds push closed on the server and offers the settings.
        main = AppRun.login();
        // Home checks the push state on start and, finding it closed, shows a dialog; the test
        // polls until it is showing.
        assertTrue(AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(main.getString(R.string.push_setting_close),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        confirm();
        SettingActivity settings = AppRun.follow(main, SettingActivity.class, 5000);
        assertFalse(((Switch) settings.findViewById(R.id.swPush)).isChecked());

        // Opened this way nobody waits for its result: logging out opens the login itself.
        AppRun.tap(settings.findViewById(R.id.btnLogout));
        confirm();
        // Opened from the dialog rather than for a result, settings starts the login screen
        // itself.
        AppRun.follow(settings, LoginActivity.class, 5000);
    }

    @Test
    public void pushSwitchGoesBackWhenTheServerCannotBeReached() {
        Switch push = settings().findViewById(R.id.swPush);
        // With the backend stopped, the switch is disabled during the failing request, then
        // enabled and back to checked.
        server.stop();
        AppRun.tap(push);
        assertFalse(push.isEnabled());
        assertTrue(AppRun.idleUntil(push::isEnabled, 10000));
        assertTrue(push.isChecked());
    }

    @Test
    public void passwordAndPrinterEntriesOpenTheirScreens() {
        SettingActivity settings = settings();
        AppRun.tap(settings.findViewById(R.id.tvChangePassword));
        AppRun.follow(settings, ChangePasswordActivity.class, 5000);
        AppRun.tap(settings.findViewById(R.id.tvBindPrinter));
        // Printer settings open after the password screen, from the same settings screen.
        BindDeviceActivity printers = AppRun.follow(settings, BindDeviceActivity.class, 5000);
        // From the settings the printer screen binds and prints a test page.
        assertTrue(AppRun.texts(printers).contains(printers.getString(R.string.bind_device)));
    }
}
