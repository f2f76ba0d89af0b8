/*
 * Shows one order that is waiting to be completed and drives what the user can do with it: call or
 * navigate to the sender, attach photos, go on to the next step, or cancel. The order comes in as
 * a serializable intent extra in init and is drawn by renderOrder. The order field is replaced
 * whenever a child screen or the presenter hands back a newer copy, and handlers and child screens
 * read that field. Photos travel as one comma-separated string: handlePhoto splits it, picker
 * results are compressed and sent through mPresenter.uploadPhotos, and getUploadedPhoto joins the
 * old and new names again. Child screens report back through onActivityResult, which either
 * refreshes this screen or passes the result up and finishes.
 */
package com.calrovio.express.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.calrovio.express.R;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.PhotoSource;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.response.calrovio.OrderSourceEnum;
import com.calrovio.express.ui.BaseMvpActivity;
import com.calrovio.express.ui.activity.location.OrderLocationActivity;
import com.calrovio.express.ui.adapter.OrderPhotoAdapter;
import com.calrovio.express.ui.contract.OrderDetailContract;
import com.calrovio.express.ui.presenter.OrderDetailViewPresenter;
import com.calrovio.express.util.ImageUtil;
import com.calrovio.express.util.TextUtil;
import com.calrovio.express.util.Util;
import com.calrovio.express.util.XLStringUtil;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.CustomBottomDialog4List;
import com.calrovio.express.widget.RecyclerItemDecoration;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.DecimalFormat;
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
 * Implements the view side of OrderDetailContract (renderOrder, handlePhoto, getOrderUuid,
 * getUploadedPhoto, onError) for the injected mPresenter.
 */
public class OrderNeedAchieveActivity extends BaseMvpActivity<OrderDetailViewPresenter> implements OrderDetailContract.View {


