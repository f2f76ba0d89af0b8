/*
 * Runs the launch screen. It starts a background service, asks for runtime permissions, and waits
 * until three sources have all emitted: the end of the permission flow, a two-second minimum
 * delay, and a network and statistics setup delayed by one second. Then, or earlier if the icon is
 * tapped once the permission flow is over, splashEnd checks the install-unknown-apps permission on
 * newer systems, and autoLogin either logs in with the stored credentials and opens MainActivity
 * or opens LoginActivity. The timer path, the icon tap and the permission callbacks share the jump
 * flag and the volatile permissionTaskEnd flag.
 */
package com.calrovio.express.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatService;
import com.calrovio.express.R;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.app.App;
import com.calrovio.express.model.User;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.prefs.TagAliasOperatorHelper;
import com.calrovio.express.service.FrontService;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.util.Constants;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.MD5Utils;
import net.gtr.framework.util.NetUtil;

public class SplashActivity extends BaseActivity {
    /**
     * Set once navigation has begun; the icon tap and the splash observer both return early when
     * it is already set, so the second of those two paths does nothing.
     */
    boolean jump = false;
    @BindView(R.id.ivAppIcon)
    View ivAppIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Loger.d("AudioService start");
        // The service is started first, so it runs even if the user is later sent to login or the
        // activity finishes during the permission step.
        initAudio();

