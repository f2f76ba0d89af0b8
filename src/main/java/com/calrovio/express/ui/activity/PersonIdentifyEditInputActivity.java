/*
 * Collects a person's name and ID-card number and returns them as an
 * IdentifyVerifyCenterActivity.IdCard result. If an IdCard arrives under the "serial" extra, its
 * values are filled in and both fields are made non-focusable; otherwise the fields stay editable.
 * IdcardUtils checks the ID field whenever its text is exactly 18 characters long, and submit
 * returns whatever the fields hold.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.Constants;
import com.calrovio.express.util.IdcardUtils;
import com.calrovio.express.view.TitleManager;

/**
 * <p>描述 个人信息编辑<br>
 */

public class PersonIdentifyEditInputActivity extends BaseActivity {
    @BindView(R.id.btnSubmitPerson)
    Button btnSubmitPerson;
    @BindView(R.id.tvIdentifyName)
    EditText tvIdentifyName;
    @BindView(R.id.tvIdentifyId)
    EditText tvIdentifyId;
    @BindView(R.id.rootView)
    View rootView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.initEditView();
        btnSubmitPerson.setOnClickListener(v -> this.submit());

        // In a debug setup selected through Constants, the fields are prefilled with sample
        // values.
        if (Constants.isDebugBy(Constants.Developer.GongZhiHui)) {
            this.tvIdentifyId.setText("110101199001011237");
            this.tvIdentifyName.setText("张三");
        }

        tvIdentifyId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation runs only at exactly 18 characters, so shorter or longer input shows
                // no error; an invalid 18-character number only sets an error hint and does not
                // block submit.
                if (s != null) {
                    if (s.length() == 18) {
                        if (!IdcardUtils.validateCard(s.toString())) {
                            tvIdentifyId.setError("请输入合法的身份证号码");
                        }
                    }
                }
            }
        });
    }

    public void initEditView() {
        // Both the intent and its extras are checked because either can be missing; a missing
        // IdCard falls back to editable fields.
        if (null != getIntent() && null != getIntent().getExtras()) {
            IdentifyVerifyCenterActivity.IdCard idCard = (IdentifyVerifyCenterActivity.IdCard) getIntent().getExtras().getSerializable("serial");
            if (null != idCard) {
                // Non-focusable fields show the card that was passed in but cannot be typed into.
                setEditFocus(false);
                tvIdentifyId.setText(idCard.getNumber());
                tvIdentifyName.setText(idCard.getName());
            } else {
                setEditFocus(true);
            }
        } else {
            setEditFocus(true);
        }
    }

    private void setEditFocus(boolean result) {
        tvIdentifyId.setFocusable(result);
        tvIdentifyName.setFocusable(result);
    }

    private void submit() {
        // Returns the field text without validation; the IdCard takes the name first, then the
        // number.
        Intent data = new Intent();
        // 身份证编号
        data.putExtra(
                IdentifyVerifyCenterActivity.IdCard.class.getName(),
                new IdentifyVerifyCenterActivity.IdCard(
                        tvIdentifyName.getText().toString(),
                        tvIdentifyId.getText().toString()));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_person_identify;
    }

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        return builder.setTitle(getString(R.string.title_person_identify));
    }
}
