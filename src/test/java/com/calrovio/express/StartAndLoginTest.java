/*
 * Checks how the launch screen routes and how the login screen behaves, against the seeded
 * backend. Without a stored account the splash opens login; with one it logs in by itself and
 * opens home; tapping its icon twice starts login only once. The login tests type into the fields
 * and read the button state, the toasts and home's counters.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovio.express.app.App;
import com.calrovio.express.model.User;
import com.calrovio.express.ui.activity.LoginActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start and log in, with the first view of home. */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
    }

    @Test
    public void startWithoutAccountOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.follow(splash, LoginActivity.class, 15000);
    }

    @Test
    public void tappingTheIconTwiceOpensLoginOnce() {
        // The second tap comes before login has opened, so it must not queue another start.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.tap(splash.findViewById(R.id.ivAppIcon));
        AppRun.tap(splash.findViewById(R.id.ivAppIcon));
        AppRun.follow(splash, LoginActivity.class, 15000);
        // Three more seconds of idling must leave nothing further on the start queue, so login was
        // opened exactly once.
        AppRun.idleUntil(() -> false, 3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void startWithStoredAccountLogsInAndOpensHome() {
        // A user holding only phone and password is stored in App; the uuid set afterwards shows
        // that the splash logged in with the server.
        User stored = new User();
        stored.setLoginData(AppRun.PHONE, AppRun.PASSWORD);
        App.setUser(stored);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppRun.follow(splash, MainActivity.class, 15000);
        assertEquals("u-zhangsan", App.getUser().getUuid());
    }

    @Test
    public void loginOpensHomeWithTheServersCounts() {
        MainActivity main = AppRun.login();
        TextView accept = main.findViewById(R.id.tvAccept);
        TextView print = main.findViewById(R.id.tvPrint);
        // The seed holds two orders waiting for acceptance (ord-0001, ord-0002) and two paid or
        // unpaid orders of the courier not printed yet (ord-0004, ord-0005).
        assertTrue(AppRun.idleUntil(() -> "2".equals(accept.getText().toString()), 10000));
        // Once the accept count has arrived, the print count is read directly.
        assertEquals("2", print.getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edAccount)).setText(AppRun.PHONE);
        ((EditText) login.findViewById(R.id.edAPassword)).setText("wrong");
        Button button = login.findViewById(R.id.btnLogin);
        button.performClick();
        // The toast carries the server's error text. The button is enabled again and the login
        // screen stays open.
        assertTrue(AppRun.idleUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(button.isEnabled());
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyPasswordKeepsLoginDisabled() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edAccount)).setText(AppRun.PHONE);
        ((EditText) login.findViewById(R.id.edAPassword)).setText("");
        // With an empty password the button is disabled without any click.
        assertFalse(((Button) login.findViewById(R.id.btnLogin)).isEnabled());
    }
}
