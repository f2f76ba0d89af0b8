/*
 * Generic bottom dialog with a single wheel over items of type T, labelled by nickname for
 * Dispatcher, by logistics company name for Company, and "-" for anything else. The constructor
 * checks the default: if the list is non-empty and contains finds no match, the first item becomes
 * the default, and that selection is reported to the listener at once, before the dialog is shown.
 * onCreate fills the wheel and maps each wheel index back to a list item. It then positions the
 * wheel on the default; commit passes the current selectItem to the listener.
 */
package com.calrovio.express.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrovio.express.R;
import com.calrovio.express.model.Company;
import com.calrovio.express.model.Dispatcher;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.util.Loger;

public class CustomBottomDialogSingleWheelView<T> extends Dialog {

    private Context mContext;
    private List<T> mList;
    private T selectItem = null;
    private T defaultSelect = null;

    private OnWheelViewListener mListener = select -> {};

    public CustomBottomDialogSingleWheelView(@NonNull Context context, @Nullable T defaultSelect, @NonNull List<T> tList, @NonNull OnWheelViewListener<T> listener) {
        super(context, R.style.ios_bottom_dialog);

        this.mContext = context;
        this.defaultSelect = defaultSelect;
        this.mList = tList;
        this.mListener = listener;

        //兼容defaultSelect有问题的几个情况
        if(mList.isEmpty()){
            Loger.i("isEmpty，选啥?");
            selectItem = null;
        }
        else {
            // A null default never matches in contains, so it also falls back to the first item.
            if(!contains(mList, defaultSelect)){
                Loger.i("defaultSelect@error 采取用'我'");
                this.defaultSelect = mList.get(0);
            }
            selectItem = this.defaultSelect;
            // Fires from the constructor, so the caller receives the starting value even if the
            // user later cancels.
            mListener.onSelected(selectItem);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = View.inflate(mContext, R.layout.custom_botton_dialog_wheel_sigle, null);
        setContentView(view);

        WheelView wheelView = (WheelView) findViewById(R.id.wheelView);
        wheelView.setOffset(2);
        wheelView.setItems(getListAdapterString(mList));
        // The wheel's index includes the two padding slots from setOffset(2), so index 2 maps to
        // mList.get(0) and index 4 to mList.get(2).
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                //减去滚轮的偏移量
                selectItem = mList.get(selectedIndex - 2);
            }
        });

        findViewById(R.id.cancle).setOnClickListener(v -> dismiss());
        findViewById(R.id.commit).setOnClickListener(v -> {
            mListener.onSelected(selectItem);
            dismiss();
        });

        // Runs after the listener is attached, so moving the wheel here can also update selectItem
        // through the callback.
        wheelView.setSeletion(getSelectItem());

        initWindow();
    }

    /**
     * Matches by field values rather than equals. A Dispatcher needs both user code and name to
     * agree; a Company needs only the logistics company name. defaultSelect is cast to the
     * element's type, so it must be the same kind of object as the list items; other types never
     * match.
     */
    private boolean contains(List<T> mList, T defaultSelect) {
        if(mList != null && defaultSelect != null){
            for(T t : mList){
                if(t instanceof Dispatcher && ((Dispatcher) defaultSelect).getUserCode().equals(((Dispatcher) t).getUserCode()) &&
                        ((Dispatcher) defaultSelect).getName().equals(((Dispatcher) t).getName())){
                    return true;
                }
                else if(t instanceof Company && ((Company) defaultSelect).getLogisticsCompanyName().equals(((Company) t).getLogisticsCompanyName())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds one label per item in list order, so label positions line up with mList indices.
     */
    private List<String> getListAdapterString(List<T> tList) {
        List<String> listString = new ArrayList<>();
        for(T t : tList){

            String str = "-";
            if(t instanceof Dispatcher){
                str = ((Dispatcher) t).getNickName();
            }
            if(t instanceof Company){
                str = ((Company) t).getLogisticsCompanyName();
            }

            listString.add(str);
        }
        return listString;
    }

    /**
     * Looks the default up with equals, unlike contains; it returns the first equal index, or 0
     * when nothing is equal or the list is empty.
     */
    private Integer getSelectItem() {
        Integer integer = 0;
        for(int i = 0; i < mList.size(); i ++){
            if(mList.get(i).equals(defaultSelect)){
                integer = i;
                break;
            }
        }
        return integer;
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

    public interface OnWheelViewListener<T>{
        void onSelected(T select);
    }

}
