/*
 * Base activity for the app's screens: it builds each screen's layout, title bar and status bar,
 * shows one tracked dialog at a time, and requests runtime permissions. It also drives an AMap
 * location client for screens that implement ActivityNeedLocation. onCreate sets the content view,
 * binds views and runs init, initBar, initView and initListener in that order; onNewIntent runs
 * the same sequence again. onResume starts location and the permission check and broadcasts a
 * stop-audio intent. onPause destroys the location client, so a client only lives between resume
 * and pause unless requireLocation is called. The dialog helpers share the msgDialog field, and
 * each one dismisses the previous dialog before showing a new one.
 */
package com.calrovio.express.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaeger.library.StatusBarUtil;
import com.tencent.stat.StatService;
import com.calrovio.express.R;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.app.App;
import com.calrovio.express.service.PlayAudioBroadCast;
import com.calrovio.express.ui.activity.ActivityNeedLocation;
import com.calrovio.express.view.TitleManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.gtr.framework.activity.RxAppCompatActivity;
import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.app.TitleStringResID;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

/**
 * Subclasses supply the layout through a LayoutResID annotation or getLayout, and hook into setup
 * by overriding init, initView, initListener, initBuilder and getStatusBarColor.
 */
public abstract class BaseActivity extends RxAppCompatActivity implements BaseUI {

    /**
     * Uses the shared hint string as the title; the dialog has no buttons and can be cancelled.
     */
    public void showCommonDialog(String msg) {
        showCommonDialog(getString(R.string.hint), msg);
    }

    public void showCommonDialog(String title,
                                 String msg
    ) {
        // Passing null for both button texts leaves the dialog with no buttons, so it can only be
        // closed by back or an outside tap.
        showMaterialDialog(true, title, msg, null, null, null, null);
    }

    public void showCommonDialog(String title,
                                 String msg,
                                 String positiveBtnText,
                                 String negativeText,
                                 View.OnClickListener positiveButtonClickListener,
                                 View.OnClickListener negativeButtonClickListener
    ) {
        showMaterialDialog(true, title, msg, positiveBtnText, negativeText
                , positiveButtonClickListener, negativeButtonClickListener);
    }

    public void showConfirmDialog(String title,
                                  String msg,
                                  String positiveBtnText,
                                  String negativeText,
                                  View.OnClickListener positiveButtonClickListener,
                                  View.OnClickListener negativeButtonClickListener
    ) {
        // Same as the cancelable variant except cancelable is false, so the user must press one of
        // the given buttons to close it.
        showMaterialDialog(false, title, msg, positiveBtnText, negativeText
                , positiveButtonClickListener, negativeButtonClickListener);
    }

    /**
     * Empty or null title, message or button text leaves that part out. A button whose text is
     * empty is omitted even when a listener is given, so that listener is never called.
     */
    private void showMaterialDialog(boolean cancelable,
                                    String title,
                                    String msg,
                                    String positiveBtnText,
                                    String negativeText,
                                    View.OnClickListener positiveButtonClickListener,
                                    View.OnClickListener negativeButtonClickListener) {
        // Dismisses any dialog already tracked in msgDialog, so only one dialog from these helpers
        // is on screen at a time.
        tryHideDialog();
        MaterialDialog.Builder msgDialogBuilder = new MaterialDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            msgDialogBuilder.title(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            msgDialogBuilder.content(msg);
        }
        if (!TextUtils.isEmpty(positiveBtnText)) {
            // The wrapper dismisses and clears msgDialog before calling the caller's listener, so
            // that listener may safely open a new dialog.
            View.OnClickListener mPositiveButtonClickListener = v -> {
                tryHideDialog();
                if (positiveButtonClickListener != null) {
                    positiveButtonClickListener.onClick(v);
                }
            };
            // The caller's listener receives a null View, because the dialog callback has no view
            // to pass on.
            msgDialogBuilder.positiveText(positiveBtnText)
                    .onPositive((dialog, which) -> mPositiveButtonClickListener.onClick(null));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            View.OnClickListener mNegativeButtonClickListener = v -> {
                tryHideDialog();
                if (negativeButtonClickListener != null) {
                    negativeButtonClickListener.onClick(v);
                }
            };
            msgDialogBuilder.negativeText(negativeText).onNegative((dialog, which) -> mNegativeButtonClickListener.onClick(null));
        }
        msgDialogBuilder.cancelable(cancelable);
        // Stores the shown dialog so that tryHideDialog and onDestroy can dismiss it later.
        msgDialog = msgDialogBuilder.show();
    }