        // Debug-only feedback: a 200 ms vibration when the build is flagged for a particular
        // developer.
        if (Constants.isDebugBy(Constants.Developer.GongZhiHui)) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        }
        // Tapping the icon skips the remaining wait, but only after the permission flow has ended;
        // a tap while permissions are pending, or after navigation has started, is ignored.
        ivAppIcon.setOnClickListener(v -> {
            if (jump || !permissionTaskEnd) {
                return;
            }
            jump = true;
            splashEnd();
        });
    }


    //初始化声音采集器服务
    private void initAudio() {
        Loger.i("start AudioService");
        startService(new Intent(getContext(), FrontService.class));
    }

    /**
     * Registers the current user's uuid as the push alias, so App.getUser must already hold the
     * logged-in user; autoLogin sets it before calling this.
     */
    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        TagAliasOperatorHelper.sequence++;
        JPushInterface.setAlias(this, TagAliasOperatorHelper.sequence, App.getUser().getUuid());
    }

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, getResources().getColor(android.R.color.transparent));
        RxPermissions rxPermission = new RxPermissions(this);
        // Waits one second, then creates the XlNetApi singleton and starts the statistics service;
        // its boolean is the only zipped value that can be false.
        Observable<Boolean> initTask = Observable.just(true).delay(1, TimeUnit.SECONDS).map(aBoolean -> {
            XlNetApi.getInstance();//实例初始化
            return StatService.startStatService(SplashActivity.this, null, "3.3.1");
        });
        // requestEach emits one Permission per requested name and then completes; the observer
        // collects the denied ones that appear in must().
        rxPermission
                .requestEach(getNeedPermissions())
                .subscribe(new ProgressObserverImplementation<Permission>(this) {
                    private List<Permission> needAdd;

                    @Override
                    protected void onBegin() {
                        super.onBegin();
                        needAdd = new ArrayList<>();
                    }

                    // The subset of requested permissions without which the app will not continue;
                    // denied permissions outside this list are ignored.
                    private ArrayList<String> must() {
                        ArrayList<String> permissionList = new ArrayList<>();
                        permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
                        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
                        permissionList.add(Manifest.permission.CAMERA);
                        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                        return permissionList;
                    }

                    @Override
                    public void onNext(Permission s) {
                        super.onNext(s);
                        //简单说一下它的原理，应用第一次请求权限应该肯定是false，你可以请求了。
                        //之后如果用户拒绝拒绝了，则返回true，可以再次请求权限
                        //如果你点了不再询问，或者设置禁止权限，则永远返回false了
                        if (s.granted) {
                            //获取了此权限
                        } else {
                            // Both branches do the same thing: a required permission counts as
                            // missing whether the user only denied it or also chose not to be
                            // asked again.
                            if (s.shouldShowRequestPermissionRationale) {
                                //拒绝了此权限，但是没有选择不再询问
                                if (must().contains(s.name)) {
                                    needAdd.add(s);
                                }
                            } else {
                                //禁止了此权限，点击了不再询问
                                if (must().contains(s.name)) {
                                    needAdd.add(s);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On error the flag is still set, so the polling loop in permissionTask
                        // ends and the splash does not hang.
                        permissionTaskEnd = true;
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // With nothing required missing, the wait simply ends; otherwise the
                        // dialog message lists the names, e.g. two missing names give
                        // "name1、name2、" before the closing text, and either button ends the wait
                        // and closes the activity.
                        if (needAdd.isEmpty()) {
                            permissionTaskEnd = true;
                        } else {
                            StringBuilder msg = new StringBuilder();
                            msg.append("您需要在设置中允许");
                            for (Permission p : needAdd) {
                                msg.append(p.name).append("、");
                            }
                            msg.append("的权限后才能使用app");
                            showCommonDialog(getString(R.string.hint), msg.toString(), getString(R.string.sure), getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionTaskEnd = true;
                                    finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    permissionTaskEnd = true;
                                    finish();
                                }
                            });

                        }
                    }
                });

        Observable<Boolean> permissionTask = Observable.just(true).map(new Function<Boolean, Boolean>() {
            @Override
            public Boolean apply(Boolean aBoolean) throws Exception {
                // Polls the shared flag every 200 ms, blocking the thread that runs this map until
                // a permission callback sets it.
                while (!permissionTaskEnd) {
                    Loger.d("权限申请结束？ " + permissionTaskEnd);
                    Thread.sleep(200);
                }
                return true;
            }
        });
        // Keeps the splash up for at least two seconds even when all permissions are already
        // granted.
        Observable<Boolean> delayTask = Observable.just(true).delay(2000L, TimeUnit.MILLISECONDS);
        // zip emits once, after the slowest of the three sources; permission and delay are always
        // true, so the combined value equals the statistics start result.
        Observable<Boolean> splashObservable = Observable.zip(permissionTask, delayTask, initTask, (permission, delay, init) -> permission && delay && init);
        Observer<Boolean> splashObserver = new ProgressObserverImplementation<Boolean>(this) {
            @Override
            public void onNext(Boolean s) {
                super.onNext(s);
                Loger.d("MTA初始化成功?" + s);


                // Crash collection is turned off and the session timeout set (1000 * 60 * 30 =
                // 1,800,000 ms, 30 minutes) only when statistics started; navigation follows
                // either way.
                if (s) {
                    StatCrashReporter crashReporter = StatCrashReporter.getStatCrashReporter(getApplicationContext());
                    //关闭收集崩溃信息功能
                    crashReporter.setJavaCrashHandlerStatus(false);
                    StatConfig.setSessionTimoutMillis(1000 * 60 * 30);//单位毫秒
                }
                if (!jump) {
                    jump = true;
                    splashEnd();
                }
            }
        }.setShow(false);
        RxHelper.bindOnUI(splashObservable, splashObserver);
    }

    /**
     * Written by the permission callbacks and read by the polling loop, which may run on another
     * thread; volatile makes the write visible to that loop.
     */
    private volatile boolean permissionTaskEnd = false;

    /**
     * Twelve fixed names, plus the install-packages permission on API 24 and above except for one
     * manufacturer, giving 13 names in that case.
     */
    private String[] getNeedPermissions() {
        ArrayList<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.BLUETOOTH);
        permissionList.add(Manifest.permission.BLUETOOTH_ADMIN);
        permissionList.add(Manifest.permission.GET_ACCOUNTS);
        permissionList.add(Manifest.permission.READ_PHONE_STATE);
        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionList.add(Manifest.permission.RECORD_AUDIO);
        permissionList.add(Manifest.permission.WAKE_LOCK);
        permissionList.add(Manifest.permission.CAMERA);
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionList.add(Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS);
        permissionList.add(Manifest.permission.WRITE_SETTINGS);
        if (Build.VERSION.SDK_INT >= 24 && !"Xiaomi".equals(Build.MANUFACTURER)) {
            permissionList.add("android.permission.REQUEST_INSTALL_PACKAGES");
        }
        String[] permissions = new String[permissionList.size()];
        // toArray fills the presized array and returns it, so permissions and permissions1 are the
        // same array.
        String[] permissions1 = permissionList.toArray(permissions);
        Loger.e("permissions:" + permissions1.length);
        return permissions1;
    }

    /**
     * On API 26 and above (again excluding one manufacturer) the app must be allowed to install
     * packages; without it, a non-cancelable dialog sends the user to settings and login waits for
     * onActivityResult.
     */
    private void splashEnd() {

        if (Build.VERSION.SDK_INT >= 26 && !"Xiaomi".equals(Build.MANUFACTURER)) {
            //8.0及以上
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                //提示用户开启权限
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限");
                builder.setNegativeButton(android.R.string.ok, (dialog, which) -> {
                    startInstallPermissionSettingActivity();
                    dialog.dismiss();
                });
                builder.setCancelable(false);
                // Kept in a field so onActivityResult can show it again if the user comes back
                // without granting the permission.
                dialog = builder.create();
                dialog.show();
            } else {
                autoLogin();
            }
        } else {
            autoLogin();
        }
    }

    private int REQUEST_CODE_PERMISSION = 1008;
    AlertDialog dialog;

    @Override
    public int getLayout() {
        return R.layout.activity_splash;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, REQUEST_CODE_PERMISSION);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from settings re-checks the permission: still missing re-shows the dialog,
        // granted dismisses it and continues to autoLogin.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            if (Build.VERSION.SDK_INT >= 26) {
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    autoLogin();
                }
            }
        }
    }

    /**
     * 自动登录逻辑
     */
    private void autoLogin() {
        // A missing stored account or password, or no network, skips the request and goes straight
        // to LoginActivity.
        if (TextUtils.isEmpty(App.getUser().getLoginAccount()) || TextUtils.isEmpty(App.getUser().getLoginPassWord()) || !NetUtil.isConnected(getContext())) {
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
            finish();
            return;
        }
        // The password sent is the stored password passed through MD5Utils.decode32 and
        // upper-cased.
        XLHttpCommonRequest request = new XLHttpCommonRequest()
                .put("username", App.getUser().getLoginAccount())
                .put("password", MD5Utils.decode32(App.getUser().getLoginPassWord()).toUpperCase());
        // The returned User replaces App's user, but the stored account and password are copied
        // onto it first, so the next launch can log in automatically again.
        RxHelper.bindOnUI(xlApi.login(request).map(new Function<User, User>() {
            @Override
            public User apply(User user) throws Exception {
                user.setLoginData(App.getUser().getLoginAccount(), App.getUser().getLoginPassWord());
                App.setUser(user);
                return user;
            }
        }), new ProgressObserverImplementation<User>(this) {
            @Override
            public void onNext(User user) {
                super.onNext(user);
                // initJPush reads the uuid from App.getUser, which the map above has already
                // replaced with the logged-in user.
                App.startForegroundService(SplashActivity.this);
                //开启新页面埋点
                StatService.trackCustomKVEvent(SplashActivity.this.getBaseContext(), "homepage", null);
                //初始化极光推送
                initJPush();
                //跳转
                startActivity(new Intent(getContext(), MainActivity.class));
                finish();
            }

            @Override
            public void onError(Throwable t) {
                // Any login failure falls back to the manual login screen and closes the splash.
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            }
        }.setShow(false));

    }

}
