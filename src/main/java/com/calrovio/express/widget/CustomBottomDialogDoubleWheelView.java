/*
 * Shows a bottom-anchored dialog with two wheel pickers, one over fList and one over sList, and
 * hands the pair of chosen strings to the listener when the commit view is clicked. The
 * constructor only stores the lists, the two preset strings and the listener. onCreate builds both
 * wheels, seeds each choice with its list's first item, and then moves each wheel to its preset
 * entry if that entry is found. Each wheel's callback overwrites fPosition or sPosition, so commit
 * reports the last value scrolled to, or the preset or first item if that wheel was never touched;
 * cancel dismisses without calling the listener.
 */
package com.calrovio.express.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrovio.express.R;

import java.util.List;

import net.gtr.framework.util.Loger;

public class CustomBottomDialogDoubleWheelView extends Dialog{
    private Context mContext;
    private List<String> fList;
    private List<String> sList;
    private String fPosition = null;
    private String sPosition = null;
    private String shelfFirShow = null;
    private String shelfSeShow = null;


    /**
     * No-op default so the field is never null; the constructor replaces it with the caller's
     * listener.
     */
    private OnWheelViewListener mListener = (fSelect, sSelect) -> {};

    public CustomBottomDialogDoubleWheelView(@NonNull Context context, @NonNull String shelfFirShow, @NonNull String shelfsshow, @NonNull List<String> fList, @NonNull List<String> sList, @NonNull OnWheelViewListener listener) {
        super(context, R.style.ios_bottom_dialog);
        this.mContext = context;
        this.shelfFirShow = shelfFirShow;
        this.shelfSeShow = shelfsshow;
        this.fList = fList;
        this.sList = sList;
        this.mListener = listener;
        Loger.i(shelfFirShow + " " + shelfsshow);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(mContext, R.layout.custom_botton_dialog_wheel_double, null);
        setContentView(view);

        final WheelView firWheelView = (WheelView) findViewById(R.id.fwheelView);
        firWheelView.setOffset(2);
        firWheelView.setItems(fList);
        // get(0) needs a non-empty list, so fList and sList must each hold at least one item
        // before the dialog is created.
        fPosition = fList.get(0);
        // getFirstPosition returns the preset's index, or 0 when it is absent; e.g. fList
        // ["A","B","C"] with shelfFirShow "B" gives index 1 and sets fPosition to "B".
        firWheelView.setSeletion(getFirstPosition());
        firWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                fPosition = item;
            }
        });

        final WheelView seWheelView = (WheelView) findViewById(R.id.swheelView);
        seWheelView.setOffset(2);
        seWheelView.setItems(sList);
        sPosition = sList.get(0);
        seWheelView.setSeletion(getSecondPosition());
        seWheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                sPosition = item;
            }
        });

        findViewById(R.id.cancle).setOnClickListener(v -> dismiss());
        findViewById(R.id.commit).setOnClickListener(v -> {
            mListener.onSelected(fPosition, sPosition);
            dismiss();
        });

        initWindow();
    }

    /**
     * Mirrors getFirstPosition for the second wheel, using sList and shelfSeShow.
     */
    private int getSecondPosition() {
        if (!TextUtils.isEmpty(shelfSeShow)) {
            for (int i = 0; i < sList.size(); i++) {
                if (sList.get(i).equals(shelfSeShow)) {
                    sPosition = shelfSeShow;
                    return i;
                }
            }
        } else {
            sPosition = sList.get(0);
        }
        return 0;
    }

    /**
     * The first element that equals the preset wins. If the preset is non-empty but not in the
     * list, the loop ends and 0 is returned, while fPosition keeps the first item assigned in
     * onCreate.
     */
    private int getFirstPosition() {
        if (!TextUtils.isEmpty(shelfFirShow)) {
            for (int i = 0; i < fList.size(); i++) {
                if (fList.get(i).equals(shelfFirShow)) {
                    fPosition = shelfFirShow;
                    return i;
                }
            }
        } else {
            fPosition = fList.get(0);
        }
        return 0;
    }

    /**
     * Makes the dialog closable by back or an outside touch, and pins it to the bottom edge at
     * full width and content height.
     */
    private void initWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        //获得窗体对象
        Window window = this.getWindow();
        //设置窗体与屏幕底部居中
        window.setGravity(Gravity.BOTTOM);
        //设置窗体显示动画
        window.setWindowAnimations(R.style.ios_bottom_dialog);
        //获得窗体布局
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置充满屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//充满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Receives the two strings exactly as they appear in the wheels, first wheel then second.
     */
    public interface OnWheelViewListener{
        void onSelected(String fSelect, String sSelect);
    }
}
