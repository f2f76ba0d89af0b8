/*
 * Shows one order passed in through the launching intent: a header with status, number, source,
 * booking time and remark, a courier logo and tracking number, a grid of order photos, and two
 * tabs for waybill and logistics details. init reads the order before initView renders it, and
 * renderOrderInfo is called again whenever a fresher order comes back from another screen. Taking
 * pictures runs as permission request, source dialog, picker result, compression, then a multipart
 * upload through the presenter. Cancel, disuse and pay actions finish this screen with a result
 * for the caller.
 */
package com.calrovio.express.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calrovio.express.R;
import com.calrovio.express.app.App;
import com.calrovio.express.model.DisuseType;
import com.calrovio.express.model.Express3P;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.PhotoSource;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.response.calrovio.OrderSourceEnum;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.adapter.OrderPhotoAdapter;
import com.calrovio.express.ui.adapter.ViewPagerAdapter;
import com.calrovio.express.ui.contract.POrderDetailContract;
import com.calrovio.express.ui.fragment.LogisticsDetailFragment;
import com.calrovio.express.ui.fragment.WaybillDetailFragment;
import com.calrovio.express.ui.presenter.POrderDetailPresenter;
import com.calrovio.express.util.Constants;
import com.calrovio.express.util.IconGenerator;
import com.calrovio.express.util.ImageUtil;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.util.Util;
import com.calrovio.express.util.XLStringUtil;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.view.TitleModule;
import com.calrovio.express.widget.CustomBottomDialog4List;
import com.calrovio.express.widget.CustomViewPager;
import com.calrovio.express.widget.RecyclerItemDecoration;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 订单详情页：展示订单信息、运单详情与物流详情。
 */
public class OrderCommonDetailActivity extends BaseMvpActivity<POrderDetailPresenter> implements POrderDetailContract.View {

    /**
     * Request code for PayOrderActivity; a RESULT_OK coming back with this code is passed on to
     * this screen's caller unchanged.
     */
    public static final int REQUEST_CODE_PAY = 14;

    @BindView(R.id.order_title)
    TextView orderTitle;
    @BindView(R.id.iv_order_logistics_pic)
    ImageView ivOrderLogisticsPic;
    @BindView(R.id.tv_order_status)
    TextView tvStatus;
    @BindView(R.id.tv_order_logistics_num)
    TextView tvLogisticsNum;
    @BindView(R.id.tv_order_logistics_name)
    TextView tvLogisticsName;

