/*
 * Shows a borderless dialog described by an Actions4SimpleDlg passed in the arguments under
 * "actions". If that object carries its own layoutView, the view is shown as it is. Otherwise the
 * common dialog layout is filled with a title, a message and up to three buttons, and each button
 * calls its listener and then dismisses the dialog. onStart sizes the window once it exists, and
 * onDestroyView hides the soft keyboard shortly after teardown.
 */
package com.calrovio.express.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.calrovio.express.R;
import com.calrovio.express.util.TextUtil;

import net.gtr.framework.rx.Actions4SimpleDlg;

public class SimpleDialogFragment extends DialogFragment {

    @Override
    public void onStart(){
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window takes 80% of the display in each direction, so a 1080x1920 screen gives
            // 864x1536; this is done in onStart because the dialog window exists only by then.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.8));
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both window calls run before any content is returned, and the transparent background
        // lets the layout draw its own frame.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The arguments must hold a non-null "actions" entry, or the field access below throws.
        final Actions4SimpleDlg actions = (Actions4SimpleDlg) getArguments().getSerializable("actions");
       
        View view;
        if (actions.layoutView != null){//如果提供了view.
            // A supplied view gets no button wiring here, and the dialog keeps its default
            // cancelable setting.
            view=actions.layoutView;
        }else{//如果未提供view,则构建windows dialog
	        // The built-in form can be closed only through its buttons, not with back or an
	        // outside tap.
	        setCancelable(false);
	        view = inflater.inflate(R.layout.layout_common_dialog, container, false);
	        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
	        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
	        tvContent.setText(actions.message);
	        String title = actions.title;
	        if (!TextUtils.isEmpty(title)) {
	            tvTitle.setText(title);
	        }
	        final Button btn_ok = (Button) view.findViewById(R.id.btn_print);
	        final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
	        final Button btn_more =(Button)view.findViewById(R.id.btn_more);
	        final View verLine=view.findViewById(R.id.verLine);
	        final View verLine2=view.findViewById(R.id.verLine2);
	        
	    	//设置取消按钮显示状态
	        if(actions.cancelListener != null){
	        	// Cancel appears only when a cancel listener exists; when it is hidden, the
	        	// divider next to it is hidden too.
	        	btn_cancel.setVisibility(View.VISIBLE);
	            btn_cancel.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	actions.cancelListener.onClick(btn_cancel);
	                    SimpleDialogFragment.this.dismiss();
	                }
	            });
	        }else{ //设置取消按钮隐藏效果
	        	btn_cancel.setVisibility(View.GONE);
	        	verLine.setVisibility(View.GONE);
	        }
	        
	        if (!TextUtils.isEmpty(actions.cancelBtnText)) {//设置立即取消按钮显示内容
	            btn_cancel.setText(actions.cancelBtnText);
	        }
	        
	        //设置确定按钮显示内容
	        if (!TextUtils.isEmpty(actions.confirmBtnText)) {
	            btn_ok.setText(actions.confirmBtnText);
	        }
	        
        // The extra button follows the same rule as cancel: it is shown with its divider only when
        // moreListener is set, and a non-empty moreText replaces the layout's label.
        if(actions.moreListener != null){
           	if(!TextUtil.isEmpty(actions.moreText)){
           		btn_more.setText(actions.moreText);
           	}
        	btn_more.setVisibility(View.VISIBLE);
            btn_more.setOnClickListener(new View.OnClickListener(){
            	@Override
            	public void onClick(View v){
            		actions.moreListener.onClick(btn_more);
            		SimpleDialogFragment.this.dismiss();
            	}
            });
        }else{
        	btn_more.setVisibility(View.GONE);
        	verLine2.setVisibility(View.GONE);
        }
        
	        
	        // The confirm button is always shown and always dismisses the dialog, whether or not a
	        // confirmListener is set.
	        btn_ok.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (actions.confirmListener != null) {
	                    actions.confirmListener.onClick(btn_ok);
	                }
	                SimpleDialogFragment.this.dismiss();
	            }
	        });
        } 
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        try {
            // getCurrentFocus() returns null when nothing has focus; the call then throws, the
            // empty catch swallows it, and the keyboard is left as it is.
            final IBinder token = getActivity().getCurrentFocus().getWindowToken();
            // The token and the manager are captured now because the delayed task runs after this
            // view is gone.
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            //延迟50毫秒隐藏软键盘
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        imm.hideSoftInputFromWindow(token, 0);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }, 50);
        } catch (Exception ex) {
        }
        super.onDestroyView();
    }
}