    public void showConfirmDialog(String msg,
                                  String positiveBtnText,
                                  View.OnClickListener positiveButtonClickListener,
                                  final String negative,
                                  final View.OnClickListener negativeBtnClickListener
    ) {
        // Defaults to a cancelable dialog.
        showConfirmDialog(msg, positiveBtnText, positiveButtonClickListener
                , negative, negativeBtnClickListener, true);
    }

    /**
     * Unlike showMaterialDialog, the title here is always the hint string and the negative button
     * is tinted gray. Cancelability is applied after the dialog is shown.
     */
    public void showConfirmDialog(String msg,
                                  String positiveBtnText,
                                  View.OnClickListener positiveButtonClickListener,
                                  final String negative,
                                  final View.OnClickListener negativeBtnClickListener,
                                  boolean cancelable
    ) {
        tryHideDialog();
        MaterialDialog.Builder msgDialogBuilder = new MaterialDialog.Builder(getContext());
        msgDialogBuilder.title(getString(R.string.hint));
        if (!TextUtils.isEmpty(msg)) {
            msgDialogBuilder.content(msg);
        }
        if (!TextUtils.isEmpty(positiveBtnText)) {
            View.OnClickListener mPositiveButtonClickListener = v -> {
                tryHideDialog();
                if (positiveButtonClickListener != null) {
                    positiveButtonClickListener.onClick(v);
                }
            };
            msgDialogBuilder.positiveText(positiveBtnText)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            mPositiveButtonClickListener.onClick(null);
                        }
                    });
        }
        if (!TextUtils.isEmpty(negative)) {
            View.OnClickListener mNegativeButtonClickListener = v -> {
                tryHideDialog();
                if (negativeBtnClickListener != null) {
                    negativeBtnClickListener.onClick(v);
                }
            };
            // getColor(int) is used directly, so the color comes straight from the resource with
            // no theme applied.
            msgDialogBuilder.negativeColor(getResources().getColor(R.color.colorGrayBg))
                    .negativeText(negative).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    mNegativeButtonClickListener.onClick(null);
                }
            });
        }
        msgDialog = msgDialogBuilder.show();
        // setCancelable runs on the shown dialog, so it takes effect at once.
        msgDialog.setCancelable(cancelable);
    }

    /**
     * The one dialog owned by the helper methods, or null when none is showing.
     */
    private MaterialDialog msgDialog;

    /**
     * Dismisses and forgets the tracked dialog. A second call does nothing because the field is
     * nulled.
     */
    private void tryHideDialog() {
        if (msgDialog != null) {
            msgDialog.dismiss();
            msgDialog = null;
        }
    }

    /**
     * Request codes for startActivityForResult across the app. Each value must stay distinct from
     * the others in this class so onActivityResult can tell the flows apart.
     */
    public static final int REQUEST_CODE_SETTING = 10;
    public static final int REQUEST_CODE_LOGIN = 11;
    public static final int REQUEST_CODE_FORGOT = 12;
    public static final int REQUEST_CODE_MODIFY = 13;
    public static final int REQUEST_CODE_PAY = 14;
    public static final int REQUEST_CODE_SUBMIT = 15;
    public static final int REQUEST_CODE_REQUIRE_RECEIVER = 16;
    public static final int REQUEST_CODE_REQUIRE_SENDER = 17;
    public static final int REQUEST_CODE_REQUIRE_AUTH = 18;
    public static final int REQUEST_CODE_REQUIRE_PERMISSION_CALL = 19;
    public static final int REQUEST_CODE_REQUIRE_AUTO_AUTH = 27;
    public static final int REQUEST_CODE_BUY_AGAIN = 28;
    public static final int REQUEST_CODE_PREVIEW_PHOTO_DELETE = 29;
    public static final int REQUEST_CODE_YUYIN_ADDRESS = 30;
    public static final int REQUEST_CODE_GENERAL_BASIC = 31;

    //支持打印的几个界面使用的返回值，区分不同模板
    public static final int REQUEST_CODE_PICK = 23;
    /**
     * Together with REQUEST_CODE_PICK, these form three consecutive codes, 23 to 25, one per print
     * template.
     */
    public static final int REQUEST_CODE_PICK_A = 24;
    public static final int REQUEST_CODE_PICK_B = 25;

    /**
     * Codes for the Bluetooth enable request and the print flow. They sit between the general
     * codes and the pick codes and must not collide with either.
     */
    public static final int REQUEST_ENABLE_BT = 21;
    public static final int REQUEST_PRINT = 22;

    /**
     * Hook that runs after the annotation title is applied. Returning null makes initBar fall back
     * to a bare builder with only the context set, so the title mode and annotation title are
     * lost.
     */
    protected TitleManager.Builder initBuilder(@NonNull TitleManager.Builder builder) {
        return builder;
    }

    /**
     * Set in onCreate after setContentView and released in onDestroy.
     */
    protected Unbinder unbinder;
    //是否需要获取权限（需要定位的界面子类打开）
    private boolean isNeedCheck = false;
    //是否已经request过权限
    private boolean isHasCheck = false;
    /**
     * The permissions checked in onResume for location screens. The field is protected and not
     * final, so a subclass can replace the set before onResume runs.
     */
    protected String[] needPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
            , Manifest.permission.ACCESS_FINE_LOCATION
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
    /**
     * Compared in onRequestPermissionsResult to recognise the result of the request made by
     * checkPermissions.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * Fetched again on every onResume, so the field holds whatever instance XlNetApi returns at
     * that time.
     */
    public XlNetApi xlApi = XlNetApi.getInstance();
    private String TAG = "BaseActivity";

    /**
     * The translucent status flag is set before super.onCreate and setContentView so the window is
     * created with it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    , WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // The title mode is read from the intent extra keyed by the TitleMode class name, and
        // stays DEF_PAGE when the extra is absent.
        if (getIntent().hasExtra(TitleManager.TitleMode.class.getName())) {
            titleMode = (TitleManager.TitleMode) getIntent().getSerializableExtra(TitleManager.TitleMode.class.getName());
        }
        int layoutID;
        // When both a LayoutResID annotation and getLayout exist, the annotation wins. Without
        // either, the placeholder layout_disable is used.
        if (getClass().getAnnotation(LayoutResID.class) != null) {
            //开发者已经使用注解，那么就采用注解式（注解式生效，getLayout()将失效）
            layoutID = ((LayoutResID) getClass().getAnnotation(LayoutResID.class)).value();
        } else {
            layoutID = getLayout();
        }
        setContentView(layoutID);
        // Binding must follow setContentView, because ButterKnife looks up views in the layout
        // that is already set.
        unbinder = ButterKnife.bind(this);
        // Runs the subclass hooks only after views are bound, so init and initView can use
        // injected fields.
        initInternal();
    }

    /**
     * Default layout, used only when a subclass has neither the annotation nor an override.
     */
    @Override
    public int getLayout() {
        return R.layout.layout_disable;
    }

    /**
     * The order matters: init runs before the title bar is built, and initView, which tints the
     * status bar, runs after it.
     */
    private void initInternal() {
        init();
        initBar();
        initView();
        initListener();
    }

    /**
     * Defaults to DEF_PAGE. It is overwritten only in onCreate, so a later onNewIntent reuses the
     * mode read at creation.
     */
    private TitleManager.TitleMode titleMode = TitleManager.TitleMode.DEF_PAGE;
    private TitleManager mTitleManager;

    /**
     * The title comes from the TitleStringResID annotation when present; initBuilder can then
     * change or replace it.
     */
    private void initBar() {
        TitleManager.Builder builder = new TitleManager.Builder()
                .setContext(BaseActivity.this)
                .setMode(titleMode);
        if (getClass().getAnnotation(TitleStringResID.class) != null) {
            //开发者已经使用注解，那么就采用注解式标题
            builder.setTitle(getString(getClass()
                    .getAnnotation(TitleStringResID.class).value()));
        }
        builder = initBuilder(builder);
        if (builder == null) {
            builder = new TitleManager.Builder().setContext(BaseActivity.this);
        }
        // A build failure is only logged, so mTitleManager keeps its earlier value, null on first
        // build, and setCustomTitle then does nothing.
        try {
            mTitleManager = new TitleManager().build(builder);
        } catch (Exception e) {
            Loger.e(e.getMessage());
        }
    }

    /**
     * setIntent comes before initInternal, so the hooks see the new intent through getIntent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Runs all four setup hooks again on the existing views, without a new setContentView or
        // view binding.
        initInternal();
    }

    /**
     * Page tracking begins here and ends in onPause, under the class's simple name.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        StatService.trackBeginPage(this, getClass().getSimpleName());
        xlApi = XlNetApi.getInstance();
        // Location screens turn on the permission check and start a fresh location client on each
        // resume; onPause destroyed the previous one.
        if (this instanceof ActivityNeedLocation) {
            isNeedCheck = true;
            startLocation();
        }
        // The check runs only on API 23 or higher, only for a target SDK of 23 or higher, and only
        // until a request has been denied once. isHasCheck is set only on denial, so a fully
        // granted result lets the check run again on the next resume.
        if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {
            if (isNeedCheck) {
                if (!isHasCheck) {
                    checkPermissions(needPermissions);
                }
            }
        }
        //每个界面进来都要通知停止语音播放
        Intent itStop = new Intent(PlayAudioBroadCast.Companion.getACTION_PLAY_AUDIO_STOP());
        //显式指定接收广播的组件
        itStop.setComponent(new ComponentName("com.calrovio.express"
                , "com.calrovio.express.service.PlayAudioBroadCast"));
        // The intent names the receiver component explicitly and is sent from the application
        // context. Every screen that resumes asks for audio playback to stop.
        App.getContext().sendBroadcast(itStop);
    }

    /**
     * Destroying the location client here means location results are only delivered while the
     * screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
        StatService.trackEndPage(this, getClass().getSimpleName());
        destroyLocation();
    }

    /**
     * The tracked dialog is dismissed before the window goes away.
     */
    @Override
    protected void onDestroy() {
        tryHideDialog();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Only the listener is detached here, because onPause has normally destroyed the client
        // already.
        if (null != locationClient) {
            locationClient.setLocationListener(null);
            locationClient = null;
        }
        super.onDestroy();
        // Called after super.onDestroy, once the activity is fully torn down.
        App.watchLeak(this);
    }

    /**
     * Return -1 to leave the status bar untinted; see initView.
     */
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.colorBlack);
    }

    @Override
    public void init() {

    }

    /**
     * 设置该界面是否需要获取6.0以上权限
     */
    public void setIsNeedCheck(boolean flag) {
        // Only matters on API 23 and higher. onResume sets it to true again for
        // ActivityNeedLocation screens, so clearing it has no effect there.
        this.isNeedCheck = flag;
    }

    /**
     * Subclasses that override this should call super to keep the status bar tint.
     */
    @Override
    public void initView() {
        int color = getStatusBarColor();
        // -1 means no tint, which leaves the translucent bar from onCreate as it is. Alpha 0 makes
        // the tint fully opaque.
        if (color != -1) {
            StatusBarUtil.setColor(this, color, 0);
        }
    }

    @Override
    public void initListener() {

    }

    public void saveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    public void restoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * The hook only receives non-null bundles.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (null != outState) {
            saveInstanceState(outState, outPersistentState);
        }
    }

    /**
     * Forwards a non-null bundle to restoreInstanceState after the framework has restored its own
     * view state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (null != savedInstanceState) {
            restoreInstanceState(savedInstanceState);
        }
    }

    /**
     * 添加fragment
     *
     * @param layout   被替换的fragment位置
     * @param fragment 替换的fragment
     */
    @SuppressLint("CommitTransaction")
    public void addFragment(int layout, Fragment fragment) {
        addFragment(layout, fragment, false);
    }

    /**
     * When isSave is true, Back pops this replacement and shows the previous fragment. When it is
     * false, Back closes the activity instead.
     */
    @SuppressLint("CommitTransaction")
    public void addFragment(int layout, Fragment fragment, boolean isSave) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes every fragment currently in that container before adding the new one.
        transaction.replace(layout, fragment);
        if (isSave) {
            transaction.addToBackStack(null);
        }
        // Commits even after the state has been saved, so the transaction is not rejected late in
        // the lifecycle, though it may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 自行设置根据需求申请的权限数组
     */
    private void checkPermissions(String... permissions) {
        // requestPermissions is looked up and called by reflection. Any failure is logged and no
        // request is made.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    // Only the denied subset is requested. If everything is granted, no system
                    // prompt appears.
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, PERMISSION_REQUEST_CODE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Loger.e(e.getMessage());
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Below API 23, or for a target SDK below 23, the list comes back empty.
        List<String> needRequestPermissonList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                // A reflection failure on any permission ends the loop, and the list holds only
                // the permissions checked before it.
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = getClass().
                            getMethod("shouldShowRequestPermissionRationale",
                                    new Class[]{String.class});
                    // A permission is added when it is not granted, or when the system says a
                    // rationale should be shown. The rationale case normally follows an earlier
                    // denial.
                    if (((Integer) checkSelfMethod.invoke(this, perm)) != PackageManager.PERMISSION_GRANTED
                            || ((Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm))) {
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Never null; empty means nothing to request.
        return needRequestPermissonList;
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Ignores results from any other request code.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array counts as granted, so a cancelled request shows no dialog and
            // leaves isHasCheck false.
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog("定位服务、读写文件、获取手机状态");
                isHasCheck = true;
            }
        }
    }

    /**
     * Returns false as soon as one result is not PERMISSION_GRANTED. For example, {GRANTED,
     * DENIED} gives false.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * ACTION_CALL dials directly with no dialer screen, once the user confirms.
     */
    @SuppressLint("MissingPermission")
    protected void showCallConfirm(String tel) {
        String mostrtring = "是否拨打" + tel + "？";
        String agree = "是";
        String disAgree = "否";
        // Uses the cancelable confirm dialog, with no listener on the refusal button.
        showConfirmDialog(mostrtring
                , agree, v -> {
                    try {
                        // The number is appended to tel: exactly as given.
                        Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                        intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentPhone);
                    } catch (Exception e) {
                        // Any exception from startActivity, such as a missing call permission, is
                        // shown as a toast with its message.
                        ToastUtil.shortShow(e.getMessage());
                    }
                }
                , disAgree, null);
    }

    /**
     * Maps a permission constant to a readable label. The caller in onRequestPermissionsResult
     * passes a combined description rather than a constant, so that call falls into the default
     * branch and is shown as it is.
     */
    private void showMissingPermissionDialog(@NonNull String permission) {
        String hintStr;
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                hintStr = "定位服务";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                hintStr = "定位服务";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                hintStr = "修改文件";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                hintStr = "读取文件";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                hintStr = "获取手机信息";
                break;
            default:
                hintStr = permission;
        }
        // The dialog is not cancelable: Settings opens this app's details page, and Cancel
        // finishes the activity.
        showMaterialDialog(false, getString(R.string.hint)
                , "您需要开启权限：" + hintStr
                , getString(R.string.setting)
                , getString(R.string.cancel)
                , sure -> startAppSettings()
                , cancel -> finish()
        );
    }

    /**
     * The package: URI selects this app's own details page in system settings.
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * Does nothing if the title bar failed to build in initBar.
     */
    protected void setCustomTitle(String title) {
        if (mTitleManager != null) {
            mTitleManager.getModule().setTitle(title);
        }
    }


    //定位相关-------------------------------------------------------------------------------------
    private AMapLocationClient locationClient = null;

    /**
     * Cached by doLocation and cleared by destroyLocation, so each new client after a destroy gets
     * a fresh default option.
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * Used from onResume, with no extra listener, only to refresh App.UserLocation.
     */
    private void startLocation() {
        doLocation(null);
    }

    /**
     * Always builds a new client and stores it in locationClient. Callers other than onResume go
     * through requireLocation, which destroys any running client first.
     */
    private void doLocation(AMapLocationListener listener) {
        //初始化定位客户端
        locationClient = new AMapLocationClient(this);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        //设置定位监听
        locationClient.setLocationListener(aMapLocation -> {
            // The caller's listener runs before the shared location is updated.
            if (listener != null) {
                listener.onLocationChanged(aMapLocation);
            }
            // Stores the result globally and tells other components through the update broadcast.
            App.UserLocation = aMapLocation;
            App.getContext().sendBroadcast(new Intent("com.calrovio.express.notification.update"));
            Loger.i("结束定位");
            // Stops after the first result, so although the option asks for 2-second continuous
            // updates, each start yields a single fix.
            stopLocation();
        });
        //设置定位参数
        if (locationOption == null) {
            locationOption = getDefaultOption();
        }
        // Applies the cached option, which replaces the default set just above. The two are the
        // same unless getDefaultOption is overridden to return different settings on each call.
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * stopLocation keeps the client so it can be started again; destroyLocation releases it.
     */
    private void stopLocation() {
        if (locationClient != null) {
            // 停止定位
            locationClient.stopLocation();
        }
    }

    /**
     * Lets a subclass get a one-time location result; the listener is called once, just before the
     * client stops.
     */
    protected void requireLocation(AMapLocationListener listener) {
        // Destroys the running client before a new one is built for this listener.
        destroyLocation();
        doLocation(listener);
    }

    /**
     * Also clears the cached option, so the next doLocation builds its settings from
     * getDefaultOption again.
     */
    private void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * 默认的定位参数
     */
    protected AMapLocationClientOption getDefaultOption() {
        // Subclasses can override this to change accuracy, timeout or interval for both onResume
        // and requireLocation.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间为30秒
        mOption.setInterval(2000);//可选，设置定位间隔为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选，设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setMockEnable(true);//可选，设置是否允许模拟位置
        return mOption;
    }
    //END定位相关-------------------------------------------------------------------------------------

    private boolean playingTipsFlag;

    /**
     * The tip text is shown as a toast or inside tipsView, never both.
     */
    protected final void playTitleHint(String content, TextView tipsView) {
        // A null tipsView always leads to a toast, whatever the result of the string test.
        if (!"dev-host.example".startsWith("super man") || tipsView == null) {
            ToastUtil.show(content);
        } else {
            tipsView.setText(content);
            // The text is updated at once, but no second animation starts while one is running, so
            // a new message shows for the rest of the current run.
            if (!playingTipsFlag) {
                AnimatorSet animatorSet = BaseUIHelper.createTipAnimator(tipsView);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        tipsView.setVisibility(View.VISIBLE);
                        // The flag is set when the animation starts and cleared when it ends.
                        // Cancellation leaves it unchanged, so a cancelled run keeps blocking new
                        // animations.
                        playingTipsFlag = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        tipsView.setVisibility(View.INVISIBLE);
                        playingTipsFlag = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
            }
        }

    }
}