    /**
     * These views are filled by ButterKnife.bind in onCreate through
     * OrderNeedAchieveActivity_ViewBinding, so they stay null until that call.
     */
    @BindView(R.id.order_title)
    TextView orderTitle;
    @BindView(R.id.tv_sender_name)
    TextView tvSenderName;
    @BindView(R.id.tv_sender_phone)
    TextView tvSenderPhone;
    @BindView(R.id.tv_sender_place)
    TextView tvSenderPlace;
    @BindView(R.id.tvCallSender)
    View tvCallSender;
    @BindView(R.id.tvShowNavigate)
    View tvShowNavigate;
    @BindView(R.id.tvExpressInfo)
    TextView tvExpressInfo;
    @BindView(R.id.tvOrderNo)
    TextView tvOrderNo;
    @BindView(R.id.tvOrderSource)
    TextView tvOrderSource;
    @BindView(R.id.tvPerfectCate)
    TextView tvPerfectCate;
    @BindView(R.id.tvPerfectWeight)
    TextView tvPerfectWeight;
    @BindView(R.id.tvOrderBookTime)
    TextView tvOrderBookTime;
    @BindView(R.id.tvOrderRemarks)
    TextView tvOrderRemarks;
    @BindView(R.id.btnModify)
    Button btnModify;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.rvPic)
    RecyclerView rvPic;
    @BindView(R.id.card3)
    CardView card3;
    /**
     * Created in initView before the first renderOrder, which calls setData on it.
     */
    private OrderPhotoAdapter adapter;
    /**
     * Set by init, either from the intent extra or as an empty Order, and replaced by renderOrder
     * and by results from child screens.
     */
    private Order order;
    /**
     * Built on the first cancel request and reused afterwards.
     */
    private CustomBottomDialog4List<String> cancelBottomDialog;
    /**
     * Last parsed photo names; null when the order has no photo string.
     */
    private List<String> orderPhotoList;
    /**
     * Built on the first photo request and reused; its listener reads the order field when an item
     * is picked, not when the dialog is built.
     */
    private CustomBottomDialog4List<PhotoSource> photoSourceDialog;


    /**
     * Adds a title menu text that starts photo taking. It re-parses the stored photos and stops at
     * four, then requests permissions, and opens the source dialog only once all of them are
     * granted.
     */
    @Override
    protected TitleManager.Builder initBuilder(final TitleManager.Builder builder) {
        TextView textView = new TextView(getContext());
        textView.setText(getResources().getString(R.string.take_pictures));
        textView.setOnClickListener(v -> {
            if (order != null) {
                orderPhotoList = handlePhoto(order.getPhoto());
                // With four names already stored, for example "a,b,c,d", a toast is shown and no
                // permission request is made; fewer names, or a null list, carry on.
                if (orderPhotoList!=null&&orderPhotoList.size()==4) {
                    ToastUtil.shortShow("图片只能上传4张，如果想上传其它图片，请先删除！");
                    return;
                }
                RxPermissions rxPermissions = new RxPermissions(this);
                // RxPermissions emits a single true only when every requested permission is
                // granted; the map turns false into an exception, so the stream ends with an error
                // and onNext never opens the dialog.
                Observable permissionTask = rxPermissions.request(getNeedPermissions())
                        .map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean aBoolean) throws Exception {
                                if (!aBoolean) {
                                    throw new Exception("请在设置中打开相机和读写sd卡权限");
                                } else {
                                    return true;
                                }
                            }
                        });
                RxHelper.bindOnUI(permissionTask, new ProgressObserverImplementation<Boolean>(this) {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        super.onNext(aBoolean);
                        showPhotoPickAction();
                    }
                });
            }
        });
        return builder
                .setTitle(getString(R.string.orderDetail))
                .addMenu(new TitleManager.Menu(R.id.magic_id, textView));
    }


    /**
     * Offers camera or album and launches the Matisse picker for JPEG, PNG and GIF under request
     * code 23, which onActivityResult compresses and uploads. The selection cap comes from
     * TextUtil.getSelectPicCount applied to the photos stored at pick time.
     */
    private void showPhotoPickAction() {
        if (photoSourceDialog == null) {
            photoSourceDialog = CustomBottomDialog4List.createByPhotoSource(getContext(), new CustomBottomDialog4List.OnListItemSelectListener<PhotoSource>() {
                @Override
                public void onListItemSelect(PhotoSource photoSource) {
                    photoSourceDialog.dismiss();
                    if (photoSource.equals(PhotoSource.Camera)) {
                        // The CaptureStrategy authority must match a FileProvider declared for the
                        // app, or camera capture cannot hand out a file Uri.
                        Matisse.from(OrderNeedAchieveActivity.this)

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
                        Matisse.from(OrderNeedAchieveActivity.this)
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

    /**
     * Camera plus external storage read and write; all three must be granted for the request in
     * initBuilder to emit true.
     */
    private String[] getNeedPermissions() {
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        String[] permissions = new String[permissionList.size()];
        return permissionList.toArray(permissions);
    }

    /**
     * Scratch list used only by getUploadedPhoto, which clears it on every call.
     */
    private List<String> temp=new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_order_need_achieve;
    }


    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }


    /**
     * Falls back to an empty Order when no extra is given, so order is non-null before initView
     * renders it.
     */
    @Override
    public void init() {
        super.init();
        if (getIntent().hasExtra(Order.class.getName())) {
            order = (Order) getIntent().getSerializableExtra(Order.class.getName());
        } else {
            order = new Order();
        }
    }

    /**
     * Sets up a four-column photo grid. Tapping a photo opens PhotoViewActivity with the whole
     * order and the tapped index; the edited order comes back under
     * REQUEST_CODE_PREVIEW_PHOTO_DELETE.
     */
    @Override
    public void initView() {
        super.initView();
        adapter = new OrderPhotoAdapter();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvPic.setLayoutManager(gridLayoutManager);
        rvPic.addItemDecoration(new RecyclerItemDecoration(3, 4));
        rvPic.setAdapter(adapter);
        adapter.setViewOrderOnClickListener(v->{
            String tag = (String) v.getTag();
            // Unboxes an Integer tag stored under R.id.magic_id on the tapped view; the cast fails
            // if that tag is missing.
            int position = (int) v.getTag(R.id.magic_id);
            Intent intent = new Intent(this, PhotoViewActivity.class);
            intent.putExtra(Order.class.getName(), order);
            intent.putExtra("position", position);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW_PHOTO_DELETE);
        });
        renderOrder(order);
    }

    /**
     * Answers the CALL_PHONE request made by the call button. It re-checks the live permission
     * state instead of reading grantResults, then either shows a toast or calls showCallConfirm.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_REQUIRE_PERMISSION_CALL) {
            String phone = order.getExpress().getSender().getPhone();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {// 判断是否有拨打电话权限
                ToastUtil.show("需要开权限后才能拨打电话");
            } else {
                showCallConfirm(phone);
            }
        }
    }

    /**
     * On a chosen reason: an order without a uuid has nothing on the server, so the screen just
     * closes with RESULT_CANCELED. Otherwise cancelPreOrder is sent with uuid and reason, and on
     * success the returned order plus State.Canceled go back with RESULT_OK.
     */
    private void showCancelOrder() {
        if (cancelBottomDialog == null) {
            cancelBottomDialog = CustomBottomDialog4List.createByCancel(getContext(), new CustomBottomDialog4List.OnListItemSelectListener<String>() {
                @Override
                public void onListItemSelect(final String reason) {
                    cancelBottomDialog.dismiss();
                    if (TextUtil.isEmpty(order.getUuid())) {
                        setResult(RESULT_CANCELED);
                        finish();
                    } else {
                        RxHelper.bindOnUI(xlApi.cancelPreOrder(new XLHttpCommonRequest()
                                .put("uuid", order.getUuid())
                                .put("orderCancelRemark", reason)), new ProgressObserverImplementation<Order>(OrderNeedAchieveActivity.this) {
                            @Override
                            public void onNext(@NonNull Order order) {
                                super.onNext(order);
                                Intent data = new Intent();
                                data.putExtra(Order.class.getName(), order);
                                data.putExtra(Order.State.class.getName(), Order.State.Canceled);
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }.setMessageWithSymbol(R.string.cancel));
                    }
                }

                @Override
                public void onNoSelect() {
                    cancelBottomDialog.dismiss();
                }
            });
        }
        cancelBottomDialog.show();
    }


    /**
     * The order of the checks matters. A step-one result that comes back cancelled, with the order
     * still NeedAchieve, refetches details and returns early. That return stops the
     * REQUEST_CODE_SUBMIT branch at the end from finishing this screen. Example: step one returns
     * RESULT_CANCELED with uuid "u1" in state NeedAchieve, so requireOrderDetailByOrderUuid("u1")
     * runs and the screen stays open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && requestCode == REQUEST_CODE_SUBMIT && resultCode == RESULT_CANCELED && data.hasExtra(Order.class.getName())) {
            order = (Order) data.getSerializableExtra(Order.class.getName());
            if (order.getState() == Order.State.NeedAchieve) {
                // The uuid is tried first and the order number second; with neither, control falls
                // through to the forwarding branch below.
                if (!TextUtil.isEmpty(order.getUuid())) {
                    mPresenter.requireOrderDetailByOrderUuid(order.getUuid());
                    return;
                } else if (!TextUtil.isEmpty(order.getOrderNo())) {
                    mPresenter.requireOrderDetailByOrderNo(order.getOrderNo());
                    return;
                }
            }
        }

        // After successful real-name verification, the returned string is recorded on the order
        // before moving to step one.
        if (data != null && REQUEST_CODE_REQUIRE_AUTH == requestCode && RESULT_OK == resultCode) {
            order.auth(data.getStringExtra(String.class.getName()));
            onStateNeedStep1();
        } else if (REQUEST_CODE_REQUIRE_AUTH == requestCode && resultCode == RESULT_CANCELED) {
            ToastUtil.show("通过实名验证后才能进入下一步");
        } else {
            // 23 is the request code both Matisse launches in showPhotoPickAction use.
            if (23 == requestCode && RESULT_OK == resultCode) {
                List<Uri> mSelected = Matisse.obtainResult(data);
                Loger.d("mSelected: " + mSelected.size() + " " + mSelected);
                List<File> fileList = new ArrayList<>();
                for (Uri itemUri : mSelected) {
                    File fileSrc = ImageUtil.uriToFile(itemUri, getContext());
                    // One Uri that cannot be resolved to a file aborts the whole batch, so nothing
                    // is uploaded, even files already compressed.
                    if (fileSrc == null) {
                        Loger.e("file is null");
                        return;
                    }

                    // A compressed copy is uploaded instead of the source file. A null path skips
                    // just that file, so the upload can hold fewer parts than were picked, or
                    // none.
                    String newPath = ImageUtil.saveZipBitmap(fileSrc.getPath());
                    if (newPath != null) {
                        fileList.add(new File(newPath));
                    } else {
                        Loger.e("newPath is null");
                    }
                }
                MultipartBody.Part[] partList = filesToMultipartBodyParts(fileList);
                Loger.d("uploadFile");
                mPresenter.uploadPhotos(partList);
                Loger.d("uploadEnd");
            }
            // Clears the grid, then redraws from the order edited in PhotoViewActivity.
            if (REQUEST_CODE_PREVIEW_PHOTO_DELETE == requestCode && RESULT_OK == resultCode&& data.hasExtra(Order.class.getName())) {
                adapter.setData(null);
                order = (Order) data.getSerializableExtra(Order.class.getName());
                renderOrder(order);
            }
            // Reached by any step-one result not refetched above, and by verification results
            // other than OK with data or CANCELED. The code and data are passed up unchanged and
            // this screen closes; for example, step one returning RESULT_OK makes this screen
            // return RESULT_OK too.
            if (REQUEST_CODE_SUBMIT == requestCode || REQUEST_CODE_REQUIRE_AUTH == requestCode) {
                setResult(resultCode, data);
                finish();
            }
        }
    }


    /**
     * Builds one part per file, each under the form field name "file" with the file's own name. An
     * empty list gives an empty array.
     */
    private MultipartBody.Part[] filesToMultipartBodyParts(List<File> files) {
        MultipartBody.Part[] parts = new MultipartBody.Part[files.size()];
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            parts[i] = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        }
        return parts;
    }

    /**
     * The throwable goes back under Throwable's class name with RESULT_OK, so a caller can only
     * tell failure from success by that extra.
     */
    @Override
    public void onError(Throwable t) {
        Intent data = new Intent();
        data.putExtra(Throwable.class.getName(), t);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Stores the order, then fills each text as a label followed by its value. Weight uses the
     * pattern "0.0", so 1.26 shows as "1.3" and 3 shows as "3.0".
     */
    @Override
    public void renderOrder(@NonNull Order order) {
        this.order = order;
        orderTitle.setText(String.format("%s%s","订单",order.getState().getDescription()));
        tvExpressInfo.setText(String.format("%s %s"
                , getString(R.string.order_v2_info)
                , order.getReceiverInfoStr()));
        tvOrderNo.setText(String.format("%s %s", getString(R.string.order_v2_num), order.getOrderNo()));
        tvOrderSource.setText(String.format("%s %s", getString(R.string.order_v2_source),
                order.getOrderSource().getMsg()));
        tvOrderBookTime.setText(String.format("%s %s", getString(R.string.order_v2_book_time),
                order.getBookTimeDesc()));
        tvPerfectWeight.setText(String.format("%s %s %s", getString(R.string.order_v2_weight),
                new DecimalFormat("0.0").format(order.getWeight()), "公斤"));
        tvOrderRemarks.setText(String.format("%s %s", getString(R.string.order_v2_remark),
                order.getRemark()));
        tvPerfectCate.setText(String.format("%s %s", getString(R.string.order_v2_category),
                order.getExpress().getPackageCateName()));
        tvSenderName.setText(order.getSender());
        tvSenderPlace.setText(order.getSenderFullAddress());
        tvSenderPhone.setText(order.getExpress().getSender().getPhone());
        // Listeners are re-bound on every render, and these lambdas capture the order passed in,
        // not later changes to the field.
        tvCallSender.setOnClickListener(v -> {
            // Without a SIM card the dialer opens with a fixed number; with one, the sender's
            // phone is used after CALL_PHONE is granted here or in onRequestPermissionsResult.
            if (!Util.hasSimCard()) {
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                        "021-00000000"));
                intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intentPhone);
            } else {
                String phone = order.getExpress().getSender().getPhone();
                if (ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_REQUIRE_PERMISSION_CALL);
                } else {
                    showCallConfirm(phone);
                }
            }
        });

        btnModify.setOnClickListener(v -> {
            // An ALI_ORDER with an empty custom id must pass identity verification first; its
            // result returns under REQUEST_CODE_REQUIRE_AUTH.
            if (TextUtils.isEmpty(order.getCustomId()) && order.getOrderSource() == OrderSourceEnum.ALI_ORDER) {
                Intent intentAuth = new Intent(this, IdentifyVerifyCenterActivity.class);
                intentAuth.putExtra(IdentifyVerifyCenterActivity.Action.class.getName(), IdentifyVerifyCenterActivity.Action.Auth);
                startActivityForResult(intentAuth, REQUEST_CODE_REQUIRE_AUTH);
            } else {
                onStateNeedStep1();
            }
        });
        btnCancel.setOnClickListener(v -> showCancelOrder());

        tvShowNavigate.setOnClickListener(v -> {
            Intent intent = new Intent(OrderNeedAchieveActivity.this, OrderLocationActivity.class);
            intent.putExtra(Order.class.getName(), order);
            startActivity(intent);
        });

        // 订单不是自己的，某些按钮不显示
        if (!order.isMyOrder()) {
            // INVISIBLE keeps the buttons' layout space while hiding them.
            btnModify.setVisibility(View.INVISIBLE);
            btnCancel.setVisibility(View.INVISIBLE);
        }
        String photo = order.getPhoto();

        // The photo card appears only when the order holds a photo string.
        if (!TextUtils.isEmpty(photo)) {
            card3.setVisibility(View.VISIBLE);
            orderPhotoList = handlePhoto(photo);
            adapter.setData(orderPhotoList);
        } else {
            card3.setVisibility(View.GONE);
        }
    }

    /**
     * Splits a comma-separated name string and returns null for null or empty input. "a.jpg,b.jpg"
     * gives two names; "a,b," gives two, since split drops trailing empty strings; "a,,b" keeps an
     * empty middle entry. The result is fixed-size and backed by the split array.
     */
    @Override
    public List<String> handlePhoto(String result) {
        List<String> list=null;
        if (!TextUtils.isEmpty(result)) {
            String[] split = result.split(",");
            list = Arrays.asList(split);
        }
        return list;
    }

    /**
     * Returns null rather than failing when no order is set.
     */
    @Override
    public String getOrderUuid() {
        return order != null ? order.getUuid() : null;
    }

    /**
     * Appends the newly uploaded names to the stored ones and returns them comma-joined, keeping
     * duplicates. For example, stored "a,b" plus uploaded "c" gives "a,b,c". API 26 and above use
     * String.join; older versions use XLStringUtil.appendList.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public String getUploadedPhoto(String uploadedPhoto) {
        // Clearing first stops repeated calls from piling up names from earlier uploads.
        temp.clear();
        List<String> handlePhoto = handlePhoto(order.getPhoto());
        if (handlePhoto!=null) {
            for (String str : handlePhoto) {
                temp.add(str);
            }
        }

        List<String> list = handlePhoto(uploadedPhoto);
        if (list!=null&&list.size()>0) {
            for (String pic : list) {
                temp.add(pic);
            }
        }


        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? String.join(
                ",", this.temp) : XLStringUtil.appendList(temp);
    }


    /**
     * Sends the current order field to step one; its result returns under REQUEST_CODE_SUBMIT.
     */
    private void onStateNeedStep1() {
        Intent intent = new Intent(OrderNeedAchieveActivity.this, OrderNeedStep1Activity.class);
        intent.putExtra(Order.class.getName(), order);
        startActivityForResult(intent, REQUEST_CODE_SUBMIT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound only after super.onCreate returns.
        ButterKnife.bind(this);
    }

}
