/*
 * Home screen activity: it shows per-state order counters, a rotating ad banner and a work-state
 * switch, and it routes taps on its tiles, drawer entries, scanner broadcasts and bus events to
 * other screens. Data arrives through performRefresh, which zips a state-info request with an
 * ad-list request and renders both. It also arrives through setExpressStaffOnline, which changes
 * the work state on the server. The holiday flag on App.getUser() is the shared state that decides
 * whether the six operation tiles are enabled and whether taps on them go ahead.
 * needRequireStateInfoMap links navigation to the lifecycle: leaving for some screens sets it, so
 * onResume refreshes again on return. Most screens open through startTitleActivity or
 * startTitleActivityForResult, which add a TitleManager.TitleMode extra when the intent has none.
 */
package com.calrovio.express.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaeger.library.StatusBarUtil;
import com.kyleduo.switchbutton.SwitchButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.tencent.stat.StatService;
import com.calrovio.express.R;
import com.calrovio.express.api.RxBus;
import com.calrovio.express.app.App;
import com.calrovio.express.app.AppConfig;
import com.calrovio.express.model.Advise;
import com.calrovio.express.model.Order;
import com.calrovio.express.model.RxBusMessage;
import com.calrovio.express.model.StateInfoMap;
import com.calrovio.express.model.ToastBean;
import com.calrovio.express.model.User;
import com.calrovio.express.model.requset.ExpressStatusBean;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.model.response.calrovio.ServerStaffInfo;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.activity.courier.CourierListActivity;
import com.calrovio.express.ui.activity.other.AppInfoActivity;
import com.calrovio.express.ui.activity.other.H5Activity;
import com.calrovio.express.ui.activity.yuyin.YuYinActivity;
import com.calrovio.express.ui.fragment.DisableFragment;
import com.calrovio.express.ui.fragment.OrderListFragment;
import com.calrovio.express.ui.fragment.OrderType;
import com.calrovio.express.util.Global;
import com.calrovio.express.util.JudgeUtil;
import com.calrovio.express.util.ScanRoute;
import com.calrovio.express.util.SnackbarUtils;
import com.calrovio.express.util.Util;
import com.calrovio.express.view.TitleManager;
import com.calrovio.express.widget.PercentCallback;
import com.calrovio.express.widget.PercentClassicHeader;
import com.calrovio.express.widget.PercentPhoenixHeader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.gtr.framework.app.LayoutResID;
import net.gtr.framework.exception.IgnoreShowError;
import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.AndroidUtils;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

import org.json.JSONObject;

