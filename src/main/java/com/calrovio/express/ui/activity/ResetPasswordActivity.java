/*
 * Drives the first step of password recovery. The user enters a phone number, asks the server for
 * a verification code, and submits that code for checking before moving on to
 * SetNewPasswordActivity. Tapping the code label checks the number and calls
 * forgetPasswordRequest; a true reply starts the countdown on that label. Tapping the next button
 * checks both fields and calls forgetPasswordVerify; a true reply launches SetNewPasswordActivity
 * with request code 13 and hides the page. If that screen returns RESULT_OK, its result Intent is
 * passed on to this activity's caller and this activity finishes; otherwise the page is shown
 * again.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrovio.express.R;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.CountDownTimerUtil;
import com.calrovio.express.util.PhoneFormatCheckUtil;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.util.Util;
import com.calrovio.express.view.TitleManager;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_reset_pwd_mobile)
    EditText etMobile;
    @BindView(R.id.et_reset_pwd_code)
    EditText etCode;
    @BindView(R.id.tv_reset_pwd_vercode)
    TextView tvVerCode;
    @BindView(R.id.btn_reset_pwd_next)
    Button btnNext;

    @BindView(R.id.view_loading)
    ProgressBar viewLoading;
    @BindView(R.id.rootView)
    View rootView;

    /**
     * Created in initView once views are bound, started after a code is sent, and finished in
     * jumpNew before the next screen opens.
     */
    private CountDownTimerUtil mCountDownTimerUtils;

    @Override
    public int getLayout() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        return builder.setTitle(getString(R.string.title_reset_password));
    }

    @Override
    public void initView() {
        super.initView();
        // The total is 1000 * 60 = 60000 ms with a 1000 ms step, and the timer is tied to the code
        // label the user taps.
        mCountDownTimerUtils = new CountDownTimerUtil(tvVerCode, 1000 * 60, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Util.getCopy(this);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * One handler serves both clicks and picks the action by view id.
     */
    @OnClick({R.id.btn_reset_pwd_next, R.id.tv_reset_pwd_vercode})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset_pwd_next:
                if (judgeInfo()) {
                    verCode();
                }
                break;
            case R.id.tv_reset_pwd_vercode:
                String phone = etMobile.getText().toString();
                if (judgeMobile(phone)) {
                    getCode(phone);
                }
                break;
        }
    }

    /**
     * Checks run in order: empty phone, bad phone format, then empty code. The first failure shows
     * its toast and returns false, so only one message appears per tap.
     */
    private boolean judgeInfo() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        if (TextUtil.isEmpty(mobile)) {
            ToastUtil.shortShow("请输入手机号码");
        } else if (!PhoneFormatCheckUtil.isPhoneLegal(mobile)) {
            ToastUtil.shortShow("手机号码不正确");
        } else if (TextUtil.isEmpty(code)) {
            ToastUtil.shortShow("请输入验证码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Same phone checks as judgeInfo without the code check, so a code can be requested before one
     * is typed.
     */
    private boolean judgeMobile(String mobile) {
        if (TextUtil.isEmpty(mobile)) {
            ToastUtil.shortShow("请输入手机号码");
        } else if (!PhoneFormatCheckUtil.isPhoneLegal(mobile)) {
            ToastUtil.shortShow("手机号码不正确");
        } else {
            return true;
        }
        return false;
    }


    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    private void getCode(String mobile) {
        // The phone number is sent as the bare payload, not under a named key as in verCode.
        XLHttpCommonRequest request = new XLHttpCommonRequest().putObject(mobile);

        RxHelper.bindOnUI(xlApi.forgetPasswordRequest(request), new ProgressObserverImplementation<Boolean>(this) {
            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                // A false reply shows nothing and leaves the timer idle, so the label can be
                // tapped again.
                if (aBoolean) {
                    ToastUtil.shortShow("发送成功");
                    mCountDownTimerUtils.start();
                }
            }

        });
    }

    /**
     * 校验验证码
     */
    private void verCode() {
        String mobile = etMobile.getText().toString();
        String verCode = etCode.getText().toString();

        // The keys "telephone" and "vercode" carry the number and code as typed when the button
        // was pressed.
        XLHttpCommonRequest request = new XLHttpCommonRequest().put("telephone", mobile).put("vercode", verCode);
        RxHelper.bindOnUI(xlApi.forgetPasswordVerify(request), new ProgressObserverImplementation<Boolean>(this) {

            @Override
            public void onNext(Boolean aBoolean) {
                super.onNext(aBoolean);
                if (aBoolean) {
                    // The anonymous observer captured mobile and verCode at submission, so edits
                    // made while the request is pending do not change what is forwarded.
                    jumpNew(mobile, verCode);
                } else {
                    ToastUtil.show("验证失败");
                }
            }

            @Override
            protected void onBegin() {
                super.onBegin();
                // The loading bar stays visible from the start of the request until onRelease
                // hides it.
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
     * 跳转到新页面
     */
    private void jumpNew(@NonNull String mobile, @NonNull String verCode) {
        // Calls the timer's onFinish directly so the countdown ends before the page is left.
        mCountDownTimerUtils.onFinish();
        Intent intent = new Intent();
        intent.putExtra("mobile", mobile);
        intent.putExtra("vercode", verCode);
        intent.setClass(getContext(), SetNewPasswordActivity.class);
        // Request code 13 must match the check in onActivityResult.
        startActivityForResult(intent, 13);
        // The page stays hidden while the next screen is on top. onActivityResult shows it again
        // unless this activity finishes.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply for request 13 is forwarded, with the child's Intent, which
        // carries the User extra. A cancel or any other result keeps the user on this page.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
