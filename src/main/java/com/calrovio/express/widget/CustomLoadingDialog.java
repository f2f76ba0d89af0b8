/*
 * Centered loading dialog whose layout, fixed loading text and window settings are applied in
 * create() rather than onCreate. Each constructor stores the context that create() uses to inflate
 * the waiting layout.
 */
package com.calrovio.express.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrovio.express.R;

public class CustomLoadingDialog extends Dialog {

    private Context mContext;

    public CustomLoadingDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public CustomLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected CustomLoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * The content and window setup happen only when create() runs, because this override is what
     * inflates the layout and calls initWindow.
     */
    @Override
    public void create() {
        super.create();

        View view = View.inflate(mContext, R.layout.dialog_waiting, null);
        setContentView(view);

        ((TextView)view.findViewById(R.id.tvTip)).setText("加载中...");

        initWindow();
    }

    /**
     * Same closable setup as the bottom dialogs, but centered, with the dialog animation style, at
     * full width and content height.
     */
    private void initWindow() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        //获得窗体对象
        Window window = this.getWindow();
        //设置窗体在屏幕居中
        window.setGravity(Gravity.CENTER);
        //设置窗体显示动画
        window.setWindowAnimations(R.style.dialog);
        //获得窗体布局
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置充满屏幕
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//充满屏幕
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
