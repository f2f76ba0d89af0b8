/*
 * Diagnostics screen that shows build details and lets the user switch the backend host, set the
 * media volume and run test actions. The current host is held in the static field Hosts.BASE_URL.
 * Each path that changes it (radio group, custom-URL dialog, scan result) writes that field,
 * updates tvHostNow and rebuilds xlApi with XlNetApi.reInit, so later calls use the new host.
 * onCreate checks the radio button that matches the current host before it attaches the group
 * listener. Every other button is routed through onClick.
 */
package com.calrovio.express.ui.activity.other;

import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.beta.Beta;
import com.calrovio.express.BuildConfig;
import com.calrovio.express.R;
import com.calrovio.express.api.Hosts;
import com.calrovio.express.api.XlNetApi;
import com.calrovio.express.app.App;
import com.calrovio.express.model.requset.XLHttpCommonRequest;
import com.calrovio.express.prefs.TagAliasOperatorHelper;
import com.calrovio.express.service.PlayAudioBroadCast;
import com.calrovio.express.ui.BaseActivity;
import com.calrovio.express.ui.activity.DemoActivity;
import com.calrovio.express.ui.fragment.InputDialogFragment;
import com.calrovio.express.util.ScanRoute;
import com.calrovio.express.view.TitleManager;

import io.reactivex.Observable;

import net.gtr.framework.rx.ProgressObserverImplementation;
import net.gtr.framework.rx.RxHelper;
import net.gtr.framework.util.Loger;
import net.gtr.framework.util.ToastUtil;

public class AppInfoActivity extends BaseActivity {

    /**
     * Fills a Debug.MemoryInfo for this process and returns its total PSS, which Android reports
     * in kilobytes.
     */
    public static int getMemory() {
        android.os.Debug.MemoryInfo memStat = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(memStat);
        return memStat.getTotalPss();
    }

    /**
     * The three fixed hosts are matched to Hosts.BASE_URL by exact string equality, so a host that
     * differs by a trailing slash counts as a private host.
     */
    private static final String TestHost = "http://manager-cs.courier.example/";
    private static final String ProdHost = "https://manager.courier.example/";
    private static final String DevelopHost = "http://10.10.10.166:1881";

    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @BindView(R.id.tvRelease)
    TextView tvRelease;

    @BindView(R.id.tvReleaseNote)
    TextView tvReleaseNote;

    @BindView(R.id.swOptDelay)
    Switch swOptDelay;

    @BindView(R.id.tvOptAttack)
    Button tvOptAttack;

    @BindView(R.id.tvOptCrash)
    Button tvOptCrash;

    @BindView(R.id.tvOptLogout)
    Button tvOptLogout;

    @BindView(R.id.emvProduct)
    RadioButton emvProduct;
    @BindView(R.id.emvTest)
    RadioButton emvTest;
    @BindView(R.id.emvDevelop)
    RadioButton emvDevelop;
    @BindView(R.id.emvPrivate)
    RadioButton emvPrivate;


    @BindView(R.id.tvHostDef)
    TextView tvHostDef;

    @BindView(R.id.tvHostNow)
    TextView tvHostNow;

    @BindView(R.id.rootView)
    View rootView;

    @BindView(R.id.emvGroup)
    RadioGroup emvGroup;
    @BindView(R.id.voiceSeekBar)
    SeekBar voiceSeekBar;
    @BindView(R.id.tv_volume)
    TextView tvVolume;

    /**
     * Tracks the stream volume as read back from AudioManager, not the raw seek bar position.
     */
    private int currentVolume;

    private SoundPool soundPool;

