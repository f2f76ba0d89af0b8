/*
 * Collects an ID card from PersonIdentifyEditInputActivity, shows it and submits it for
 * verification. init() reads the optional Action and userPhone extras and presets RESULT_CANCELED,
 * and initView() finds the views and renders them. Tapping the card area opens the input screen; a
 * RESULT_OK reply fills idCard and re-renders. submit() checks the name and number locally before
 * calling xlApi.idVerify, and it sets RESULT_OK and finishes only in the onNext of that call.
 */
package com.calrovio.express.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.IdcardUtils;

import java.io.Serializable;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

/**
 * Real-name check centre. The ID card is entered on PersonIdentifyEditInputActivity, checked
 * here through /staffMessage/staffAuthentication, and the verified id goes back to the caller as
 * a String under the String class name (RESULT_OK); backing out answers RESULT_CANCELED.
 * An optional "userPhone" extra (the sender the server asked to verify) is sent along.
 */
@LayoutResID(R.layout.activity_identify_verify_center)
@TitleStringResID(R.string.title_person_identify)
public class IdentifyVerifyCenterActivity extends BaseActivity {

    /**
     * What the caller wants, passed under this enum's class name.
     */
    public enum Action {
        /**
         * Verify only and hand the verified id back.
         */
        Auth
    }

    /**
     * A name and an ID card number as entered on PersonIdentifyEditInputActivity.
     */
    public static class IdCard implements Serializable {
        /**
         * An explicit serialVersionUID keeps reading an IdCard from an Intent from depending on a
         * computed one.
         */
        private static final long serialVersionUID = 1L;
        private final String name;
        private final String number;

        public IdCard(String name, String number) {
            this.name = name;
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * Request code for the input screen; onActivityResult ignores replies carrying any other code.
     */
    private static final int REQUEST_INPUT = 1;

    /**
     * Stays Auth unless the caller passes an Action; the value is forwarded unchanged to the input
     * screen.
     */
    private Action action = Action.Auth;
    private String userPhone;
    /**
     * Null until the input screen returns a card. While it is null, the submit button is disabled
     * and submit() returns at once.
     */
    private IdCard idCard;

    private TextView tvState;
    private TextView tvName;
    private TextView tvNumber;
    private Button btnSubmit;

    @Override
    public void init() {
        super.init();
        // hasExtra is checked first so that a missing extra keeps the Auth default instead of
        // turning action into null.
        if (getIntent().hasExtra(Action.class.getName())) {
            action = (Action) getIntent().getSerializableExtra(Action.class.getName());
        }
        userPhone = getIntent().getStringExtra("userPhone");
        // Preset so that leaving by any path other than a successful check answers RESULT_CANCELED
        // to the caller.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void initView() {
        super.initView();
        tvState = findViewById(R.id.tvIdentifyState);
        tvName = findViewById(R.id.tvIdCardName);
        tvNumber = findViewById(R.id.tvIdCardNumber);
        btnSubmit = findViewById(R.id.btnIdentifySubmit);
        render();
    }

    @Override
    public void initListener() {
        super.initListener();
        findViewById(R.id.viewIdCard).setOnClickListener(v -> {
            Intent intent = new Intent(this, PersonIdentifyEditInputActivity.class);
            intent.putExtra(Action.class.getName(), action);
            startActivityForResult(intent, REQUEST_INPUT);
        });
        btnSubmit.setOnClickListener(v -> submit());
    }

    private void render() {
        if (idCard == null) {
            tvState.setText(R.string.identify_state_none);
            tvName.setText(R.string.identify_input_hint);
            tvNumber.setText("");
        } else {
            tvState.setText(R.string.identify_state_ready);
            tvName.setText(idCard.getName());
            tvNumber.setText(maskNumber(idCard.getNumber()));
        }
        // Submitting needs a card. The name and number are checked only later, in submit().
        btnSubmit.setEnabled(idCard != null);
    }

    /**
     * Keeps the first and last four characters of a longer number, stars for the rest.
     */
    private static String maskNumber(String number) {
        // A null number, or one of eight characters or fewer, comes back unchanged.
        if (number == null || number.length() <= 8) {
            return number;
        }
        // For an 18-character number, the first 4 and last 4 characters stay and 10 stars fill
        // indices 4 to 13.
        StringBuilder masked = new StringBuilder(number.substring(0, 4));
        for (int i = 4; i < number.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(number.substring(number.length() - 4)).toString();
    }

    private void submit() {
        if (idCard == null) {
            return;
        }
        if (TextUtils.isEmpty(idCard.getName())) {
            ToastUtil.shortShow(getString(R.string.identify_name_empty));
            return;
        }
        // IdcardUtils decides validity; an invalid number stops here with a toast and sends no
        // request.
        if (!IdcardUtils.validateCard(idCard.getNumber())) {
            ToastUtil.shortShow(getString(R.string.identify_number_invalid));
            return;
        }
        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("realName", idCard.getName())
                .put("idCardNo", idCard.getNumber());
        // phone is added only when the caller supplied a non-empty userPhone.
        if (!TextUtils.isEmpty(userPhone)) {
            request.put("phone", userPhone);
        }
        // Runs via RxHelper with a progress observer bound to this activity. Its onNext is the
        // only place in this class that sets RESULT_OK.
        RxHelper.bindOnUI(xlApi.idVerify(request), new ProgressObserverImplementation<String>(this) {
            @Override
            public void onNext(String id) {
                super.onNext(id);
                Intent data = new Intent();
                data.putExtra(String.class.getName(), id);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled input, a null Intent or a reply without the IdCard extra all leave the
        // previous card and its display as they were.
        if (requestCode == REQUEST_INPUT && resultCode == Activity.RESULT_OK && data != null
                && data.hasExtra(IdCard.class.getName())) {
            idCard = (IdCard) data.getSerializableExtra(IdCard.class.getName());
            render();
        }
    }
}
