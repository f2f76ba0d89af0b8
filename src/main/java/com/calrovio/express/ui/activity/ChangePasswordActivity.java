/*
 * Password change screen: it checks the three password fields and then sends MD5 hashes of the old
 * and new passwords, with the user's phone, to the server. The screen closes when the server
 * answers true. judge copies the field texts into oldpwd, newpwd and newpwdSec, and commit reads
 * them, so judge must pass before commit runs. The checkbox shows or masks all three fields
 * together.
 */
package com.calrovio.express.ui.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.util.Util;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.MD5Utils;
import net.gtr.framework.util.ToastUtil;

@LayoutResID(R.layout.activity_change_password)
@TitleStringResID(R.string.change_pwpd)
public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.et_old_pwd)
    EditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;
    @BindView(R.id.et_new_pwd_sec)
    EditText etNewPwdSec;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.cb_show_pws)
    CheckBox cbShow;
    @BindView(R.id.viewLoading)
    ProgressBar viewLoading;

    @Override
    public void initListener() {
        super.initListener();
        // All three fields switch together between plain text and masked input.
        cbShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewPwdSec.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewPwdSec.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the order judge then commit, since commit sends the strings judge stored.
                if (judge()) {
                    commit();
                }
            }
        });
    }

    private void commit() {
        // Both passwords are sent as upper-cased MD5 hex from MD5Utils.decode32, never as plain
        // text. The phone comes from the logged-in user held by App.
        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("type", 3)
                .put("pwd", MD5Utils.decode32(oldpwd).toUpperCase())
                .put("phone", App.getUser().getPhone())
                .put("newPwd", MD5Utils.decode32(newpwd).toUpperCase());
        // A false reply leaves the screen open and shows nothing here. onBegin and onRelease show
        // and hide the spinner around the call.
        RxHelper.bindOnUI(xlApi.modifyPassword(request), new ProgressObserverImplementation<Boolean>(this) {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                if (aBoolean) {
                    ToastUtil.shortShow("修改密码成功");
                    finish();
                }
            }

            @Override
            protected void onBegin() {
                super.onBegin();
                viewLoading.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                viewLoading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks in order and shows the toast for the first failure only. All three fields must be
     * non-empty, the two new entries must match, each field must be 6 to 16 characters long, and
     * Util.isPwd must accept both new entries. For example, an old password of 5 characters fails
     * the length check and shows toast_change_pwd, even when the new ones are valid. Returns true
     * only when every check passes.
     */
    private boolean judge() {
        boolean isJudge = false;
        oldpwd = etOldPwd.getText().toString();
        newpwd = etNewPwd.getText().toString();
        newpwdSec = etNewPwdSec.getText().toString();
        if (TextUtil.isEmpty(oldpwd)) {
            ToastUtil.shortShow("请填入旧密码");
        } else if (TextUtil.isEmpty(newpwd)) {
            ToastUtil.shortShow("请填入新密码");
        } else if (TextUtil.isEmpty(newpwdSec)) {
            ToastUtil.shortShow("请填入确认密码");
        } else if (!newpwd.equals(newpwdSec)) {
            ToastUtil.shortShow("新密码与确认密码不一致");
        } else if (oldpwd.length() < 6 || oldpwd.length() > 16) {
            ToastUtil.shortShow(getString(R.string.toast_change_pwd));
        } else if (newpwd.length() < 6 || newpwd.length() > 16) {
            ToastUtil.shortShow(getString(R.string.toast_change_pwd));
        } else if (newpwdSec.length() < 6 || newpwdSec.length() > 16) {
            ToastUtil.shortShow(getString(R.string.toast_change_pwd));
        } else if (Util.isPwd(newpwd) && Util.isPwd(newpwdSec)) {
            isJudge = true;
        } else {
            ToastUtil.shortShow(getString(R.string.toast_change_pwd));
        }
        return isJudge;
    }

    /**
     * Written by judge and read by commit. They hold the raw texts, not hashes.
     */
    private String oldpwd;
    private String newpwd;
    private String newpwdSec;
}