    /**
     * Fills the info labels, marks the radio button for the active host, wires the delay switch,
     * the host group and the volume bar, and creates the SoundPool that is released in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvVersion.setText(String.format("应用包: %s\n版本号: %s\n版本名: %s", "com.calrovio.express", BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME));
        tvRelease.setText("V2.9 release at 03/21 16:20");

        tvHostDef.setText(ProdHost);
        tvHostNow.setText(Hosts.BASE_URL);




        tvReleaseNote.setText("\n\n" + "### Compiled by:buildhost.example@192.168.9.162\n" +
                " with Mac OS X 10.12.6\n" +
                "### at 2019/03/21 16:20:05");

        // This runs before the group listener is attached, so performClick only marks the matching
        // button. It does not rebuild xlApi or open the URL dialog. BASE_URL must not be null
        // here, because a switch on a null string throws a NullPointerException.
        switch (Hosts.BASE_URL) {
            case TestHost:
                emvTest.performClick();
                break;
            case DevelopHost:
                emvDevelop.performClick();
                break;
            case ProdHost:
                emvProduct.performClick();
                break;
            default:
                emvPrivate.performClick();

        }

        // The switch writes straight into the static App.OpenNetDelay, so the setting lasts for
        // the whole process, not just this screen.
        swOptDelay.setChecked(App.OpenNetDelay);
        swOptDelay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            App.OpenNetDelay = isChecked;
        });










        // In each fixed-host case the host is assigned and shown first, and xlApi is rebuilt after
        // that. The snackbar stays on screen until its action is tapped, and the empty action only
        // dismisses it.
        emvGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.emvDevelop:
                    Hosts.BASE_URL = DevelopHost;
                    tvHostNow.setText(Hosts.BASE_URL);
                    xlApi = XlNetApi.reInit();
                    Snackbar.make(rootView, Hosts.BASE_URL, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.sure), (V) -> {
                    }).show();
                    break;
                case R.id.emvPrivate:
                    // The private case sets no host itself. BASE_URL changes only if the dialog
                    // calls back with acceptable text.
                    InputDialogFragment inputDialogFragment = new InputDialogFragment(this, callBack -> {
                        // Only absolute URIs are accepted, meaning text with a scheme. A bare path
                        // with no colon is rejected, BASE_URL keeps its old value, and the private
                        // radio stays checked.
                        if (Uri.parse(callBack).isAbsolute()) {
                            Hosts.BASE_URL = callBack;
                            tvHostNow.setText(Hosts.BASE_URL);
                            xlApi = XlNetApi.reInit();
                            Snackbar.make(rootView, Hosts.BASE_URL, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.sure), (V) -> {
                            }).show();

                        } else {
                            Snackbar.make(rootView, callBack + "不是有效的url", Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.sure), (V) -> {
                            }).show();

                        }
                    });
                    // Passes the Url input kind under the enum's class name as the argument key
                    // for the dialog.
                    Bundle data = new Bundle();
                    data.putSerializable(InputDialogFragment.InputEnum.class.getName(), InputDialogFragment.InputEnum.Url);
                    inputDialogFragment.setArguments(data);
                    inputDialogFragment.show(getSupportFragmentManager(), "");
                    break;
                case R.id.emvProduct:
                    Hosts.BASE_URL = ProdHost;
                    tvHostNow.setText(Hosts.BASE_URL);
                    xlApi = XlNetApi.reInit();
                    Snackbar.make(rootView, Hosts.BASE_URL, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.sure), (V) -> {
                    }).show();
                    break;
                case R.id.emvTest:
                    Hosts.BASE_URL = TestHost;
                    tvHostNow.setText(Hosts.BASE_URL);
                    xlApi = XlNetApi.reInit();
                    Snackbar.make(rootView, Hosts.BASE_URL, Snackbar.LENGTH_INDEFINITE).setAction(getString(R.string.sure), (V) -> {
                    }).show();
                    break;
            }
        });


        // Allows at most 2 streams at once on the music stream. Quality 5 is passed through
        // unchanged.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);

        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        voiceSeekBar.setMax(maxVolume);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        voiceSeekBar.setProgress(currentVolume);
        // The percentage uses integer division. For example, with a maximum of 15 and a volume of
        // 7 it shows 700 / 15 = 46 %.
        tvVolume.setText(currentVolume * 100 / maxVolume + "\u00A0%");
        voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Plays sound ID 1 once the user lets go of the bar, at full left and right volume
            // with no looping.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                soundPool.play(1, 1, 1, 1, 0, 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Sets the stream volume first, then reads it back and moves the bar and label to the
            // value the system actually applied. A drag to 0 therefore snaps the bar back to 1.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // low values are raised to volume 1 so the stream never goes mute
                if (progress < 1) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                seekBar.setProgress(currentVolume);
                tvVolume.setText(currentVolume * 100 / maxVolume + " %");
            }
        });
    }

    /**
     * The switch key is a fixed literal, so the title always comes from the product case,
     * formatted as that label, a hyphen, release and a suffix.
     */
    @Override
    protected TitleManager.Builder initBuilder(TitleManager.Builder builder) {
        String title;
        switch ("product") {
            case "product":
                title = "生产";
                break;
            case "beta":
                title = "内测";
                break;
            case "develop":
                title = "开发";
                break;
            default:
                title = "product";
        }
        return builder.setTitle(String.format("%s-%s版本", title, "release"));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_app_info;
    }

