/*
 * Pages through an order's photos full screen, with one PhotoViewFragment for each URL that
 * XLStringUtil.handlePhoto gets from the order's photo field. init reads the order and the
 * starting page from the intent, and initView builds the pages. removePhoto asks for confirmation,
 * builds the list of remaining photos, and sends it with the order uuid to the server. The pages
 * are then rebuilt from the returned order, or the activity finishes when no photos remain. Both
 * the back button and that finish return the current order as RESULT_OK.
 */
package com.calrovio.express.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calrovio.express.R;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.RemovePhotoInterface;
import com.calrovio.express.ui.fragment.PhotoViewFragment;
import com.calrovio.express.util.XLStringUtil;
import com.calrovio.express.widget.CustomExitDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.ToastUtil;

public class PhotoViewActivity extends BaseActivity implements RemovePhotoInterface {
    @BindView(R.id.bottom_toolbar)
    FrameLayout bottomToolbar;
    @BindView(R.id.button_back)
    TextView tvBack;
    private List<String> urlList;

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private List<Fragment> fragmentList;
    private int itemPosition;

    PictureSlidePagerAdapter pagerAdapter;
    private int selectPosition;

    private CustomExitDialog customExitDialog;
    /**
     * Replaced by the server's order after each deletion, and handed back to the caller by goBack.
     */
    Order currOrder;

    @Override
    public int getLayout() {
        return R.layout.activity_photo_view;
    }

    @Override
    public void init() {
        super.init();
        // Without the order extra, currOrder stays null and selectPosition keeps its default of 0,
        // and initView then calls currOrder.getPhoto(). When the order is present but "position"
        // is missing, the position is -1.
        if (getIntent() != null && getIntent().hasExtra(Order.class.getName())) {
            currOrder = (Order) getIntent().getSerializableExtra(Order.class.getName());
            selectPosition = getIntent().getIntExtra("position", -1);
        }
    }

    @Override
    public void initView() {
        super.initView();
        urlList = XLStringUtil.handlePhoto(currOrder.getPhoto());
        fragmentList = new ArrayList<>();
        for (int i = 0; i < urlList.size(); i++) {
            PhotoViewFragment viewFragment = PhotoViewFragment.newInstance(urlList.get(i));
            fragmentList.add(viewFragment);
        }
        pagerAdapter = new PictureSlidePagerAdapter(getSupportFragmentManager(), fragmentList);
        viewpager.setAdapter(pagerAdapter);
        // ViewPager clamps positions outside its range, so -1 opens the first page.
        viewpager.setCurrentItem(selectPosition);
        tvBack.setOnClickListener(v -> goBack()

        );

    }

    private void goBack() {
        Intent data = new Intent();
        // The result carries the latest order, so the caller sees any deletions made here.
        data.putExtra(Order.class.getName(), currOrder);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 点击删除按钮
     *
     * @param delUrl
     */
    @Override
    public void removePhoto(final String delUrl) {
        customExitDialog = new CustomExitDialog(getContext(), "", getString(R.string.delete),
                getString(R.string.cancel));
        customExitDialog.setOnItemCheckListener(new CustomExitDialog.OnItemCheckListener() {
            @Override
            public void onItemCheck() {
                customExitDialog.dismiss();
                // A null result means delUrl was not among the order's photos, so nothing is sent
                // (a toast has already been shown). An empty string means the last photo is being
                // removed.
                if (getUploadedPhoto(delUrl) != null) {
                    uploadPhotosToOrder(getUploadedPhoto(delUrl));
                }
            }
        });
        customExitDialog.setOnCancleListener(new CustomExitDialog.OnCncleListener() {
            @Override
            public void onItemCheck() {
                customExitDialog.dismiss();
            }
        });
        customExitDialog.show();
    }

    /**
     * Holds the photo list parsed by the most recent getUploadedPhoto call.
     */
    private List<String> temp = new ArrayList<>();

    /**
     * Builds the photo string the order should keep once delUrl is removed. For example, [a, b, c]
     * with delUrl b gives [a, c], which becomes "a,c" on API 26 and up. A single photo [a] gives
     * "". List.remove drops only the first match, so a URL listed twice stays once. TargetApi
     * covers String.join, which runs only behind the SDK check.
     */
    @TargetApi(26)
    private String getUploadedPhoto(String delUrl) {
        String path = null;
        temp = XLStringUtil.handlePhoto(this.currOrder.getPhoto());
        if (!temp.contains(delUrl)) {
            ToastUtil.shortShow("订单图片信息有误");
            path = null;
        } else {
            if (temp.contains(delUrl)) {
                temp.remove(delUrl);
            }
            if (temp.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    path = String.join(",", temp);
                } else {
                    String s = XLStringUtil.appendList(temp);
                    path = s;
                }
            } else {
                path = "";
            }
        }
        return path;
    }

    /**
     * Sends the order uuid together with the remaining photo string, so the server gets the whole
     * list to keep rather than the one to delete.
     */
    public void uploadPhotosToOrder(String path) {
        String orderUuid = currOrder.getUuid();
        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("uuid", orderUuid)
                .put("photoUuid", path);
        Observable<Order> observable = xlApi.uploadPhotoToOrder(request);
        Observer<Order> observer = new ProgressObserverImplementation<Order>(this) {

            @Override
            public void onNext(Order order) {
                super.onNext(order);
                currOrder = order;
                urlList = XLStringUtil.handlePhoto(currOrder.getPhoto());
                // Both a null and an empty photo list from the server end the viewer through
                // goBack, which returns the updated order.
                if (urlList != null && urlList.size() > 0) {
                    fragmentList = new ArrayList<>();
                    for (int i = 0; i < urlList.size(); i++) {
                        PhotoViewFragment viewFragment = PhotoViewFragment.newInstance(urlList.get(i));
                        fragmentList.add(viewFragment);
                    }
                    // New fragments and a new adapter replace the old ones, so the pages match the
                    // server's photo list.
                    viewpager.removeAllViews();
                    pagerAdapter = new PictureSlidePagerAdapter(getSupportFragmentManager(), fragmentList);
                    viewpager.setAdapter(pagerAdapter);
                } else {
                    goBack();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                ToastUtil.shortShow(t.getMessage());
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still open so it does not outlive the activity's window.
        if (customExitDialog != null) {
            customExitDialog.dismiss();
            customExitDialog = null;
        }
    }


    /**
     * A state pager adapter over a fixed fragment list. A list change takes effect only when a new
     * adapter is set on the pager.
     */
    private class PictureSlidePagerAdapter extends FragmentStatePagerAdapter {
        List<Fragment> mList;

        public PictureSlidePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.mList = fragmentList;
        }

        public void setmList(List<Fragment> mList) {
            this.mList = mList;
        }

        @Override
        public Fragment getItem(int position) {
            // Records the position the pager last asked for.
            PhotoViewActivity.this.itemPosition = position;
            return mList.get(position);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE tells the pager to drop and recreate every page whenever the adapter
            // is notified of a change.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The count comes from mList, so it only changes when a new adapter is set.
            return mList.size();
        }
    }
}
