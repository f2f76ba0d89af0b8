/*
 * Shows a bottom-anchored wheel of weights in kilograms and preselects the item that matches the
 * given weight. Each wheel selection is reported as a string with one decimal place. The confirm
 * button only dismisses the dialog; the chosen weight reaches the caller through
 * OnWheelViewListener as the wheel moves.
 */
package com.calrovio.express.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrovio.express.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CustomBottomDialog4WheelView extends Dialog {
    private Context mContext;
    /**
     * A no-op default, replaced by the listener passed to the constructor.
     */
    private OnWheelViewListener mListener = (weightInKg) -> {
    };
    private String mInitValue;
    /**
     * Label of the first wheel item, which stands for 0.5 kg. onSelected maps it back to "0.5".
     */
    private static String minKg = "0.5及以下";

    public CustomBottomDialog4WheelView(@NonNull Context context, String weight, @NonNull OnWheelViewListener listener) {
        super(context, R.style.ios_bottom_dialog);
        this.mContext = context;
        this.mListener = listener;
        this.mInitValue = weight;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this.mContext, R.layout.custom_botton_dialog_wheel, null);
        setContentView(view);

        WheelView wheelView = (WheelView) findViewById(R.id.wheelView);
        wheelView.setOffset(1);
        List<String> kgList = new ArrayList<>();
        kgList.add(minKg);
        // After the label, items run from 1.0 to 30.0 in steps of 0.5, with item i at index i-1.
        // For example, i=3 gives 1.5 at index 2, the position selected when mInitValue is "1.5".
        // mInitValue must parse as a float, or Float.valueOf throws. A weight of 0.5 or less
        // matches no item here.
        for (int i = 2; i <= 60; i++) {
            float kg = 0.5f * i;
            if (Float.valueOf(mInitValue) == kg) {
                wheelView.setSeletion(i - 1);
            }
            kgList.add(String.valueOf(kg));
        }
        wheelView.setItems(kgList);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The label becomes "0.5", and every value is reformatted to one decimal. For
                // example, "2.0" stays "2.0" and "12.5" stays "12.5".
                if (minKg.equals(item)) item = "0.5";
                DecimalFormat df = new DecimalFormat("0.0");
                item = df.format(Float.valueOf(item));
                mListener.onSelected(item);
            }
        });

        findViewById(R.id.tvSeekBarConfirm).setOnClickListener(v -> dismiss());

        initWindow();
    }

    private void initWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.ios_bottom_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    public interface OnWheelViewListener {
        void onSelected(String weightInKg);
    }
}