    /**
     * soundPool is released and nulled after super.onDestroy so its native resources are freed
     * once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }


    // -------------------------------------------
    // 极光推送
    // -------------------------------------------
    private void initJPush() {
        // Turns on JPush debug logging and initialises the SDK before any alias call.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        // The shared static sequence is raised before each setAlias, so every request gets a new
        // sequence number. From the reset value of 1, the first call uses 2. The alias is the
        // logged-in user's UUID, so App.getUser() must return a user here.
        TagAliasOperatorHelper.sequence++;
        JPushInterface.setAlias(this, TagAliasOperatorHelper.sequence, App.getUser().getUuid());
    }

    /**
     * Does nothing unless initJPush has raised sequence above 1.
     */
    private void exitJPush() {
        // close all push
        if (TagAliasOperatorHelper.sequence > 1) {
            for (int i = 1; i < TagAliasOperatorHelper.sequence; i++) {
                JPushInterface.deleteAlias(this, TagAliasOperatorHelper.sequence);
            }
            // Resets the shared counter to 1 so the next initJPush starts again at 2.
            TagAliasOperatorHelper.sequence = 1;
        }
    }


    /**
     * One handler serves all listed view IDs and chooses its action by view.getId().
     */
    @OnClick({
            R.id.tvHostNow,
            R.id.tvOptAttack,
            R.id.tvOptStop,
            R.id.tvOptUpdate,
            R.id.tvOptCrash,
            R.id.tvOptPlay,
            R.id.tvOptLogout,
            R.id.tvOptTest, R.id.tvOptPushStart, R.id.tvOptPushStop, R.id.tvOptMemory})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvHostNow:
                // Opens the scanner. The scanned text comes back in onActivityResult under
                // ScanRoute.REQUEST_CODE_SCAN.
                ScanRoute.startScan(this);
                break;
            case R.id.tvOptAttack:
                XLHttpCommonRequest request = new XLHttpCommonRequest();
                // Builds 1000 values, 0 to 999. Each one drives a single blocking submitOrderStep1
                // call with an empty request.
                Integer[] arrays = new Integer[1000];
                for (int i = 0; i < arrays.length; i++) {
                    arrays[i] = i;
                }
                RxHelper.bindOnUI(Observable.fromArray(arrays).map(v -> {
                    try {
                        // Failures are only logged, so one failed call does not end the stream and
                        // the next index still runs.
                        xlApi.submitOrderStep1(request).blockingFirst();
                    } catch (Exception e) {
                        Loger.i(e.getMessage());
                    }
                    return v;
                }), new ProgressObserverImplementation<Integer>(this) {
                    // The button is disabled in onBegin and enabled again in onRelease, so a
                    // second run cannot start while one is in progress. onNext shows the last
                    // finished index.
                    @Override
                    protected void onBegin() {
                        super.onBegin();
                        tvOptAttack.setEnabled(false);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        super.onNext(integer);
                        tvOptAttack.setText("index " + integer);
                    }

                    @Override
                    protected void onRelease() {
                        super.onRelease();
                        tvOptAttack.setEnabled(true);
                    }
                });
                break;
            case R.id.tvOptCrash:
                // Deliberately throws out of the click handler to crash the app. No break is
                // needed after a throw.
                throw new RuntimeException("模拟 application 奔溃");
            case R.id.tvOptUpdate:
                Beta.checkUpgrade();
                break;
            case R.id.tvOptStop:
                Intent itStop = new Intent(PlayAudioBroadCast.Companion.getACTION_PLAY_AUDIO_STOP());
                // The explicit component sends the broadcast only to the PlayAudioBroadCast
                // receiver in this package.
                itStop.setComponent(new ComponentName("com.calrovio.express", "com.calrovio.express.service.PlayAudioBroadCast"));
                sendBroadcast(itStop);
                break;
            case R.id.tvOptPlay:
                Intent itPlay = new Intent(PlayAudioBroadCast.Companion.getACTION_PLAY_AUDIO_START());
                itPlay.setComponent(new ComponentName("com.calrovio.express", "com.calrovio.express.service.PlayAudioBroadCast"));
                sendBroadcast(itPlay);
                break;
            case R.id.tvOptMemory:
                // Emits one placeholder value and maps it to the PSS total, which the toast shows
                // in kilobytes.
                RxHelper.bindOnUI(Observable.just(R.id.tvOptMemory).map(v -> {
                            return getMemory();
                        }),
                        new ProgressObserverImplementation<Integer>(this) {
                            @Override
                            protected void onBegin() {
                                super.onBegin();
                                findViewById(R.id.tvOptMemory).setEnabled(false);
                            }

                            @Override
                            public void onNext(Integer integer) {
                                super.onNext(integer);
                                ToastUtil.show("total " + integer);
                            }

                            @Override
                            protected void onRelease() {
                                super.onRelease();
                                findViewById(R.id.tvOptMemory).setEnabled(true);
                            }
                        });
                break;
            case R.id.tvOptLogout:
                // Calls logout on the current xlApi, so it goes to whichever host is active. The
                // button is disabled for the length of the call.
                RxHelper
                        .bindOnUI(
                                xlApi.logout(),
                                new ProgressObserverImplementation<Boolean>(this) {
                                    @Override
                                    protected void onBegin() {
                                        super.onBegin();
                                        tvOptLogout.setEnabled(false);
                                    }

                                    @Override
                                    protected void onRelease() {
                                        super.onRelease();
                                        tvOptLogout.setEnabled(true);
                                    }
                                });
                break;
            case R.id.tvOptTest:
                startActivity(new Intent(this, DemoActivity.class));
                break;
            case R.id.tvOptPushStart:
                initJPush();
                break;
            case R.id.tvOptPushStop:
                exitJPush();
                break;

        }
    }

    /**
     * Handles only the scan result. A successful scan sets the host in the same way as the radio
     * cases, but without the absolute-URI check used for dialog input.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ScanRoute.REQUEST_CODE_SCAN) {
            // The scanned text is read from the extra keyed by String's class name. Other results,
            // or a result without that extra, leave the host as it is.
            if (resultCode == RESULT_OK && data.hasExtra(String.class.getName())) {
                String dataStr = data.getStringExtra(String.class.getName());
                tvHostNow.setText(dataStr);
                Hosts.BASE_URL = dataStr;
                ToastUtil.show(dataStr);
                xlApi = XlNetApi.reInit();
            }
        }
    }
}
