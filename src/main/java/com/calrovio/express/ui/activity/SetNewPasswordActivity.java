/*
 * Handles the second step of password recovery. It reads the phone number and verification code
 * from the launching Intent, asks for the new password twice, and submits it with
 * inputPasswordThenLogin. The commit button reads both fields into pwd and pwdSec, judgePwd checks
 * them, and commit sends type "1", the phone, the code and the password passed through
 * MD5Utils.decode32 and upper-cased. A true reply returns RESULT_OK with a User holding the phone
 * and the typed password, then the screen finishes.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.model.User;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.view.TitleManager;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.MD5Utils;
import net.gtr.framework.util.ToastUtil;

public class SetNewPasswordActivity extends BaseActivity {

    @BindView(R.id.et_set_pwd)
    EditText etPwd;
    @BindView(R.id.et_set_pwd2)
    EditText etPwdSec;
    @BindView(R.id.btn_set_pwd_commit)
    Button btnCommit;


    @BindView(R.id.view_loading)
    ProgressBar viewLoading;


    /**
     * Filled in onCreate from the extras "vercode" and "mobile", which
     * ResetPasswordActivity.jumpNew sets. Both are null if the screen is launched without them.
     */
    private String verCode;
    private String phone;

    /**
     * The click handler fills these from the two fields before judgePwd reads them.
     */
    private String pwd;
    private String pwdSec;

    @Override
    public int getLayout() {
        return R.layout.activity_set_new_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verCode = getIntent().getStringExtra("vercode");
        phone = getIntent().getStringExtra("mobile");
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getString(R.string.title_reset_password));
    }

    @Override
    public void initListener() {
        super.initListener();
        btnCommit.setOnClickListener(v -> {
            pwd = etPwd.getText().toString();
            pwdSec = etPwdSec.getText().toString();
            if (judgePwd()) {
                commit();
            }
        });
    }

    /**
     * Checks run in order: first password empty, second empty, then an exact, case-sensitive
     * match. The first failure shows its toast and returns false.
     */
    private boolean judgePwd() {
        if (TextUtil.isEmpty(pwd)) {
            ToastUtil.shortShow(getString(R.string.hint_password));
        } else if (TextUtil.isEmpty(pwdSec)) {
            ToastUtil.shortShow(getString(R.string.hint_password2));
        } else if (!pwd.equals(pwdSec)) {
            ToastUtil.shortShow(getString(R.string.toast_pwd));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 提交修改密码
     */
    private void commit() {
        // Only the transformed password is sent; the plain text stays local.
        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("type", "1")
                .put("phone", phone)
                .put("vercode", verCode)
                .put("newPwd", MD5Utils.decode32(pwd).toUpperCase());
        RxHelper.bindOnUI(xlApi.inputPasswordThenLogin(request), new ProgressObserverImplementation<Boolean>(this) {
            @Override
            public void onNext(Boolean success) {
                super.onNext(success);
                // A false reply shows nothing and leaves the screen open so the user can retry.
                if (success) {
                    Intent data = new Intent();
                    User user = new User();
                    // The User gets the plain typed password, not the value that was sent.
                    user.setLoginData(phone, pwd);
                    // The caller must read the User under the key User.class.getName().
                    data.putExtra(User.class.getName(), user);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }

            @Override
            protected void onBegin() {
                super.onBegin();
                // The loading bar is visible from onBegin until onRelease hides it.
                viewLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                viewLoading.setVisibility(View.GONE);
            }
        });

    }

}