    @BindView(R.id.copyBtn)
    ImageButton copyBtn;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.toolbar)
    TitleModule toolbar;
    @BindView(R.id.rvPic)
    RecyclerView rvPic;
    @BindView(R.id.card3)
    CardView card3;

    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_source)
    TextView tvOrderSource;
    @BindView(R.id.tv_order_book_time)
    TextView tvOrderBookTime;
    @BindView(R.id.tv_order_remarks)
    TextView tvOrderRemarks;

    @BindView(R.id.orderTabLayout)
    TabLayout tabLayout;
    /**
     * Last tab chosen by the user; it is written in onTabSelected and read only there.
     */
    private int tabSelectedPosition;
    @BindView(R.id.layout_pay)
    LinearLayout layoutPay;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_reprint)
    Button btnRePrint;

    /**
     * Holds the waybill fragment at index 0 and the logistics fragment at index 1, the same order
     * as tabTitleArray, so tab position and page position match.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The strings are looked up through the application context when the field is set up, so the
     * titles do not depend on this activity's own resources being ready.
     */
    private String[] tabTitleArray =
            {App.getContext().getString(R.string.waybill_detail)
                    , App.getContext().getString(R.string.logistics_detail)};
    private OrderPhotoAdapter orderPhotoAdapter;

    /**
     * Both dialogs are built on first use and then reused, so their listeners keep the order uuid
     * and number from that first call.
     */
    private CustomBottomDialog4List<String> bottomDialog;
    private CustomBottomDialog4List<DisuseType> bottomDisUseDialog;

    private Order order;

    @Override
    protected void initInject() {
        // The component fills in injected members such as the presenter before they are used.
        getActivityComponent().inject(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_porder_detail;
    }

    @Override
    public void init() {
        super.init();
        // The order is required: without the extra the screen quits with an error instead of
        // rendering, because later steps call the order's getters directly.
        if (getIntent().hasExtra(Constants.ORDERS)) {
            order = (Order) getIntent().getSerializableExtra(Constants.ORDERS);
        } else {
            initErrorQuit("订单参数为null");
        }
    }

    @Override
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        TextView magicIdTv = new TextView(getContext());
        magicIdTv.setText(getResources().getString(R.string.take_pictures));
        magicIdTv.setOnClickListener(v -> {
            // At most four photos are allowed; handlePhoto returns null for an empty photo string,
            // which counts as zero and lets picking go ahead.
            if (order == null) return;

            String photo = order.getPhoto();
            List<String> photos = handlePhoto(photo);
            if (photos != null && photos.size() == 4) {
                ToastUtil.shortShow("图片只能上传4张，如果想上传其它图片，请先删除！");
            } else {
                RxPermissions rxPermissions = new RxPermissions(this);
                // RxPermissions emits true only when every requested permission is granted; map
                // turns a denial into an error, so onNext and the picker are reached only after
                // camera and storage access are granted.
                Observable<Boolean> task = rxPermissions
                        .request(getNeedPermissions())
                        .map(aBoolean -> {
                            if (!aBoolean) {
                                throw new Exception("请在设置中打开相机和读写sd卡权限");
                            }
                            return true;
                        });
                RxHelper.bindOnUI(task, new ProgressObserverImplementation<Boolean>(this) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        showPhotoPickAction();
                    }
                });
            }
        });
        return builder.setTitle(getResources().getString(R.string.order_detail))
                .addMenu(new TitleManager.Menu(R.id.magic_id, magicIdTv));
    }

    private CustomBottomDialog4List<PhotoSource> photoSourceDialog;

    /**
     * Lets the user pick camera or album and starts the Matisse picker with request code 23, which
     * onActivityResult matches to start the upload.
     */
    private void showPhotoPickAction() {
        if (photoSourceDialog == null) {
            photoSourceDialog = CustomBottomDialog4List.createByPhotoSource(getContext(), new CustomBottomDialog4List.OnListItemSelectListener<PhotoSource>() {
                @Override
                public void onListItemSelect(PhotoSource photoSource) {
                    photoSourceDialog.dismiss();
                    // Camera mode turns on capture through a FileProvider authority so the picker
                    // can save the new photo to a content URI; album mode leaves capture off.
                    if (photoSource.equals(PhotoSource.Camera)) {
                        Matisse.from(OrderCommonDetailActivity.this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .capture(true)
                                .captureStrategy(new CaptureStrategy(true, "com.calrovio.express.fileprovider"))
                                .countable(true)
                                .maxSelectable(TextUtil.getSelectPicCount(handlePhoto(order.getPhoto())))
                                .gridExpectedSize(
                                        getResources().getDimensionPixelSize(R.dimen.dimen_96))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .imageEngine(new GlideEngine())
                                .forResult(23);
                    } else if (photoSource.equals(PhotoSource.Album)) {
                        Matisse.from(OrderCommonDetailActivity.this)
                                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                                .capture(false)
                                .countable(true)
                                .maxSelectable(TextUtil.getSelectPicCount(handlePhoto(order.getPhoto())))
                                .gridExpectedSize(
                                        getResources().getDimensionPixelSize(R.dimen.dimen_96))
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .imageEngine(new GlideEngine())
                                .forResult(23);
                    }
                }

                @Override
                public void onNoSelect() {
                    photoSourceDialog.dismiss();
                }
            });
        }
        photoSourceDialog.show();
    }

    @Override
    public void initView() {
        super.initView();

        //region 外观照片
        orderPhotoAdapter = new OrderPhotoAdapter();
        // Four columns match the four-photo limit, so every photo fits on one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvPic.setLayoutManager(gridLayoutManager);
        rvPic.addItemDecoration(new RecyclerItemDecoration(3, 4));
        rvPic.setAdapter(orderPhotoAdapter);
        orderPhotoAdapter.setViewOrderOnClickListener(
                v -> {
                    // The adapter stores the tapped index under the R.id.magic_id tag;
                    // PhotoViewActivity gets the whole order plus this index, and its RESULT_OK
                    // reply with an updated order is handled at the end of onActivityResult.
                    String tag = (String) v.getTag();
                    int position = (int) v.getTag(R.id.magic_id);

                    Intent intent = new Intent(this, PhotoViewActivity.class);
                    intent.putExtra(Order.class.getName(), order);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO_DELETE);
                }
        );
        //endregion

        //region 头部详情
        renderOrderInfo(order);
        //endregion

        //region 查看运单详情
        //为TabLayout添加Tab
        for (String str : tabTitleArray) {
            tabLayout.addTab(tabLayout.newTab().setText(str));
        }
        // Each fragment gets its own Bundle holding the same order under Constants.ORDERS.
        WaybillDetailFragment waybillDetailFragment = new WaybillDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Constants.ORDERS, order);
        waybillDetailFragment.setArguments(bundle);
        LogisticsDetailFragment logisticsDetailFragment = new LogisticsDetailFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable(Constants.ORDERS, order);
        logisticsDetailFragment.setArguments(bundle2);
        fragmentList.add(waybillDetailFragment);
        fragmentList.add(logisticsDetailFragment);
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList, tabTitleArray);
        viewPager.setAdapter(viewPagerAdapter);
        // setupWithViewPager links swipes and tab taps, so the pager and the tabs stay on the same
        // page.
        tabLayout.setupWithViewPager(viewPager);
        //endregion

        Express3P express3P = order.getExpress().getExpressType();
        // Without a courier type the logo, courier name and tracking number rows keep their layout
        // defaults.
        if (express3P != null) {
            // The logo is generated from the company name and uuid rather than downloaded, and all
            // its cache variants are written to disk.
            Glide.with(App.getContext()).load(IconGenerator.generateByName(express3P.getLogisticsCompanyName(), express3P.getLogisticsCompanyUuid()))
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivOrderLogisticsPic);
            tvLogisticsName.setText(getString(R.string.order_detail_logistics_name, express3P.getLogisticsCompanyNameShowUI()));
            tvLogisticsNum.setText(getString(R.string.order_detail_logistics_no, order.getLogisticsNoShowUI()));
        }
        //复制运单号到剪切板
        copyBtn.setVisibility(TextUtils.isEmpty(order.getLogisticsNo()) ? View.GONE : View.VISIBLE);
        copyBtn.setOnClickListener(v ->
        {
            Util.setClipBoardMessage(order.getLogisticsNo());
            ToastUtil.shortShow(getResources().getString(R.string.copy_logistic_string));
        });
    }

    @Override
    public void renderOrderInfo(@NonNull Order order) {
        this.order = order;
        orderTitle.setText(String.format("%s%s", "订单", order.getState().getDescription()));
        tvStatus.setText(order.getState().getDescription());
        tvOrderNum.setText(String.format("%s %s", getString(R.string.order_num), order.getOrderNo()));
        tvOrderSource.setText(String.format("%s %s", getString(R.string.order_source), order.getOrderSource().getMsg()));
        tvOrderBookTime.setText(String.format("%s %s", getString(R.string.order_book_time), order.getBookTimeDesc()));
        tvOrderRemarks.setText(String.format("%s %s", getString(R.string.order_remark), order.getRemark()));

        Order.State state = order.getState();
        // Pay and cancel appear only for unpaid orders that belong to the current user. For
        // ALI_ORDER orders pay stays hidden and cancel opens the disuse dialog instead of the
        // cancel-reason dialog.
        if (state.code == Order.State.NeedPay.code && order.isMyOrder()) {
            btnPay.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
            if (order.getOrderSource() == OrderSourceEnum.ALI_ORDER) {
                btnPay.setVisibility(View.GONE);
                btnCancel.setOnClickListener((v) -> showDisuseOrder(order.getOrderNo(), order.getUuid()));
            } else {
                btnPay.setOnClickListener((v) -> {
                    if (getContext() != null) {
                        Intent intent = new Intent(getContext(), PayOrderActivity.class);
                        intent.putExtra(Order.class.getName(), order);
                        startActivityForResult(intent, REQUEST_CODE_PAY);
                    }
                });
                btnCancel.setOnClickListener((v) -> showCancelOrder(order.getUuid()));
            }
        } else {
            btnPay.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        }
        // Reprint depends on the numeric order of state codes: any state whose code is at or above
        // NeedSend shows it.
        if (state.code >= Order.State.NeedSend.code) {
            btnRePrint.setVisibility(View.VISIBLE);
            btnRePrint.setOnClickListener(v -> {
                // The uuid is read when the button is tapped, from the order this listener was
                // created with.
                String orderUuid = order.getUuid();
                Intent intent = new Intent(getContext(), BindDeviceActivity.class);
                intent.putExtra("printer_uuid", orderUuid);
                intent.putExtra("printer_from", WaybillDetailFragment.class.getName());
                startActivity(intent);
            });
        } else {
            btnRePrint.setVisibility(View.GONE);
        }
        String photo = order.getPhoto();

        // The photo card belongs to the waybill tab only; on the logistics tab it stays hidden
        // even when photos exist.
        if (viewPager.getCurrentItem() == 0) {
            if (!TextUtils.isEmpty(photo)) {
                // 有照片，显示图片
                card3.setVisibility(View.VISIBLE);
                List<String> lists = handlePhoto(photo);
                orderPhotoAdapter.setData(lists);
            } else {
                card3.setVisibility(View.GONE);
            }
        } else {
            card3.setVisibility(View.GONE);
        }
    }

    /**
     * Scratch list reused between calls, cleared at the start of getUploadedPhoto.
     */
    private List<String> temp = new ArrayList<>();

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public String getUploadedPhoto(String photo1) {
        temp.clear();
        List<String> list = handlePhoto(order.getPhoto());
        if (list != null) {
            temp.addAll(list);
        }
        List<String> list1 = handlePhoto(photo1);
        // Null or empty input adds nothing, so an empty photo1 returns just the existing photos.
        if (list1 != null && list1.size() > 0) {
            temp.addAll(list1);
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? String.join(",", temp) : XLStringUtil.appendList(temp);
    }

    /**
     * Shows the cancel-reason list; the chosen text is sent to the server as the cancel remark.
     */
    private void showCancelOrder(String uuid) {
        if (bottomDialog == null) {
            bottomDialog = CustomBottomDialog4List.createByCancel(this, new CustomBottomDialog4List.OnListItemSelectListener<String>() {
                @Override
                public void onListItemSelect(String str) {
                    bottomDialog.dismiss();
                    closeOrder(str, uuid);
                }

                @Override
                public void onNoSelect() {
                    bottomDialog.dismiss();
                }
            });
        }
        bottomDialog.show();
    }

    /**
     * Calls the close-order API under a progress observer; only a successful emission reaches
     * closeOrderSuccess.
     */
    private void closeOrder(String reason, String uuid) {
        XLHttpCommonRequest xlHttpCommonRequest = new XLHttpCommonRequest();
        xlHttpCommonRequest.put("uuid", uuid);
        xlHttpCommonRequest.put("orderCancelRemark", reason);
        RxHelper.bindOnUI(xlApi.closeOrder(xlHttpCommonRequest), new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                closeOrderSuccess(order);
            }
        });
    }

    /**
     * Used only for ALI_ORDER orders; the chosen DisuseType's id becomes the disuseCode sent to
     * the server.
     */
    private void showDisuseOrder(String orderNo, String uuid) {
        if (bottomDisUseDialog == null) {
            bottomDisUseDialog = CustomBottomDialog4List.createByDisuse(this, new CustomBottomDialog4List.OnListItemSelectListener<DisuseType>() {
                @Override
                public void onListItemSelect(DisuseType str) {
                    bottomDisUseDialog.dismiss();
                    disuseOrder(str.getId(), orderNo, uuid);
                }

                @Override
                public void onNoSelect() {
                    bottomDisUseDialog.dismiss();
                }
            });
        }
        bottomDisUseDialog.show();
    }

    private void disuseOrder(String disuseCode, String orderNo, String uuid) {
        XLHttpCommonRequest xlHttpCommonRequest = new XLHttpCommonRequest();
        xlHttpCommonRequest.put("uuid", uuid);
        xlHttpCommonRequest.put("orderNo", orderNo);
        xlHttpCommonRequest.put("disuseCode", disuseCode);
        RxHelper.bindOnUI(xlApi.disuseOrder(xlHttpCommonRequest), new ProgressObserverImplementation<Order>(this) {
            @Override
            public void onNext(Order order) {
                super.onNext(order);
                closeOrderSuccess(order);
            }
        });
    }

    /**
     * Both close and disuse end here. The caller gets the returned order plus State.Canceled under
     * the State class name, then this screen finishes.
     */
    private void closeOrderSuccess(Order order) {
        Intent intent = new Intent();
        intent.putExtra(Order.class.getName(), order);
        intent.putExtra(Order.State.class.getName(), Order.State.Canceled);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Splits the comma-separated photo field, so "a,b" gives [a, b]. Null or empty input returns
     * null, not an empty list, so callers check for null. The list from Arrays.asList is
     * fixed-size, so adding to it or removing from it throws.
     */
    public List<String> handlePhoto(String photo) {
        List<String> photoList = null;
        if (!TextUtils.isEmpty(photo)) {
            String[] split = photo.split(",");
            photoList = Arrays.asList(split);
        }
        //截取photo
        return photoList;
    }

    /**
     * Camera is needed for capture; read and write storage are needed to pick and compress images.
     */
    private String[] getNeedPermissions() {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        String[] arr = new String[permissions.size()];
        String[] permissionArr = permissions.toArray(arr);
        return permissionArr;
    }

    @Override
    public void initListener() {
        super.initListener();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tabSelectedPosition = tab.getPosition();
                if (tabSelectedPosition == 0) {
                    // Same visibility rule as the end of renderOrderInfo, applied again because
                    // the card has to be shown or hidden whenever the tab changes.
                    if (!TextUtils.isEmpty(order.getPhoto())) {
                        card3.setVisibility(View.VISIBLE);
                        List<String> lists = handlePhoto(order.getPhoto());
                        orderPhotoAdapter.setData(lists);
                    } else {
                        //隐藏card3
                        card3.setVisibility(View.GONE);
                    }
                } else {
                    card3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public String getOrderUuid() {
        // Returns null before an order is set, so callers must handle a missing uuid.
        return order != null ? order.getUuid() : null;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片查看返回时刷新订单，否则处理选图上传与支付结果
        if (REQUEST_CODE_PREVIEW_PHOTO_DELETE != requestCode || Activity.RESULT_OK != resultCode || !data.hasExtra(Order.class.getName()))
            if (23 == requestCode && Activity.RESULT_OK == resultCode) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                Loger.d("mSelected: " + mSelected.size() + " " + mSelected);
                List<File> fileList = new ArrayList<>();
                // Each picked URI is turned into a file and recompressed. One URI that cannot be
                // turned into a file ends the whole method, so nothing from that pick is uploaded;
                // a failed compression skips only that image.
                for (Uri itemUri : mSelected) {
                    File fileSrc = ImageUtil.uriToFile(itemUri, getContext());
                    if (fileSrc == null){
                        Loger.e("file is null");
                        return;
                    }
                    String newPath = ImageUtil.saveZipBitmap(fileSrc.getPath());
                    if (newPath != null) {
                        File file = new File(newPath);
                        fileList.add(file);
                    } else {
                        Loger.e("newPath is null");
                    }
                }
                MultipartBody.Part[] parts = filesToMultipartBodyParts(fileList);
                Loger.d("uploadFile");
                // The presenter uploads the parts; the new paths it gets back are merged with the
                // existing ones through getUploadedPhoto.
                mPresenter.uploadPhotos(parts);
                Loger.d("uploadEnd");
                return;
            } else if (REQUEST_CODE_PAY == requestCode && resultCode == Activity.RESULT_OK) {
                // The payment result and data are forwarded as they are, so the caller sees the
                // same outcome as if it had started the payment itself.
                setResult(resultCode, data);
                finish();
                return;
            } else {
                return;
            }
        // The grid is cleared first so deleted photos are not left on screen, then the returned
        // order is rendered.
        orderPhotoAdapter.setData(null);
        order = (Order) data.getSerializableExtra(Order.class.getName());
        renderOrderInfo(order);
    }

    /**
     * Each file becomes a form part named "file" with its own name as filename, in list order; an
     * empty list gives an empty array.
     */
    private MultipartBody.Part[] filesToMultipartBodyParts(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        MultipartBody.Part[] parts = new MultipartBody.Part[files.size()];
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            parts[i] = filePart;
        }
        return parts;
    }

}
