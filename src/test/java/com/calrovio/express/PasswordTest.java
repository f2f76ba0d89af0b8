/*
 * Robolectric tests that drive the password-reset flow from the login screen and the
 * password-change flow from Settings by clicking real views against the backend prepared in setUp.
 * The helpers askCode and change do the shared navigation and typing, then return the screen where
 * the success and failure tests split. Tests wait on AppRun.idleUntil for either a toast text or
 * an activity finishing, with timeouts in milliseconds.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calrovio.express.app.App;
import com.calrovio.express.ui.activity.ChangePasswordActivity;
import com.calrovio.express.ui.activity.LoginActivity;
import com.calrovio.express.ui.activity.MainActivity;
import com.calrovio.express.ui.activity.ResetPasswordActivity;
import com.calrovio.express.ui.activity.SetNewPasswordActivity;
import com.calrovio.express.ui.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Server;

/** Reset password from the login screen, and changing the password from Settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Runs before every test, so each test begins from the same backend and device setup.
     */
    @Before
    public void setUp() throws Exception {
        AppRun.backend();
        AppRun.grantDevice();
    }

    /**
     * Casts the view found by id, so an id that is not an EditText fails with ClassCastException
     * rather than being skipped.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Login → reset screen with the phone typed and a code asked for. */
    private static ResetPasswordActivity askCode(LoginActivity login) {
        login.findViewById(R.id.tv_reset_pwd).performClick();
        ResetPasswordActivity reset = AppRun.follow(login, ResetPasswordActivity.class, 5000);
        type(reset, R.id.et_reset_pwd_mobile, AppRun.PHONE);
        reset.findViewById(R.id.tv_reset_pwd_vercode).performClick();
        // The code request is only known to have gone out once the latest toast reads "发送成功";
        // reading the code before that could return nothing.
        assertTrue(AppRun.idleUntil(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        return reset;
    }

    @Test
    public void resetWithTheSentCodeThenLogsInWithTheNewPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ResetPasswordActivity reset = askCode(login);
        // The right code is read from the server for the same phone that askCode typed, so the
        // test needs no fixed value.
        type(reset, R.id.et_reset_pwd_code, Server.verificationCode(AppRun.PHONE));
        reset.findViewById(R.id.btn_reset_pwd_next).performClick();
        SetNewPasswordActivity set = AppRun.follow(reset, SetNewPasswordActivity.class, 10000);
        type(set, R.id.et_set_pwd, "654321");
        type(set, R.id.et_set_pwd2, "654321");
        set.findViewById(R.id.btn_set_pwd_commit).performClick();
        // The new password is taken as saved only once the set screen finishes.
        assertTrue(AppRun.idleUntil(set::isFinishing, 10000));
        // Results are passed back from the innermost screen outward, set into reset and then reset
        // into login, before login is expected to open MainActivity.
        AppRun.returnResult(reset, set);
        AppRun.returnResult(login, reset);
        AppRun.follow(login, MainActivity.class, 15000);
        // Confirms that the logged-in user now holds the new password, not the one from setup.
        assertEquals("654321", App.getUser().getLoginPassWord());
    }

    @Test
    public void wrongCodeStaysOnTheResetScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ResetPasswordActivity reset = askCode(login);
        String code = Server.verificationCode(AppRun.PHONE);
        // Chooses a code that cannot match: if the real code is "000000", "111111" is typed;
        // otherwise "000000".
        type(reset, R.id.et_reset_pwd_code, code.equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.btn_reset_pwd_next).performClick();
        assertTrue(AppRun.idleUntil(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // A rejected code must neither start the next screen nor close the reset screen.
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertFalse(reset.isFinishing());
    }

    /** Home → drawer Settings → change password, with the old password given. */
    private static ChangePasswordActivity change(String oldPassword, String newPassword) {
        MainActivity main = AppRun.login();
        main.findViewById(R.id.tv_drawer_setting).performClick();
        SettingActivity setting = AppRun.follow(main, SettingActivity.class, 5000);
        setting.findViewById(R.id.tvChangePassword).performClick();
        ChangePasswordActivity change = AppRun.follow(setting, ChangePasswordActivity.class, 5000);
        type(change, R.id.et_old_pwd, oldPassword);
        type(change, R.id.et_new_pwd, newPassword);
        type(change, R.id.et_new_pwd_sec, newPassword);
        change.findViewById(R.id.btn_sure).performClick();
        return change;
    }

    @Test
    public void changePasswordThenLogsInWithTheNewOne() {
        // Gives the setup password as the old one, so the change is expected to succeed.
        ChangePasswordActivity change = change(AppRun.PASSWORD, "abc12345");
        assertTrue(AppRun.idleUntil(change::isFinishing, 10000));
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // A fresh login screen with the new password must reach MainActivity, which shows that the
        // change took effect on the server.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edAccount, AppRun.PHONE);
        type(login, R.id.edAPassword, "abc12345");
        login.findViewById(R.id.btnLogin).performClick();
        AppRun.follow(login, MainActivity.class, 15000);
    }

    @Test
    public void changePasswordRefusesAWrongOldOne() {
        // "999999" is given as the old password, and the test expects the server to reject it.
        ChangePasswordActivity change = change("999999", "abc12345");
        assertTrue(AppRun.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // On refusal the change screen stays open so the user can retry.
        assertFalse(change.isFinishing());
    }
}
