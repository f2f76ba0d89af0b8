/*
 * Bottom confirmation dialog with an optional title, a content view that acts as the confirm
 * action, and a close view. Each click is forwarded to a listener supplied through a setter.
 * Neither click dismisses the dialog, so the listeners decide whether to close it. onCreate
 * inflates the layout with mContext, which only the four-argument constructor assigns, along with
 * the texts.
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
import android.widget.TextView;

import com.calrovio.express.R;

public class CustomExitDialog extends Dialog {

    private Context mContext;
    private OnItemCheckListener onItemCheckListener;
    private OnCncleListener onCncleListener;
    private String mTitle;
    private String mContent;
    private String mClose;

    public CustomExitDialog(@NonNull Context context) {
        super(context);
    }

    public CustomExitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public CustomExitDialog(@NonNull Context context, String title, String content, String close) {
        super(context, R.style.ios_bottom_dialog);
        this.mContext = context;
        mTitle = title;
        mContent = content;
        mClose = close;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(mContext, R.layout.custom_exit_dialog, null);
        setContentView(view);

        TextView tvTitle = (TextView) view.findViewById(R.id.tv_custom_exit_title);
        TextView tvExit = (TextView) view.findViewById(R.id.tv_custom_exit_dialog);
        TextView tvCancle = (TextView) view.findViewById(R.id.tv_custom_exit_dialog_cancle);

        // A null or empty title is hidden with GONE, so it takes no space in the layout.
        if(!TextUtils.isEmpty(mTitle)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(mTitle);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        tvExit.setText(mContent);
        tvCancle.setText(mClose);

        // The listeners are read when the click happens, so they may be set after show(), but both
        // must be set before the user taps.
        tvExit.setOnClickListener(v -> onItemCheckListener.onItemCheck());

        tvCancle.setOnClickListener(v -> onCncleListener.onItemCheck());

        initWindow();
    }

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

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    /**
     * Stores the handler for the close view; it is kept separate from the confirm handler even
     * though both interfaces declare onItemCheck.
     */
    public void setOnCancleListener(OnCncleListener onCancleListener) {
        this.onCncleListener = onCancleListener;
    }

    public interface OnItemCheckListener {
        void onItemCheck();
    }
    
    /**
     * Has the same method shape as OnItemCheckListener, but as a separate type the confirm and
     * close handlers cannot be swapped by accident.
     */
    public interface OnCncleListener {
        void onItemCheck();
    }
    
}
