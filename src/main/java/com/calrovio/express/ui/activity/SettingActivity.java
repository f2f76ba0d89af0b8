/*
 * Shows a push notification switch, links to change the password and bind a printer, and a logout
 * button behind a confirm dialog. The switch starts from the stored push setting, and each change
 * the user makes calls pushOpen or pushClose on the server. pushOn records the last state the
 * server accepted, so a failed call can put the switch back without sending another request.
 * Logout calls the server and removes the push alias. It then either returns a result to the
 * caller or starts the login screen on a new task.
 */
package com.calrovio.express.ui.activity;

import android.content.Intent;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.calrovio.express.R;
import com.calrovio.express.app.AppConfig;
import com.calrovio.express.model.response.XLHttpCommonResponse;
import com.calrovio.express.prefs.TagAliasOperatorHelper;
import com.calrovio.express.ui.BaseActivity;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

/**
 * My settings: push on/off, change password, bind a printer and log out. Logging out answers
 * RESULT_LOGOUT, which MainActivity (request 10) turns into the login screen.
 */
@LayoutResID(R.layout.activity_setting)
@TitleStringResID(R.string.setting)
public class SettingActivity extends BaseActivity {

    /**
     * Returned with no data Intent, so the caller sees only this code.
     */
    public static final int RESULT_LOGOUT = 999;

    private Switch swPush;
    /**
     * The push state the server last accepted; the switch goes back to it when a change fails.
     */
    private boolean pushOn;

    @Override
    public void initView() {
        super.initView();
        swPush = findViewById(R.id.swPush);
        // Because of the !FALSE.equals test, both TRUE and a null result read as on; only a stored
        // FALSE shows the switch off.
        pushOn = !Boolean.FALSE.equals(AppConfig.getInstance()
                .getSerializable(AppConfig.Filed.TagPushSwitch, Boolean.class, Boolean.TRUE));
        // This setChecked sends no request: the value equals pushOn, which is what the listener
        // compares against.
        swPush.setChecked(pushOn);
    }

    @Override
    public void initListener() {
        super.initListener();
        swPush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Setting the switch back after a failure lands here with the old state: nothing to send.
            if (isChecked != pushOn) {
                switchPush(isChecked);
            }
        });
        findViewById(R.id.tvChangePassword).setOnClickListener(v ->
                startActivity(new Intent(this, ChangePasswordActivity.class)));
        findViewById(R.id.tvBindPrinter).setOnClickListener(v -> {
            Intent intent = new Intent(this, BindDeviceActivity.class);
            intent.putExtra("printer_from", SettingActivity.class.getName());
            startActivity(intent);
        });
        findViewById(R.id.btnLogout).setOnClickListener(v ->
                showConfirmDialog(getString(R.string.logout_confirm)
                        , getString(R.string.sure), sure -> logout()
                        , getString(R.string.cancel), null));
    }

    private void switchPush(boolean open) {
        // The request is chosen once from open, and the observer below handles both outcomes.
        RxHelper.bindOnUI(open ? xlApi.pushOpen() : xlApi.pushClose()
                , new ProgressObserverImplementation<XLHttpCommonResponse<String>>(this) {
                    @Override
                    protected void onBegin() {
                        super.onBegin();
                        // Disabling the switch while the call is pending stops a second toggle
                        // from sending an overlapping request.
                        swPush.setEnabled(false);
                    }

                    @Override
                    public void onNext(XLHttpCommonResponse<String> response) {
                        super.onNext(response);
                        // On success, pushOn and the stored setting both take the new state, so
                        // initView starts from it the next time this screen opens.
                        pushOn = open;
                        AppConfig.getInstance().commitSerializable(AppConfig.Filed.TagPushSwitch, open);
                        ToastUtil.shortShow(getString(open ? R.string.push_opened : R.string.push_closed));
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // pushOn still holds the old state, so the switch reverts. For example,
                        // turning push on fails with pushOn false: setChecked(false) fires the
                        // listener with false, which equals pushOn, so nothing is sent.
                        swPush.setChecked(pushOn);
                    }

                    @Override
                    protected void onRelease() {
                        super.onRelease();
                        swPush.setEnabled(true);
                    }
                });
    }

    private void logout() {
        RxHelper.bindOnUI(xlApi.logout(), new ProgressObserverImplementation<Boolean>(this) {
            @Override
            public void onNext(Boolean done) {
                super.onNext(done);
                // This phone no longer receives the courier's pushes.
                TagAliasOperatorHelper.sequence++;
                JPushInterface.deleteAlias(SettingActivity.this, TagAliasOperatorHelper.sequence);
                if (getCallingActivity() == null) {
                    // Opened without waiting for a result (the push prompt): go to login here.
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing
                    // back from login cannot return to the logged-in screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    setResult(RESULT_LOGOUT);
                }
                // Both branches finish this screen once their outcome is set.
                finish();
            }
        });
    }
}