@LayoutResID(R.layout.activity_main_beta)
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Time in milliseconds of the back press that last showed the exit hint. It starts at zero, so
     * the first press always takes the hint branch.
     */
    long onBackPressedTime = 0;
    /**
     * Its START side holds navigationView. onClick waits for it to close before navigating, and
     * onBackPressed closes it before any exit handling.
     */
    @BindView(R.id.root_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.navigation)
    NavigationView navigationView;
    @BindView(R.id.ivMainBar)
    ImageView ivMainBar;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rootview)
    View rootView;
    /**
     * After 20 taps, counted down in len, it opens AppInfoActivity.
     */
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    /**
     * Work-state switch. Touch never flips it directly. It is only set with setCheckedNoEvent from
     * the cached flag or from server results, so no change listener fires.
     */
    @BindView(R.id.holidayFlagView)
    SwitchButton holidayFlagView;
    /**
     * Faded by the refresh header's percent callback while the list is pulled down.
     */
    @BindView(R.id.order_search_layout_main)
    View searchLayoutMain;
    /**
     * 圆点
     */
    private View tvDot;
    @BindView(R.id.ivVoiceCenter)
    ImageView ivVoiceCenter;
    /**
     * 接单view
     */
    @BindView(R.id.viewAccept)
    View viewAccept;
    @BindView(R.id.ivAccept)
    ImageView ivAccept;
    @BindView(R.id.tvAccept)
    TextView tvAccept;
    /**
     * 打印view
     */
    @BindView(R.id.viewPrint)
    View viewPrint;
    @BindView(R.id.ivPrint)
    ImageView ivPrint;
    @BindView(R.id.tvPrint)
    TextView tvPrint;
    /**
     * 递交订单
     */
    @BindView(R.id.viewSubmit)
    View viewSubmit;
    @BindView(R.id.ivOrder)
    ImageView ivOrder;

    /**
     * 入库操作
     */
    @BindView(R.id.viewInput)
    View viewInput;
    @BindView(R.id.ivInput)
    ImageView ivInput;

    /**
     * 出库操作
     */
    @BindView(R.id.viewOutput)
    View viewOutput;
    @BindView(R.id.ivOutput)
    ImageView ivOutput;

    /**
     * 消息中心
     */
    @BindView(R.id.viewMessage)
    View viewMessage;
    @BindView(R.id.ivMessage)
    ImageView ivMessage;
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    /**
     * 扫描按钮
     */
    @BindView(R.id.ivScan)
    View ivScan;
    @BindView(R.id.ivMe)
    ImageView ivMe;
    /**
     * Avatar in the drawer header. Assigned in initMenuHeaderView and reloaded when the user-info
     * screen returns with request code 13.
     */
    private ImageView ivHeader;
    /**
     * 搜索栏
     */
    @BindView(R.id.ivOrderSearch)
    View ivSearch;
    @BindView(R.id.tvOrderSearch)
    View tvSearch;
    @BindView(R.id.tvWelcome)
    TextView tvWelcome;
    @BindView(R.id.tvLocation)
    TextView tvLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // First load of counters and banner. Once its onBegin has run, needRequireStateInfoMap is
        // false, so onResume only repeats the request if this one fails or a later navigation sets
        // the flag again.
        performRefresh();
        checkShowReleaseNote();
        checkShowAudioNote();
    }

    private void checkShowAudioNote() {
        // The flag defaults to true and is stored as false below, so later calls skip the volume
        // check while that stored value remains.
        Boolean needShowAudioNote = AppConfig.getInstance().getSerializable(AppConfig.Filed.ShowAudioNote, Boolean.class, true);
        if (needShowAudioNote) {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            assert audioManager != null;
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Both volumes are floats, so the ratio is not truncated. A current volume of 2 out of
            // 15 gives about 0.13, which is below 0.2, so the dialog shows; 3 out of 15 gives
            // exactly 0.2 and shows nothing.
            float percent = currentVolume / maxVolume;
            if (percent < 0.2) {
                new MaterialDialog.Builder(getContext())
                        .title(getContext().getString(R.string.hint))
                        .content("媒体音量过低，请调高")
                        .positiveText(getContext().getString(R.string.sure))
                        .onPositive((dialog1, which) -> dialog1.dismiss()).show();
            }
            // Stored as false whether or not the dialog appeared, so a normal volume on the first
            // check also suppresses later checks.
            AppConfig.getInstance().commitSerializable(AppConfig.Filed.ShowAudioNote, false);
        }
    }


    /**
     * Opens a screen chosen by the launching intent's "itemIndex" extra: 1 is the accept list, 2
     * the print list, 4 messages and 5 search. 0, 3 and any other value open nothing. It runs at
     * the end of initListener, after the bus is set up.
     */
    private void processExtraData() {
        if (getIntent() != null) {
            if (getIntent().hasExtra("itemIndex")) {
                int itemIndex = getIntent().getIntExtra("itemIndex", 0);
                switch (itemIndex) {
                    case 0:
                        break;
                    case 1:
                        goAccept();
                        break;
                    case 2:
                        goPrint();
                        break;
                    case 4:
                        goMessage();
                        break;
                    case 5:
                        goSearch();
                        break;
                }
            }
        }
    }

    private void checkShowReleaseNote() {
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    @Override
    public void initView() {
        super.initView();

        tvVersion.setVisibility(View.VISIBLE);
        // The text is only spaces, so the view takes up room and receives taps without showing any
        // version string.
        tvVersion.setText(String.format("%s", "        "));
        //连续点击20次进入应用信息页
        tvVersion.setOnClickListener(v -> {
            // len counts down from 20. The twentieth tap brings it to 0, which resets it to 20 and
            // opens AppInfoActivity, so each further run of 20 taps opens it again.
            len--;
            if (len == 0) {
                len = 20;
                Intent intent = new Intent(getBaseContext(), AppInfoActivity.class);
                startActivity(intent);
            }
        });
        initMenuHeaderView();
        // Shows the cached holiday flag until performRefresh replaces it with the server's rest
        // flag.
        holidayFlagView.setCheckedNoEvent(App.getUser().isHolidayFlag());

        tvWelcome.setText(getString(R.string.home_welcome, App.getUser().getNameWithTagName()));
        tvLocation.setText(App.getUser().getOrgName());
        // A custom header is installed only when App.isSupportNewFresh() is true; otherwise the
        // layout keeps its own header.
        if (App.isSupportNewFresh()) {
            DefaultRefreshHeaderCreater creator = (context, layout) -> {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                //下拉时逐渐隐藏搜索栏
                PercentCallback callback = percent -> {
                    // Scaling by 5 hides the search bar by a fifth of the header's pull. A percent
                    // of 0.1 gives alpha 0.5, 0.2 gives alpha 0, and anything above stays at 0.
                    float percentAcc = percent * 5;

                    if (percentAcc > 1) {
                        searchLayoutMain.setAlpha(0f);
                    } else {
                        searchLayoutMain.setAlpha(1.0f - percentAcc);
                    }
                };
                RefreshHeader refreshHeader;
                // If building PercentPhoenixHeader throws anything, including an Error, the
                // classic header with the same callback is used instead, so a header is always
                // returned.
                try {
                    refreshHeader = new PercentPhoenixHeader(context).setPercentCallback(callback);
                } catch (Throwable e) {
                    refreshHeader = new PercentClassicHeader(context).setPercentCallback(callback);
                }
                return refreshHeader;
            };
            // The creator is called directly rather than registered as a global default, so it
            // affects only this refreshLayout.
            RefreshHeader header = creator.createRefreshHeader(getContext(), refreshLayout);
            refreshLayout.setRefreshHeader(header);
        }
        // Pull-to-refresh reuses performRefresh; its onRelease stops the spinner.
        refreshLayout.setOnRefreshListener(refreshLayout -> performRefresh());
        setExpressStatusView(App.getUser().isHolidayFlag());
    }

    /**
     * true enables all six tiles with their normal icons. false disables them and swaps in the
     * disable icons. Disabled views deliver no clicks.
     */
    private void setExpressStatusView(boolean result) {
        View[] viewArray = new View[]{viewPrint, viewAccept, viewSubmit,
                viewInput, viewOutput, viewMessage};

        if (result) {
            ivAccept.setImageResource(R.mipmap.main_accept);
            ivPrint.setImageResource(R.mipmap.main_print);
            ivOrder.setImageResource(R.mipmap.main_order);
            ivInput.setImageResource(R.mipmap.main_input);
            ivOutput.setImageResource(R.mipmap.main_output);
            ivMessage.setImageResource(R.mipmap.main_msg);

            for (View view : viewArray) {
                view.setEnabled(true);
            }
        } else {
            for (View view : viewArray) {
                view.setEnabled(false);
            }
            ivAccept.setImageResource(R.mipmap.main_accept_disable);
            ivPrint.setImageResource(R.mipmap.main_print_disable);
            ivOrder.setImageResource(R.mipmap.main_order_disable);
            ivInput.setImageResource(R.mipmap.main_input_disable);
            ivOutput.setImageResource(R.mipmap.main_output_disable);
            ivMessage.setImageResource(R.mipmap.main_msg_disable);
        }
    }

    /**
     * A null map changes nothing. A zero count leaves its badge text empty instead of showing "0";
     * for example, a preAccept of 3 shows "3" and a preAccept of 0 shows "".
     */
    private void renderStateInfo(@Nullable StateInfoMap stateInfoMap) {

        if (stateInfoMap != null) {
            if (stateInfoMap.getPreAccept() != 0) {
                tvAccept.setText(String.valueOf(stateInfoMap.getPreAccept()));
            } else {
                tvAccept.setText("");
            }
            if (stateInfoMap.getBeforePrint() != 0) {
                tvPrint.setText(String.valueOf(stateInfoMap.getBeforePrint()));
            } else {
                tvPrint.setText("");
            }
            if (stateInfoMap.getMessageSize() != 0) {
                tvMessage.setText(String.valueOf(stateInfoMap.getMessageSize()));
            } else {
                tvMessage.setText("");
            }
            // isFirstNotification is set before the check and reset only in onDestroy, so the push
            // prompt is considered once per activity instance, on the first non-null state map.
            if (!isFirstNotification) {
                isFirstNotification = true;
                // The dialog shows when closePush is anything other than "1", or when it is "1"
                // and Util.getNotificationManager() returns false. Only closePush "1" together
                // with a true result stays silent.
                boolean needToSetting = "1".equals(stateInfoMap.getClosePush()) && !Util.getNotificationManager();
                if (!"1".equals(stateInfoMap.getClosePush()) || needToSetting) {
                    showConfirmDialog(getResources().getString(R.string.push_setting_close)
                            , getResources().getString(R.string.go_to_setting)
                            , v -> startActivity(new Intent(this, SettingActivity.class))
                            , getResources().getString(R.string.known), v -> {
                            }, false);
                }
            }
        }
    }

    /**
     * When true, the next onResume calls performRefresh. performRefresh's onBegin clears it. A
     * refresh failure, the drawer menu listener and going to the accept, print, message or submit
     * screens set it again.
     */
    private boolean needRequireStateInfoMap = true;
    /**
     * Becomes true once renderStateInfo has evaluated the push-setting prompt; onDestroy resets
     * it.
     */
    private boolean isFirstNotification = false;

    private void performRefresh() {
        // State counters and rest flag, requested with the current user's uuid.
        Observable<StateInfoMap> observableGetStateInfo = xlApi.requireStateInfoMap(new XLHttpCommonRequest().putObject(App.getUser().getUuid()));
        // The JSON body is filled inside flatMap, so the type, organisation number and state
        // fields are put when the stream is subscribed, using the user's org number at that time.
        Observable<List<Advise>> observableGetBannerAdvise = Observable.just(new JSONObject())
                .flatMap(jsonObject -> {
                    jsonObject.put("typeID", "axlCourierApp");
                    jsonObject.put("orgNo", App.getUser().getOrgNo());
                    jsonObject.put("stateID", "1");

                    return xlApi.requireAdList(new XLHttpCommonRequest().put("object", jsonObject));
                });

        // zip emits one RefreshResponse only after both requests have emitted. If either request
        // fails, onError runs and nothing is rendered.
        Observable<RefreshResponse> observable = Observable.zip(observableGetStateInfo, observableGetBannerAdvise, (stateInfo, adviseList) -> new RefreshResponse(stateInfo, adviseList));
        Observer<RefreshResponse> observer = new ProgressObserverImplementation<RefreshResponse>(this) {
            @Override
            protected void onBegin() {
                // Cleared as the request starts, so an onResume during the request does not start
                // a second one. onError sets it back.
                needRequireStateInfoMap = false;
                super.onBegin();
                renderStateInfo(null);
            }

            // Configures and starts the banner only when the ad list differs from imagesCache, so
            // a refresh with the same ads does not restart the rotation.
            private void renderBanner(List<Advise> images) {
                // Compared with List.equals, which relies on Advise.equals element by element. An
                // unequal list replaces the cache contents before the banner is rebuilt.
                if (!imagesCache.equals(images)) {
                    imagesCache.clear();
                    imagesCache.addAll(images);
                    banner.setBannerStyle(1);
                    banner.setIndicatorGravity(6);
                    //设置图片加载器
                    banner.setImageLoader(new GlideImageLoader());
                    //设置图片集合
                    banner.setImages(images);
                    //设置banner动画效果
                    banner.setBannerAnimation(Transformer.Default);
                    //设置自动轮播
                    banner.isAutoPlay(true);
                    //设置轮播时间
                    banner.setDelayTime(3000);
                    //设置图片点击事件
                    banner.setOnBannerListener(position -> {
                        // Reads from the list captured for this configuration. An ad with an empty
                        // or null content URL does nothing; otherwise the URL is opened as intent
                        // data in H5Activity.
                        String url = (images.get(position).geContentUrl());
                        if (!TextUtils.isEmpty(url)) {
                            Loger.i("onBannerClick " + url);
                            Intent intent = new Intent(getContext(), H5Activity.class);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    });
                    //banner设置方法全部调用完毕时最后调用
                    banner.setIndicatorGravity(6);
                    banner.start();
                }
            }

            @Override
            public void onNext(RefreshResponse refreshResponse) {
                super.onNext(refreshResponse);
                // A rest flag of "0" turns the holiday flag on, which enables the tiles. Any other
                // value, null included, turns it off and disables them.
                App.getUser().setHolidayFlag("0".equals(refreshResponse.stateInfoMap.getRestFlag()));
                holidayFlagView.setCheckedNoEvent(App.getUser().isHolidayFlag());
                setExpressStatusView(App.getUser().isHolidayFlag());

                // Counters and banner are rendered after the flag and tiles, and renderStateInfo
                // may then raise the push-setting dialog.
                renderStateInfo(refreshResponse.stateInfoMap);
                renderBanner(refreshResponse.adviseList);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A failure in either request marks the data stale, so the next onResume retries
                // both.
                needRequireStateInfoMap = true;
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                // Only an active pull is finished, and with zero delay. Refreshes started from
                // onCreate, onResume or the bus leave the header alone.
                if (refreshLayout != null) {
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.finishRefresh(0);
                    }
                }
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Updates the drawer's new-version dot each time the screen returns.
        checkUpdate();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.server.scannerservice.broadcast");
        // Registered here and unregistered in onPause, so scanner broadcasts open the search only
        // while this screen is in the foreground. The pair must stay balanced, because
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(scannerReceiver, intentFilter);
        // The region list is requested only while Global holds an empty list. requireAddress fills
        // it.
        if (Global.getProCityRegionList().isEmpty()) {
            requireAddress();
        }
        if (needRequireStateInfoMap) {
            performRefresh();
        }

        // Fetched on every resume, and the returned string is stored in App.DataDays.
        RxHelper.bindOnUI(xlApi.dispatchOrderGetDays(new XLHttpCommonRequest()), new ProgressObserverImplementation<String>(this) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                App.DataDays = s;
            }

            @Override
            public void onError(Throwable t) {
                // The base handler receives an IgnoreShowError carrying only the original message
                // instead of the raw throwable.
                super.onError(new IgnoreShowError(t.getMessage()));
            }
        }.setShow(false));
    }

    /**
     * tvDot is assigned in initMenuHeaderView. While it is null, only a log line is written and no
     * view changes.
     */
    private void checkUpdate() {
        Loger.i("开始获取升级信息");
        if (tvDot == null) {
            Loger.i("view is null");
        } else if (App.hasNewVersion()) {
            Loger.i("dot VISIBLE");
            tvDot.setVisibility(View.VISIBLE);
        } else {
            Loger.i("dot INVISIBLE");
            tvDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Tap countdown for tvVersion. It goes back to 20 each time AppInfoActivity is opened.
     */
    int len = 20;

    @Override
    protected void onPause() {
        super.onPause();
        if (scannerReceiver != null) {
            unregisterReceiver(scannerReceiver);
        }
    }

    /**
     * Handles the scanner service broadcast. The "scannerdata" extra is trimmed and opened in
     * SearchCenterActivity as a BarCode search, keyed by String's class name. Broadcasts without
     * that extra are ignored.
     */
    private BroadcastReceiver scannerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.android.server.scannerservice.broadcast")) {
                if (intent.hasExtra("scannerdata")) {
                    String barcode = intent.getStringExtra("scannerdata");
                    barcode = barcode.trim();
                    Intent searchIntent = new Intent(getBaseContext(), SearchCenterActivity.class);
                    searchIntent.putExtra(SearchCenterActivity.SearchType.class.getName(), SearchCenterActivity.SearchType.BarCode);
                    searchIntent.putExtra(String.class.getName(), barcode);
                    startActivity(searchIntent);
                }
            }
        }
    };

    private void requireAddress() {
        // The map step calls Global.setProCityRegionList, so the list is stored as a side effect
        // of the stream. onNext only receives the returned Boolean.
        RxHelper.bindOnUI(xlApi.requireProCityRegion(new XLHttpCommonRequest()).map(Global::setProCityRegionList), new ProgressObserverImplementation<Boolean>(this) {
            @Override
            public void onNext(Boolean loadSuccess) {
                super.onNext(loadSuccess);
            }
        }.setShow(false));
    }

    @Override
    protected int getStatusBarColor() {
        // Side effect of the getter: the status bar is made translucent over the drawer with alpha
        // 0, and white is returned as the color.
        StatusBarUtil.setTranslucentForDrawerLayout(this, drawerLayout, 0);
        return Color.WHITE;
    }

    /**
     * Holds what the first inflate returned. With a non-null root, LayoutInflater.inflate attaches
     * the layout to navigationView and returns the root, so this is navigationView itself and the
     * lookups below search its whole tree.
     */
    private View view;

    /**
     * 菜单中header view 的初始化
     */
    private void initMenuHeaderView() {
        Loger.i("user:" + App.getUser().toString());
        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        // Inflated only once, so later calls rebind texts and listeners without adding a second
        // header.
        if (view == null) {
            view = inflater.inflate(R.layout.view_drawer_header, navigationView);
        }
        if (tvDot == null) {
            tvDot = view.findViewById(R.id.iv_dot);
        }
        TextView tvPhone = view.findViewById(R.id.telphone);
        ivHeader = view.findViewById(R.id.iv_drawer_header_icon);
        TextView tv_drawer_header_name = view.findViewById(R.id.tv_drawer_header_name);
        TextView tv_drawer_header_id = view.findViewById(R.id.tv_drawer_header_id);
        ImageView iv_drawer_header_area = view.findViewById(R.id.iv_drawer_header_area);
        ImageView ivQrCode = view.findViewById(R.id.ivQrCode);
        String headUrl = App.getUser().getPhoto();

        // Loaded through Glide with full disk caching. A null or failing photo URL shows the
        // icon_header image instead.
        Glide.with(App.getContext()).load(headUrl).asBitmap().fitCenter().error(R.mipmap.icon_header).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHeader);

        tv_drawer_header_name.setText(App.getUser().getName());
        tv_drawer_header_id.setText(String.format("%s: %s", "ID", App.getUser().getUserCode()));
        View tv_drawer_receiver = view.findViewById(R.id.tv_drawer_receiver);
        View tv_drawer_receiver_statistic = view.findViewById(R.id.tv_drawer_receiver_statistic);
        View tv_drawer_address = view.findViewById(R.id.tv_drawer_address);
        View tv_drawer_setting = view.findViewById(R.id.tv_drawer_setting);
        View tv_drawer_statistic = view.findViewById(R.id.tv_drawer_statistic);
        View tv_drawer_about = view.findViewById(R.id.tv_drawer_about);
        View tv_drawer_member = view.findViewById(R.id.tv_drawer_member);
        View line_3 = view.findViewById(R.id.line_3);
        // Station-owner status is read from the UserData stored in AppConfig, not from
        // App.getUser(). It alone decides whether the member entry and its divider show.
        User user = (User) AppConfig.getInstance().getSerializable(AppConfig.Filed.UserData, User.class);
        tv_drawer_member.setVisibility(user.isStationOwner() ? View.VISIBLE : View.GONE);
        line_3.setVisibility(user.isStationOwner() ? View.VISIBLE : View.GONE);
        // Every header entry, plus ivMainBar outside the drawer, goes to onClick, which switches
        // on the view id.
        iv_drawer_header_area.setOnClickListener(this);
        tv_drawer_receiver.setOnClickListener(this);
        tv_drawer_address.setOnClickListener(this);
        tv_drawer_setting.setOnClickListener(this);
        tv_drawer_about.setOnClickListener(this);
        ivHeader.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        ivQrCode.setOnClickListener(this);
        ivMainBar.setOnClickListener(this);
        tv_drawer_statistic.setOnClickListener(this);
        tv_drawer_member.setOnClickListener(this);
        tv_drawer_receiver_statistic.setOnClickListener(this);
    }

    /**
     * View recorded for the "shared_title" scene transition. finishSharedTitleAnimation clears it.
     */
    private View sharedTitleView = null;
    private boolean isShowSharedTitleAnimation() {
        return false;
    }

    private void finishSharedTitleAnimation() {
        isSharedTitle = false;
        sharedTitleView = null;
    }

    private boolean isSharedTitle = false;

    /**
     * Called by the tile and drawer click handlers just before they start navigation.
     */
    private void intentSharedTitleAnimation(View v) {
        isSharedTitle = true;
        sharedTitleView = v;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initListener() {
        super.initListener();
        ivSearch.setOnClickListener(v -> goSearch());
        tvSearch.setOnClickListener(v -> goSearch());
        // The scan result comes back in onActivityResult under ScanRoute.REQUEST_CODE_SCAN.
        ivScan.setOnClickListener(v -> ScanRoute.startScan(this));

        // Menu items only mark the data stale, show their title with " pressed" and become
        // checked. Returning true keeps the selection.
        navigationView.setNavigationItemSelectedListener(
                menuItem -> {
                    needRequireStateInfoMap = true;
                    ToastUtil.shortShow(menuItem.getTitle() + " pressed");
                    menuItem.setChecked(true);
                    return true;
                });
        ivVoiceCenter.setOnClickListener(v -> {
            Intent intent = new Intent(getBaseContext(), YuYinActivity.class);
            startActivity(intent);
        });
        ivMe.setOnClickListener(v ->
                drawerLayout.openDrawer(Gravity.START));
        // Each tile runs isCanOperation first, so with the holiday flag off a tap only shows a
        // toast.
        viewAccept.setOnClickListener(v -> {
            if (isCanOperation()) {
                intentSharedTitleAnimation(v);
                goAccept();
            }

        });

        viewPrint.setOnClickListener(v -> {
            if (isCanOperation()) {
                intentSharedTitleAnimation(v);
                goPrint();
            }
        });
        viewSubmit.setOnClickListener(v -> {
            if (isCanOperation()) {
                intentSharedTitleAnimation(v);
                goSubmit();
            }
        });
        viewMessage.setOnClickListener(v -> {
            if (isCanOperation()) {
                intentSharedTitleAnimation(v);
                goMessage();
            }
        });
        viewInput.setOnClickListener(v -> {
            if (isCanOperation()) {
                intentSharedTitleAnimation(v);
                goInput();
            }
        });

        viewOutput.setOnClickListener(v -> {
            if (isCanOperation()) {
                intentSharedTitleAnimation(v);
                goOutput();
            }
        });
        // initBus assigns rxBus before registerRxBus uses it. processExtraData runs last, after
        // the listeners are set.
        initBus();
        processExtraData();


        //开关状态由接口结果决定，触摸抬起时才发起切换请求
        holidayFlagView.setOnTouchListener((v, event) -> {
            // Returning true consumes every touch, so the switch never flips itself. On finger
            // lift it requests the inverse of its current state and moves only when the server
            // answers. Android calls onTouch only while the view is enabled, so taps during a
            // request are ignored.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setExpressStaffOnline(!holidayFlagView.isChecked());
            }
            return true;
        });
    }

    /**
     * Returns the user's holiday flag. A false flag also shows the operation_order_fail toast.
     */
    private boolean isCanOperation() {
        Loger.i("isCanOperation " + App.getUser().isHolidayFlag());
        boolean canOperate = true;
        if (!App.getUser().isHolidayFlag()) {
            ToastUtil.shortShow(getResources().getString(R.string.operation_order_fail));
            canOperate = false;
        }
        return canOperate;
    }

    private void goOutput() {
        // Each go method does nothing while AndroidUtils.isBlocked() reports true.
        if (!AndroidUtils.isBlocked()) {
            // Returning from the output screen does not trigger a refresh.
            needRequireStateInfoMap = false;
            Intent intent = new Intent(getBaseContext(), WareHouseOutputActivity.class);
            startTitleActivity(intent);
            StatService.trackCustomKVEvent(this, "toOutput", null);
        }
    }

    private void goInput() {
        if (!AndroidUtils.isBlocked()) {
            needRequireStateInfoMap = false;
            // Only an exact "1" from the server opens WareHouseInputActivity. Any other value,
            // including empty or null, shows the disabled toast.
            Observable<String> observable = xlApi.requireIsEnable(new XLHttpCommonRequest());
            Observer<String> observer = new ProgressObserverImplementation<String>(this) {
                @Override
                public void onNext(String enable) {
                    super.onNext(enable);
                    if (!TextUtils.isEmpty(enable) && "1".equals(enable)) {
                        StatService.trackCustomKVEvent(getContext(), "toInput", null);
                        Intent intent = new Intent(MainActivity.this.getBaseContext(), WareHouseInputActivity.class);
                        startTitleActivity(intent);
                    } else {
                        ToastUtil.shortShow("该网点被禁用");
                    }
                }
            }.setShow(false);
            RxHelper.bindOnUI(observable, observer);
        }
    }

    private void goMessage() {
        if (!AndroidUtils.isBlocked()) {
            needRequireStateInfoMap = true;
            Intent intent = new Intent(getBaseContext(), MessageActivity.class);
            // The action carries DisableFragment's class name for MessageActivity. Counters
            // refresh on return.
            intent.setAction(DisableFragment.class.getName());
            startTitleActivity(intent);
            StatService.trackCustomKVEvent(this, "toMessage", null);
        }
    }

    private void goSearch() {
        if (!AndroidUtils.isBlocked()) {
            Intent searchIntent = new Intent(getBaseContext(), SearchCenterActivity.class);
            // Opens the combined order and dispatch search.
            searchIntent.putExtra(SearchCenterActivity.SearchType.class.getName(), SearchCenterActivity.SearchType.OrderAndDispatch);
            startTitleActivity(searchIntent);
        }
    }

    private void goSubmit() {
        if (!AndroidUtils.isBlocked()) {
            needRequireStateInfoMap = true;
            Intent intent = new Intent(getBaseContext(), OrderNeedStep1Activity.class);
            // An Order returned with RESULT_OK is opened by OrderDetailRoute in onActivityResult.
            startTitleActivityForResult(intent, REQUEST_CODE_SUBMIT);
            StatService.trackCustomKVEvent(this, "toMakeOrder", null);
        }
    }

    private void goPrint() {
        if (!AndroidUtils.isBlocked()) {
            needRequireStateInfoMap = true;
            Intent intent = new Intent(getBaseContext(), FragmentContainerActivity.class);
            // Same container and OrderListFragment action as goAccept, differing only in the
            // ToPrint type.
            intent.putExtra(OrderType.class.getName(), OrderType.ToPrint);
            intent.setAction(OrderListFragment.class.getName());
            startTitleActivity(intent);
            StatService.trackCustomKVEvent(this, "toNeedPrint", null);
        }
    }

    private void goAccept() {
        if (!AndroidUtils.isBlocked()) {
            needRequireStateInfoMap = true;
            Intent intent = new Intent(getBaseContext(), FragmentContainerActivity.class);
            intent.putExtra(OrderType.class.getName(), OrderType.ToAccept);
            intent.setAction(OrderListFragment.class.getName());
            startTitleActivity(intent);
            StatService.trackCustomKVEvent(this, "toAccept", null);
        }
    }

    /**
     * Shared bus instance, assigned in initBus. registerRxBus and unregisterRxBus both need it
     * set.
     */
    private RxBus rxBus;

    private void initBus() {
        rxBus = RxBus.getIntanceBus();
        registerRxBus(RxBusMessage.class, rxBusMessage -> {
            // Only the message "0" reacts; it schedules a refresh. All other messages are ignored.
            if (TextUtils.equals(rxBusMessage.getMessage(), "0")) {
                // RxHelper.delay is given this::performRefresh and a two-second delay. The
                // observer below runs each Runnable it receives, which is how the refresh executes
                // after the delay.
                Observable observable = RxHelper.delay(2, TimeUnit.SECONDS, this::performRefresh);
                ProgressObserverImplementation<Runnable> progressObserverImplementation = new ProgressObserverImplementation<Runnable>(this) {
                    @Override
                    public void onNext(Runnable runnable) {
                        super.onNext(runnable);
                        runnable.run();
                    }
                };
                progressObserverImplementation.setShow(false);
                RxHelper.bindOnUI(observable, progressObserverImplementation);
            }
        });
    }


    /**
     * Last ad list given to the banner. renderBanner compares new lists against it.
     */
    private final List<Advise> imagesCache = new ArrayList<>();

    /**
     * Static, so it holds no reference to the activity. Each path must be an Advise, whose image
     * is loaded with banner1 as the placeholder.
     */
    private static class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(((Advise) path).getImageSrc()).placeholder(R.mipmap.banner1).into(imageView);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        // A blocked click returns before any branch, the phone branch included.
        if (AndroidUtils.isBlocked()) {
            return;
        }
        Intent intent = null;
        // -1 means start without a result. 13 marks the user-info screen so that onActivityResult
        // reloads the avatar.
        int requestCode = -1;
        switch (v.getId()) {

            case R.id.iv_drawer_header_area:
                intent = new Intent(getBaseContext(), UserInfoActivity.class);
                requestCode = 13;
                break;
            case R.id.iv_drawer_header_icon:
                intent = new Intent(getBaseContext(), UserInfoActivity.class);
                requestCode = 13;
                break;
            case R.id.telphone:
                // Without a SIM card the dialer opens through ACTION_DIAL, which needs no
                // permission, and the method returns at once. With a SIM card, a missing
                // CALL_PHONE permission is requested and handled in onRequestPermissionsResult;
                // otherwise the call confirmation shows. Either way intent stays null, so no
                // navigation follows.
                if (!Util.hasSimCard()) {
                    Intent intent_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "021-00000000"));
                    // 启动
                    intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent_phone);
                    return;
                }
                if (ActivityCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, REQUEST_CODE_REQUIRE_PERMISSION_CALL);
                } else {
                    showCallConfirm("021-00000000");
                }
                break;
            case R.id.tvVersion:
                intent = new Intent(getBaseContext(), AppInfoActivity.class);
                break;
            case R.id.tv_drawer_receiver:
                intentSharedTitleAnimation(v);
                intent = new Intent(getBaseContext(), MyOrderListActivity.class);
                break;
            case R.id.tv_drawer_address:
                intent = new Intent(getBaseContext(), AddressBookActivity.class);
                break;
            case R.id.tv_drawer_setting:
                intentSharedTitleAnimation(v);
                intent = new Intent(getBaseContext(), SettingActivity.class);
                requestCode = REQUEST_CODE_SETTING;
                break;
            case R.id.tv_drawer_about:
                intentSharedTitleAnimation(v);
                intent = new Intent(getBaseContext(), AboutAppActivity.class);
                break;
            case R.id.tv_drawer_statistic:
                intentSharedTitleAnimation(v);
                intent = new Intent(getBaseContext(), PersonStatisticsActivity.class);
                break;
            case R.id.tv_drawer_member:
                intent = new Intent(getBaseContext(), CourierListActivity.class);
                break;
            case R.id.tv_drawer_receiver_statistic:
                intentSharedTitleAnimation(v);
                intent = new Intent(getBaseContext(), ReceiveStatisticActivity.class);
                break;
            // Both ids open the QR code screen.
            case R.id.ivQrCode:
            case R.id.ivMainBar:
                intent = new Intent(getBaseContext(), UserQrCodeInfoActivity.class);
                break;
        }
        if (intent != null) {
            Intent finalIntent = intent;
            int finalRequestCode = requestCode;
            // With the drawer open, navigation waits until the close animation ends, and the
            // listener clears itself after one use. setDrawerListener replaces any listener set
            // earlier.
            boolean needCloseDrawerLayout = drawerLayout.isDrawerOpen(Gravity.START);
            if (needCloseDrawerLayout) {
                //抽屉关闭后再跳转
                drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

                    }

                    @Override
                    public void onDrawerOpened(@NonNull View drawerView) {

                    }

                    @Override
                    public void onDrawerClosed(@NonNull View drawerView) {
                        doClick(finalIntent, finalRequestCode);
                        drawerLayout.setDrawerListener(null);
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {

                    }
                });
                drawerLayout.closeDrawers();
            } else {
                doClick(finalIntent, finalRequestCode);
            }
        }
    }

    /**
     * Drawer targets get DEF_PAGE unless a mode is already set. Because the extra is then present,
     * the start methods keep it rather than adding FROM_HOME_PAGE. requestCode -1 picks
     * startTitleActivity; any other value starts for a result.
     */
    private void doClick(Intent intent, int requestCode) {
        if (!intent.hasExtra(TitleManager.TitleMode.class.getName())) {
            intent.putExtra(TitleManager.TitleMode.class.getName(), TitleManager.TitleMode.DEF_PAGE);
        }
        if (requestCode != -1) {
            startTitleActivityForResult(intent, requestCode);
        } else {
            startTitleActivity(intent);
        }
    }

    /**
     * Adds FROM_HOME_PAGE when no title mode is set, except for intents whose action is
     * Settings.ACTION_SETTINGS. For example, goAccept's intent has no mode, so it gets
     * FROM_HOME_PAGE. It calls super.startActivity directly.
     */
    private void startTitleActivity(Intent intent) {
        if (!intent.hasExtra(TitleManager.TitleMode.class.getName())) {
            if (!Settings.ACTION_SETTINGS.equals(intent.getAction())) {
                intent.putExtra(TitleManager.TitleMode.class.getName(), TitleManager.TitleMode.FROM_HOME_PAGE);
            }
        }
        if (isShowSharedTitleAnimation()) {
            finishSharedTitleAnimation();
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this, sharedTitleView, "shared_title");
            super.startActivity(intent, options.toBundle());
        } else {
            super.startActivity(intent);
        }
    }

    @SuppressLint("RestrictedApi")
    private void startTitleActivityForResult(Intent intent, int requestCode) {
        if (!intent.hasExtra(TitleManager.TitleMode.class.getName())) {
            intent.putExtra(TitleManager.TitleMode.class.getName(), TitleManager.TitleMode.FROM_HOME_PAGE);
        }
        if (isShowSharedTitleAnimation()) {
            finishSharedTitleAnimation();
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(MainActivity.this, sharedTitleView, "shared_title");
            super.startActivityForResult(intent, requestCode, options.toBundle());
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Loger.i("requestCode/resultCode " + requestCode + "/" + resultCode);
        // The result blocks below are checked one after another, but an invalid scan returns
        // early. JudgeUtil.judgeInput decides validity, and a false flag shows its toast instead
        // of opening the search.
        if (ScanRoute.REQUEST_CODE_SCAN == requestCode && Activity.RESULT_OK == resultCode) {
            String text = data.getStringExtra(String.class.getName());
            ToastBean toastBean = JudgeUtil.judgeInput(text);
            if (!toastBean.flag) {
                ToastUtil.shortShow(toastBean.toast);
                return;
            }
            Intent searchIntent = new Intent(getBaseContext(), SearchCenterActivity.class);
            searchIntent.putExtra(SearchCenterActivity.SearchType.class.getName(), SearchCenterActivity.SearchType.BarCode);
            searchIntent.putExtra(String.class.getName(), text);
            startActivity(searchIntent);
        }
        // A logout result from settings opens LoginActivity and closes this screen.
        if (REQUEST_CODE_SETTING == requestCode && SettingActivity.RESULT_LOGOUT == resultCode) {
            startActivity(new Intent(getBaseContext(), LoginActivity.class));
            finish();
        }
        // The avatar reloads on every return from the user-info screen, whatever the result code,
        // as long as the photo URL is not empty.
        if (13 == requestCode) {
            if (!TextUtils.isEmpty(App.getUser().getPhoto())) {
                Glide.with(App.getContext()).load(App.getUser().getPhoto()).asBitmap().fitCenter().error(R.mipmap.icon_header).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivHeader);
            }
        }
        // Failures from OrderDetailRoute show in a dialog, and updateData does nothing.
        if (REQUEST_CODE_SUBMIT == requestCode && Activity.RESULT_OK == resultCode && data.hasExtra(Order.class.getName())) {
            Order order = (Order) data.getSerializableExtra(Order.class.getName());
            Loger.i("order:" + order.toString());
            new OrderDetailRoute().startActivity(this, order, new OrderDetailRoute.CallBack() {
                @Override
                public void updateData(Intent data) {

                }

                @Override
                public void onError(Throwable t) {
                    showCommonDialog(t.getMessage());
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            // Two presses within one second exit. A press at 5000 ms shows the hint; a press at
            // 5800 ms is 800 apart and exits. A press at 6200 ms instead would be 1200 apart, so
            // it shows the hint again and resets the time.
            if (System.currentTimeMillis() - onBackPressedTime > 1000) {
                onBackPressedTime = System.currentTimeMillis();
                SnackbarUtils.Short(rootView, "再按一下退出应用").shortContent().show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_REQUIRE_PERMISSION_CALL) {
            // Re-reads the current permission state instead of grantResults, and calls
            // confirmation on success.
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.show("需要开权限后才能拨打电话");
            } else {
                showCallConfirm("021-00000000");
            }
        }
    }


    /**
     * Subscribes on rxBus, logging errors, and files the disposable under this activity so that
     * unregisterRxBus can drop all of them at once.
     */
    public <T> void registerRxBus(Class<T> eventType, Consumer<T> action) {
        Disposable disposable = rxBus.doSubscribe(eventType, action, throwable -> Log.e("NewsMainPresenter", throwable.toString()));
        rxBus.addSubscription(this, disposable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterRxBus();
        // Resetting it allows the push prompt again for the next instance.
        isFirstNotification = false;
    }

    public void unregisterRxBus() {
        rxBus.unSubscribe(this);
    }

    private void setExpressStaffOnline(boolean result) {
        // true sends "0" and false sends "1", the same mapping that performRefresh applies to the
        // rest flag.
        ExpressStatusBean expressStatusBean = new ExpressStatusBean(result ? "0" : "1");
        Observable<ServerStaffInfo> observable = xlApi.switchWorkState(expressStatusBean);
        Observer<ServerStaffInfo> observer = new ProgressObserverImplementation<ServerStaffInfo>(this) {
            @Override
            protected void onBegin() {
                super.onBegin();
                // Disabling the switch for the length of the request stops onTouch from firing, so
                // a second toggle cannot start.
                holidayFlagView.setEnabled(false);
            }

            @Override
            protected void onRelease() {
                super.onRelease();
                holidayFlagView.setEnabled(true);
            }

            @Override
            public void onNext(ServerStaffInfo user) {
                super.onNext(user);
                // Tiles and switch follow the requested state. The user's flag is taken from the
                // server's holidayFlag, where "0" means on.
                setExpressStatusView(result);
                App.getUser().setHolidayFlag("0".equals(user.getHolidayFlag()));
                holidayFlagView.setCheckedNoEvent(result);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // On failure the switch returns to the state it had before the tap.
                holidayFlagView.setCheckedNoEvent(!result);
            }
        }.setShow(false);
        RxHelper.bindOnUI(observable, observer);
    }

    /**
     * Pairs the two zipped results, so onNext receives the state map and the ad list together.
     */
    private class RefreshResponse {
        StateInfoMap stateInfoMap;
        List<Advise> adviseList;

        private RefreshResponse(StateInfoMap stateInfoMap, List<Advise> adviseList) {
            this.stateInfoMap = stateInfoMap;
            this.adviseList = adviseList;
        }
    }
}
