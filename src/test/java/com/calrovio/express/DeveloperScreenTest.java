/*
 * Tests the developer screen that opens after twenty clicks on the home screen's version text:
 * open logs in, makes the clicks and follows the app to AppInfoActivity. The backend from setUp is
 * kept in first, so a test can stop it to prove that calls go elsewhere, or type its baseUrl into
 * the host dialog. The tests cover switching the API host by a scan and by the own-host dialog
 * after a restart, push start and stop, the play and stop commands sent to FrontService, the crash
 * option, and log-out.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrovio.express.api.Hosts;
import com.calrovio.express.app.App;
import com.calrovio.express.service.FrontService;
import com.calrovio.express.service.PlayAudioBroadCast;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.other.AppInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Server;

/** The developer screen behind twenty taps on the home screen's version text. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreenTest {
    /**
     * The backend started in setUp; one test stops it before logging in again, another types its
     * baseUrl into the host dialog.
     */
    private Server first;

    @Before
    public void setUp() throws Exception {
        first = AppRun.backend();
        AppRun.grantDevice();
    }

    private static AppInfoActivity open() {
        MainActivity main = AppRun.login();
        // Twenty clicks are what the test gives; follow then waits up to 5000 ms for
        // AppInfoActivity to be started.
        for (int i = 0; i < 20; i++) {
            main.findViewById(R.id.tvVersion).performClick();
        }
        return AppRun.follow(main, AppInfoActivity.class, 5000);
    }

    @Test
    public void aScannedHostTakesTheAppsCalls() throws Exception {
        AppInfoActivity info = open();
        // The private environment must be the chosen one when the screen opens.
        assertTrue(((RadioButton) info.findViewById(R.id.emvPrivate)).isChecked());
        Server second = Server.start(0);
        try {
            info.findViewById(R.id.tvHostNow).performClick();
            // The scan carries the second backend's baseUrl; both Hosts.BASE_URL and the tvHostNow
            // text must take it.
            AppRun.scan(info, second.baseUrl());
            assertEquals(second.baseUrl(), Hosts.BASE_URL);
            assertEquals(second.baseUrl(), ((TextView) info.findViewById(R.id.tvHostNow)).getText().toString());
            first.stop();
            // Logging in again works only through the scanned host.
            AppRun.login();
        } finally {
            // Stopped in finally, so a failed assertion doesn't leave the second backend running
            // for later tests.
            second.stop();
        }
    }

    @Test
    public void theOwnHostDialogStillSetsTheHostAfterTheScreenRestarts() {
        AppInfoActivity info = open();
        info.findViewById(R.id.emvProduct).performClick();
        // Clicking private after product is what brings up the own-host dialog that the test uses
        // below.
        info.findViewById(R.id.emvPrivate).performClick();
        AppRun.pause();
        // The screen is recreated while the dialog shows; the next check wants exactly one
        // fragment on the dialog's owner, so the dialog's button must still reach the recreated
        // screen.
        info.recreate();
        AppRun.pause();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ((AppInfoActivity) dialog.getOwnerActivity()).getSupportFragmentManager().getFragments().size());
        ((EditText) dialog.findViewById(R.id.dlgEtView)).setText(first.baseUrl());
        dialog.findViewById(R.id.optButton).performClick();
        assertEquals(first.baseUrl(), Hosts.BASE_URL);
    }

    @Test
    public void pushStartsAndStopsAndSoundGoesToTheService() {
        AppInfoActivity info = open();
        Application app = RuntimeEnvironment.getApplication();
        // Where the JPush stand-in keeps the device alias.
        SharedPreferences push = app.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
        // Clearing the alias store first means the alias read after start can only have been
        // written by the start click.
        push.edit().clear().commit();
        info.findViewById(R.id.tvOptPushStart).performClick();
        assertEquals("u-zhangsan", push.getString("alias", null));
        AppRun.pause();
        info.findViewById(R.id.tvOptPushStop).performClick();
        assertNull(push.getString("alias", null));

        // Drains the recorded service starts, so that the next getNextStartedService after the
        // play click returns that click's intent and not one left over from log-in.
        while (shadowOf(app).getNextStartedService() != null) {
            // the services the log-in started
        }
        AppRun.pause();
        info.findViewById(R.id.tvOptPlay).performClick();
        AppRun.pause();
        Intent play = shadowOf(app).getNextStartedService();
        assertEquals(FrontService.class.getName(), play.getComponent().getClassName());
        // The command travels in the "action" extra: the play click sends the start action and the
        // stop click sends the stop action.
        assertEquals(PlayAudioBroadCast.Companion.getACTION_PLAY_AUDIO_START(), play.getStringExtra("action"));
        AppRun.pause();
        info.findViewById(R.id.tvOptStop).performClick();
        AppRun.pause();
        assertEquals(PlayAudioBroadCast.Companion.getACTION_PLAY_AUDIO_STOP(), shadowOf(app).getNextStartedService().getStringExtra("action"));
    }

    @Test
    public void crashTestThrowsAndLogOutKeepsOnlyTheAccount() {
        AppInfoActivity info = open();
        // The crash option throws inside the click itself, so assertThrows catches it on the test
        // thread and the message can be checked.
        RuntimeException crash = assertThrows(RuntimeException.class, () -> info.findViewById(R.id.tvOptCrash).performClick());
        assertEquals("模拟 application 奔溃", crash.getMessage());
        AppRun.pause();
        View logout = info.findViewById(R.id.tvOptLogout);
        logout.performClick();
        // The log-out button stays disabled while the request runs and is enabled again once it
        // ends, which is what the wait below watches for.
        assertFalse(logout.isEnabled());
        assertTrue(AppRun.idleUntil(logout::isEnabled, 5000));
        // After log-out the user's uuid is cleared while the login account stays set to the phone
        // used to log in.
        assertNull(App.getUser().getUuid());
        assertEquals(AppRun.PHONE, App.getUser().getLoginAccount());
    }
}
