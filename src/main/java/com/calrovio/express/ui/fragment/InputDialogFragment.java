/*
 * Shows a small single-line input dialog whose length cap, keyboard type, default prompt and
 * acceptance rule depend on an input kind read from the arguments. The caller's callback arrives
 * through the constructor and receives the text only when inputOk passes; otherwise the one button
 * just closes the dialog. The button's label and click action are set when the view is created and
 * replaced after every text change, so they follow the current text. The window is sized in
 * onStart from fixed dimensions scaled by screen density.
 */
package com.calrovio.express.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.ui.BaseDialogFragment;
import com.calrovio.express.util.TextUtil;

import net.gtr.framework.util.Loger;

/**
 * The activity and the callback arrive through the constructor, not the arguments Bundle, so the
 * lint check for this pattern is turned off. The system's re-creation uses the empty constructor.
 */
@SuppressLint("ValidFragment")
public class InputDialogFragment extends BaseDialogFragment {

    /**
     * Read only in dip2Px to get display density; null when the system re-creates the dialog
     * through the empty constructor.
     */
    private final Activity activity;
    @BindView(R.id.dlgEtView)
    EditText dlgEtView;
    @BindView(R.id.dlgTvTitle)
    TextView dlgTvTitle;
    @BindView(R.id.optButton)
    Button optButton;
    private final InputCallback callback;
    /**
     * Falls back to Text when the arguments carry no kind or a null one.
     */
    private InputEnum inputEnum = InputEnum.Text;
    /**
     * Becomes the dialog title; if it is still empty after reading the arguments, each input kind
     * substitutes its own default prompt.
     */
    private String hint = "";

    public InputDialogFragment(@NonNull Activity activity, @NonNull InputCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /** The system re-creates a shown dialog with this when its screen restarts. */
    public InputDialogFragment() {
        this.activity = null;
        this.callback = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created dialog has lost its caller's callback, so it closes rather than take input.
        if (callback == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the layout's
        // own drawing shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null != getDialog().getWindow()) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The freshly inflated layout goes to the superclass as its container argument, in place
        // of the container the system passed in.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_input, null);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A failed read or cast here is only printed, and the defaults stay in place.
        try {
            if (getArguments() != null) {
                if (getArguments().containsKey(InputEnum.class.getName())) {
                    inputEnum = (InputEnum) getArguments().getSerializable(InputEnum.class.getName());
                }
                if (getArguments().containsKey("hint")) {
                    hint = getArguments().getString("hint");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (inputEnum == null){
            inputEnum = InputEnum.Text;
        }
        // Every kind gets one line and a length cap; only WeightOfPackage switches to the number
        // keyboard.
        switch (inputEnum){
            case Url:
                dlgEtView.setInputType(InputType.TYPE_CLASS_TEXT);
                dlgEtView.setLines(1);
                dlgEtView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                if (TextUtil.isEmpty(hint)){
                    hint = "请输入服务器完整地址";
                }
                break;
            case PersonID:
                dlgEtView.setInputType(InputType.TYPE_CLASS_TEXT);
                dlgEtView.setLines(1);
                dlgEtView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                if (TextUtil.isEmpty(hint)){
                    hint = "请输入身份证号(温馨提示:需18位合法身份证号码)";
                }
                break;
            case PersonName:
                dlgEtView.setInputType(InputType.TYPE_CLASS_TEXT);
                dlgEtView.setLines(1);
                dlgEtView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                if (TextUtil.isEmpty(hint)){
                    hint = "请输入姓名";
                }
                break;
            case Text:
                dlgEtView.setInputType(InputType.TYPE_CLASS_TEXT);
                dlgEtView.setLines(1);
                dlgEtView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                if (TextUtil.isEmpty(hint)){
                    hint = "请输入文字";
                }
                break;
            case WeightOfPackage:
                dlgEtView.setInputType(InputType.TYPE_CLASS_NUMBER);
                dlgEtView.setLines(1);
                // Two digits cap the entry at 99, and inputOk then rejects anything above 50: "51"
                // leaves the button on back, while "50" turns it to sure.
                dlgEtView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                if (TextUtil.isEmpty(hint)){
                    hint = "请输入包裹重量，单位 kg(温馨提示:最大重量为50kg)";
                }
                break;
            default:
                break;
        }
        // The prompt is shown as the dialog's title, not as the edit field's hint.
        dlgTvTitle.setText(hint);

        // Sets the starting button state from whatever text the field already holds; empty text
        // gives back.
        if (inputOk(dlgEtView.getText().toString())){
            optButton.setText(R.string.sure);
            optButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onInput(dlgEtView.getText().toString());
                    dismiss();
                }
            });
        }else{
            optButton.setText(R.string.back);
            optButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        // Each change replaces the button's listener rather than adding one, so a click acts only
        // on the latest state.
        dlgEtView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null){
                    String input = s.toString();
                    if (inputOk(input)){
                        optButton.setText(R.string.sure);
                        // The lambda captures the text at this change; because the next change
                        // replaces the listener, the value sent is always the current text.
                        optButton.setOnClickListener(v -> {
                            callback.onInput(input);
                            dismiss();
                        });
                    }else{
                        optButton.setText(R.string.back);
                        optButton.setOnClickListener(v -> dismiss());
                    }
                }
            }
        });
    }

    /**
     * Empty text always fails; beyond that, only PersonID (exactly 18 characters) and
     * WeightOfPackage (at most 50) add rules, and every other kind accepts any non-empty text.
     */
    private boolean inputOk(String input){
        if (TextUtil.isEmpty(input)){
            return false;
        }
        Loger.d("input:" + input);
        switch (inputEnum){
            case PersonID:
                if (input.length() != 18){
                    return false;
                }
                break;
            case WeightOfPackage:
                int weight = Integer.valueOf(input);
                // For example, "07" parses to 7 and passes, while "60" parses to 60 and fails.
                if (weight > 50){
                    return false;
                }
                break;
            default:break;
        }
        return true;
    }

    /**
     * Receives the accepted text once, just before the dialog dismisses itself.
     */
    public interface InputCallback {
        void onInput(String input);
    }

    public enum InputEnum{
        WeightOfPackage,
        Text,
        PersonID,
        PersonName, Url
    }

    /**
     * Converts dp to pixels, rounded to the nearest pixel: at density 2.0, 307 dp gives 307 × 2 +
     * 0.5 = 614.5, truncated to 614.
     */
    private int dip2Px(int dip) {
        float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    public void onStart() {
        super.onStart();
        // 192 × 1.6 = 307.2 and 108 × 1.6 = 172.8 are truncated to 307 and 172 dp before
        // conversion, which keeps the window in roughly a 192-by-108 proportion.
        getDialog().getWindow().setLayout(dip2Px((int) (192 * 1.6)), dip2Px((int) (108 * 1.6)));
    }

}
