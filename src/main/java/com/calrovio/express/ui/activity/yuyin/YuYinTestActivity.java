/*
 * Runs a single-screen speech dictation test: three buttons start, stop or cancel a recognizer
 * session, and the recognized text is written into an edit field. Starting goes through a
 * record-audio permission check, then configures the recognizer, starts listening and opens a wave
 * popup whose volume list is filled by the listener's volume callbacks. Each result segment is
 * stored in mIatResults, and the whole ordered text is rebuilt and shown after every segment. The
 * popup lives from a successful start until the last result, and the recognizer is cancelled and
 * released when the activity is destroyed.
 */
package com.calrovio.express.ui.activity.yuyin;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.sunflower.FlowerCollector;
import com.calrovio.express.R;
import com.calrovio.express.util.JsonParser;
import com.calrovio.express.widget.AudioWavePopupView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class YuYinTestActivity extends AppCompatActivity implements View.OnClickListener {
    private static String TAG = YuYinTestActivity.class.getSimpleName();
    // 语音听写对象
    public SpeechRecognizer mIat;
    // 用HashMap存储听写结果
    public HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private EditText mResultText;
    int ret = 0; // 函数调用返回值
    /**
     * Created anew on each successful start and set to null after the final result, so onDestroy
     * checks it for null.
     */
    public AudioWavePopupView audioWavePopupView;
    //音量集合
    public List<Integer> mVolumeList;
    /**
     * Request code passed with the record-audio permission request.
     */
    private static final int RC_AUDIO_STATUS = 1002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_yin_test);
        // The recognizer is created before the layout is set up, and its initialization status is
        // reported to mInitListener, which only shows a toast on failure.
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        initLayout();
        // mResultText is looked up after initLayout, so nothing may use it before this line runs.
        mResultText = (EditText) findViewById(R.id.iat_text);
    }

    public void showSpeechResult(String result) {
        mResultText.setText(result);
    }

    /**
     * 初始化Layout。
     */
    private void initLayout() {
        findViewById(R.id.iat_recognize).setOnClickListener(this);
        findViewById(R.id.iat_stop).setOnClickListener(this);
        findViewById(R.id.iat_cancel).setOnClickListener(this);
        SearchView searchView = findViewById(R.id.search_view);
        // Reaches into the SearchView's inner text field by its framework id so the hint color can
        // be changed.
        EditText textView = (EditText) searchView.findViewById(R.id.search_src_text);
        textView.setHintTextColor(getResources().getColor(R.color.colorHint));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View view) {
        // A null recognizer means creation failed in onCreate, so every button only shows the
        // toast and returns.
        if (null == mIat) {
            // 创建单例失败
            Toast.makeText(this, "创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            case R.id.iat_recognize:
                //校验录音权限
                checkPermission();
                break;
            case R.id.iat_stop:
                // 停止听写
                mIat.stopListening();
                break;
            case R.id.iat_cancel:
                // 取消听写
                mIat.cancel();
                break;
            default:
                break;
        }
    }

    private void checkPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // If RECORD_AUDIO is already granted, dictation starts at once; otherwise only the system
        // request is made with RC_AUDIO_STATUS, and nothing starts from this call.
        if (EasyPermissions.hasPermissions(this, perms)) {
            startAISpeechAfterPermission();
        } else {
            EasyPermissions.requestPermissions(this, "我们需要手机的录音权限来进行语音识别",
                    RC_AUDIO_STATUS, perms);
        }
    }


    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = code -> {
        if (code != ErrorCode.SUCCESS) {
            showTip("初始化失败，错误码：" + code);
        }
    };

    /**
     * 已获得录音权限后开始听写。
     */
    public void startAISpeechAfterPermission() {
        FlowerCollector.onEvent(this, "iat_recognize");

        // Old segments are dropped so that text from a previous session is not put in front of the
        // new one.
        mIatResults.clear();
        // 设置参数
        setParam();
        // setParam runs first so this session uses the parameters set there.
        ret = mIat.startListening(mRecognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            showTip("听写失败,错误码：" + ret);
        } else {
            //初始化语音音波弹框
            audioWavePopupView = new AudioWavePopupView(YuYinTestActivity.this);
            mVolumeList = audioWavePopupView.getmVolumeList();
            //设置语音音波弹框
            audioWavePopupView.showPopupWindow(mResultText, this);
            audioWavePopupView.startWaveView();
        }
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            audioWavePopupView.setTips("请开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            // The error is shown both as a toast and in the popup, and the wave animation stops.
            String errorTips = error.getPlainDescription(true);
            // 显示发生错误警告提示
            showTip(errorTips);
            audioWavePopupView.setTips(errorTips);
            audioWavePopupView.stopWaveView();
        }

        @Override
        public void onEndOfSpeech() {
            audioWavePopupView.setTips("正在语音转文字");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Every result, partial or final, updates the text, but the popup is stopped and
            // dropped only when isLast is true.
            printResult(results);
            audioWavePopupView.setTips("请继续说话");
            if (isLast) {
                audioWavePopupView.stopWaveView();
                audioWavePopupView = null;
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            //进行语音音波处理
            if (mVolumeList != null && mVolumeList.size() > 180) {
                mVolumeList.remove(0);
            }
            mVolumeList.add(volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    private void printResult(RecognizerResult results) {
        // The text comes from JsonParser, while the sn field is read separately from the same JSON
        // to key the segment.
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            // If parsing fails, sn stays null and the text is stored under the null key, which a
            // LinkedHashMap accepts.
            e.printStackTrace();
        }

        // A repeated sn replaces that segment's text in its original position, because putting an
        // existing key again keeps its insertion order; a new sn is appended at the end.
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        // Rebuilds the full transcript from all segments each time; for example, segments "ni" and
        // "hao" give "nihao".
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        showSpeechResult(resultBuffer.toString());
    }

    public void showTip(final String data) {
        Toast.makeText(YuYinTestActivity.this, data, Toast.LENGTH_SHORT).show();
    }


    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter(SpeechConstant.PARAMS, null);
        // 设置听写引擎
        mIat.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        // 设置返回结果格式
        mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
        // 设置语言
        mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        mIat.setParameter(SpeechConstant.ACCENT, "zh_cn");
        // 设置音量
        mIat.setParameter(SpeechConstant.VOLUME, "100");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, "4000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, "1");
        // 设置音频保存格式和保存路径
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Every session writes its audio to this single path on external storage.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIat != null) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
        if (audioWavePopupView != null) {
            // Stops the wave animation if a session's popup is still open.
            audioWavePopupView.stopWaveView();
        }
    }
}
