/*
 * Shows a dialog anchored at the bottom that offers three external map apps for directions to a
 * stored destination. showAtBottom saves the coordinates and destination name, holds the activity
 * through a weak reference, inflates the layout and wires its four buttons to this object's
 * onClick. onClick checks through Util.isAvilible whether the chosen app's package is installed.
 * If it is, it builds that app's URI and starts it from the activity; if not, it shows a toast.
 * Every click ends by dismissing the dialog.
 */
package com.calrovio.express.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.calrovio.express.R;
import com.calrovio.express.util.Util;

import io.reactivex.annotations.NonNull;

import java.lang.ref.WeakReference;

import net.gtr.framework.util.ToastUtil;

@SuppressLint("InflateParams")
public class GuideMapPop implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * A weak reference, so this object does not keep the activity alive; getActivity returns null
     * before showAtBottom or once the activity has been collected.
     */
    private WeakReference<Activity> mActReference;
    private LatLng latLng;

    private String toLocation="";


    private Activity getActivity() {
        return mActReference != null ? mActReference.get() : null;
    }

    /**
     * A new dialog replaces this one on each showAtBottom call; onClick dismisses whichever was
     * shown last.
     */
    private  Dialog mPopupWindow;
    public void showAtBottom(Activity activity, LatLng latLng, String toLocation) {
        this.latLng=latLng;
        this.toLocation=toLocation;
        mActReference = new WeakReference<>(activity);

        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_window_layout,null);

        // Tapping outside the dialog cancels it; the window settings below make it full width, as
        // tall as its content, and anchored at the bottom.
        mPopupWindow=new Dialog(activity, R.style.BottomDialog);
        mPopupWindow.setCanceledOnTouchOutside(true);
        mPopupWindow.setOnDismissListener(this);

        TextView choosePhoto = (TextView) contentView.findViewById(R.id.hightMapTxt);
        TextView takePhoto = (TextView) contentView.findViewById(R.id.tercentMapTxt);
        TextView cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        TextView baiduMapTxt = (TextView) contentView.findViewById(R.id.baiduMapTxt);

        choosePhoto.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        baiduMapTxt.setOnClickListener(this);
        cancel.setOnClickListener(this);

        mPopupWindow.setContentView(contentView);

        Window dialogWindow = mPopupWindow.getWindow();

        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }
        // The same window as above, fetched again to set its enter and exit animations.
        Window window = mPopupWindow.getWindow();
        if(window != null){
            window.setWindowAnimations(R.style.BottomDialog);
        }

        mPopupWindow.show();

    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }

    @Override
    public void onClick(View view) {
        // When the activity is gone, nothing can be started, so the dialog is only dismissed.
        if(getActivity()==null) {
            mPopupWindow.dismiss();
            return;
        }
        switch (view.getId()){
            case R.id.hightMapTxt:
                // Each branch checks its app's package name before building a URI, so a missing
                // app leads to a toast instead of a failed launch.
                if (Util.isAvilible(getActivity(), "com.autonavi.minimap")) {
                    openGaoDeNavi(latLng);
                }else{
                    ToastUtil.shortShow("尚未安装高德地图,请先下载安装");
                }
                break;
            case R.id.tercentMapTxt:
                if (Util.isAvilible(getActivity(), "com.tencent.map")) {
                    // The destination goes in as "lat,lng", for example 31.2 and 121.5 give
                    // "31.2,121.5"; from is empty, so no start point is added.
                    invokeNavig("drive","",toLocation,latLng.latitude+","+latLng.longitude);
                }else{
                    ToastUtil.shortShow("尚未安装腾讯地图,请先下载安装");
                }
                break;
            case R.id.baiduMapTxt:
                if (Util.isAvilible(getActivity(), "com.baidu.BaiduMap")) {
                    openBaiduMapToGuide();
                }else{
                    ToastUtil.shortShow("尚未安装百度地图,请先下载安装");
                }
                break;
        }
        //关闭popwindow
        mPopupWindow.dismiss();
    }

     //唤醒高德地图客户端
    private void openGaoDeNavi(LatLng latLng) {
        if(getActivity()!=null){
            // Coordinates are written as plain decimal strings through String.valueOf and need no
            // encoding.
            String uri = "androidamap://navi?sourceApplication=&lat="
                    + String.format("%s", String.valueOf(latLng.latitude))
                    + "&lon=" + String.format("%s", String.valueOf(latLng.longitude)) + "&dev="
                    + (1) + "&style=" + (0) + "&t=" + "0";
            // 将功能Scheme以URI的方式传入data
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Setting the package sends the intent only to that app, not to any handler of the
            // scheme.
            intent.setPackage("com.autonavi.minimap");
            // 启动该页面即可
            getActivity().startActivity(intent);
        }
    }

    //唤醒腾讯地图客户端
    // referer 代表发起来源应用的名称，用于给使用者反馈用户的流向。
    private void invokeNavig(@NonNull String type, String from, @NonNull String to, @NonNull String toChord) {
        if(getActivity()!=null){
            // to is URL encoded; toChord is inserted as is. toChord is passed as "lat,lng".
            String scheme = "qqmap://map/routeplan?type=%s&to=%s&tocoord=%s&referer=textApp";
            String url = String.format(scheme, type, Uri.encode(to), toChord);
            // from is appended unencoded; onClick passes an empty string, so this branch does not
            // run from there.
            if (!TextUtils.isEmpty(from)) {
                url += "&from=" + from;
            }
            if (!TextUtils.isEmpty("")) {
                url += "&fromcoord=";
            }
            if (!TextUtils.isEmpty("")) {
                url += "&coord_type=";
            }
            // No package is set, so Android resolves the target from the URI scheme.
            Intent in = new Intent();
            in.setData(Uri.parse(url));
            getActivity().startActivity(in);
        }
    }

     private static final String BASE_URL = "qqmap://map/";


    private void openBaiduMapToGuide(){
        Activity activity=getActivity();
        if(activity!=null){
            Intent intent = new Intent();
            // toLocation goes into the URI encoded. The destination coordinates follow as "lat,lng".
            String wayPoint = "baidumap://map/direction?destination=name:"+Uri.encode(toLocation)+"|latlng:" +latLng.latitude+","+latLng.longitude+ "&sy=3&index=0&target=1";
            // Like the previous method, the intent names no package and is resolved by the URI
            // scheme.
            Uri uri = Uri.parse(wayPoint);
            intent.setData(uri);
            getActivity().startActivity(intent);
        }
    }

}
