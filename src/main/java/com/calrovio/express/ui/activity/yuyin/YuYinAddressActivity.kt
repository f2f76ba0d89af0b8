/*
 * Captures a spoken address while the user holds a button, using the iFlytek SpeechRecognizer,
 * shows the exchange as a chat-style list, and returns the recognized text to the caller. A
 * touch-down arms a 200 ms delayed start. If the finger is still down when the delay ends,
 * checkPermission sets the engine parameters, starts listening, and shows a GIF overlay plus a
 * placeholder row. mRecognizerListener collects result segments into mIatResults and rebuilds
 * result from them. On the last segment with non-empty text, the activity appends the text as a
 * row, sets it as the activity result and finishes. A touch-up clears flagActivating, hides the
 * overlay and stops listening; mList, spaking and flagActivating are shared by all of these paths.
 */
package com.calrovio.express.ui.activity.yuyin

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Environment
import android.os.Vibrator
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import com.google.gson.Gson
import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.calrovio.express.R
import com.calrovio.express.model.YuYinWord
import com.calrovio.express.ui.BaseMvpActivity
import com.calrovio.express.ui.adapter.YuYinAddressAdapter
import com.calrovio.express.ui.contract.YuYinAddressContract
import com.calrovio.express.ui.presenter.YuYinAddressPresenter
import com.calrovio.express.util.DataDefaultUtil
import com.calrovio.express.util.JsonParser
import com.calrovio.express.view.TitleManager

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_yu_yin.*

import net.gtr.framework.rx.ProgressObserverImplementation
import net.gtr.framework.rx.RxHelper
import net.gtr.framework.util.Loger
import net.gtr.framework.util.ToastUtil

import org.json.JSONException
import org.json.JSONObject

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

import pub.devrel.easypermissions.EasyPermissions

class YuYinAddressActivity : BaseMvpActivity<YuYinAddressPresenter>(), YuYinAddressContract.View {
    /**
     * The presenter's listen error is routed to the same listenError used for the no-speech engine
     * error, so both show the same row.
     */
    override fun showListenError() {
        listenError()
    }

    private val TAG = YuYinTestActivity::class.java.simpleName
    private val RC_AUDIO_STATUS = 1002
    /**
     * Backing list for the adapter; every change here is followed by adapter.setData with the
     * whole list, so the list and the view stay in step.
     */
    private val mList = ArrayList<YuYinWord>()
    private var mIat: SpeechRecognizer? = null// 语音识别对象
    private val mEngineType = SpeechConstant.TYPE_CLOUD// 引擎类型
    private val adapter = YuYinAddressAdapter()
    var result: String? = null
    /**
     * A single placeholder row instance reused across sessions: checkPermission adds it when
     * listening starts and stopAnim removes it.
     */
    var spaking = YuYinWord()
    /**
     * True from touch-down until touch-up or the observer's release; it blocks a second start and
     * gates the delayed start in activeYuYin.
     */
    var flagActivating: Boolean = false
    var animaition: AnimationDrawable? = null
    var gifFromAssets: GifDrawable? = null
    internal var ret: Int = 0
    private var mTranslateEnable = false
    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        return builder.setTitle("")
    }

    override fun getLayout(): Int {
        return R.layout.activity_yu_yin
    }

    // 用HashMap存储听写结果
    private var mIatResults = LinkedHashMap<String, String>()

    private var mToast: Toast? = null
    /**
     * 读取语音的动画 渲染时使用
     */
    var mVolumeList: MutableList<Int>? = null

    @SuppressLint("ShowToast")
    override fun init() {
        super.init()
        // These fields are set once here, because the same spaking object is added and removed on
        // every session.
        spaking.sn = "1"
        spaking.content = "..."
        spaking.type = "4"
        spaking.hint = ""
        // 初始化识别无UI识别对象// 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener)
    }

    override fun initView() {
        super.initView()
        /**
         * 配置各种布局
         */
        val manager = LinearLayoutManager(getContext())
        manager.orientation = LinearLayoutManager.VERTICAL
        rv_yuyin.setLayoutManager(manager)
        rv_yuyin.adapter = adapter
        /**
         * 确定初始状态
         */
        mList.add(DataDefaultUtil.initYuYinWord(getString(R.string.input_detail_address), "1", ""))
        adapter.setData(mList)
    }

    override fun onResume() {
        super.onResume()
        // If the activity returns to the foreground while the listening overlay is still shown,
        // the overlay is hidden and the placeholder row is dropped.
        if (cl_anim.getVisibility() == View.VISIBLE) {
            stopAnim()
        }
    }

    override fun initListener() {
        super.initListener()
        // Returning true consumes ACTION_DOWN, which is what makes Android deliver the later
        // ACTION_UP to this listener.
        iv_yuyin.setOnTouchListener { _, event ->
            Loger.i("event.action " + event.action)
            if (event.action == MotionEvent.ACTION_DOWN) {
                activeYuYin()
            }
            if (event.action == MotionEvent.ACTION_UP) {
                // Clearing the flag before finishYuYin cancels a start that is still pending: with
                // a 100 ms tap, the flag is false when the 200 ms emission arrives, the filter
                // drops it, and listening never starts.
                flagActivating = false
                finishYuYin()
            }
            true
        }
    }

    /**
     * 开始语音
     */
    private fun activeYuYin() {
        // A press that arrives while a start is already armed or running is ignored instead of
        // building a second delayed chain.
        if (flagActivating) {
            return
        }
        flagActivating = true
        val observer =
                object : ProgressObserverImplementation<Runnable>(this) {

                    override fun onNext(t: Runnable) {
                        super.onNext(t)
                        t.run()
                    }

                    override fun onBegin() {
                        super.onBegin()
                    }

                    override fun onRelease() {
                        super.onRelease()
                        flagActivating = false
                    }
                }.setShow(false)
        val runnable = Runnable {

            // mIat is null only if createRecognizer in init returned nothing; in that case a toast
            // is shown and no permission check or listening happens.
            if (mIat == null) {
                var toast = Toast.makeText(this, "创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化", Toast.LENGTH_SHORT)
                toast.show()
                return@Runnable
            } else {
                checkPermission()
            }

        }
        // The runnable is emitted after 200 ms and run in onNext on the UI thread, but only if the
        // filter below still sees flagActivating as true.
        val d = RxHelper.delay(200, TimeUnit.MILLISECONDS, runnable)
        // 仍按住时才开始听写
        RxHelper.bindOnUI(d.filter { t ->
            Loger.i("flagActivating :" + flagActivating)
            flagActivating
        }, observer)
    }

    /**
     * 结束语音
     */
    private fun finishYuYin() {
        // The overlay is hidden first. stopListening then ends recording without cancelling, so
        // pending segments can still arrive through onResult.
        stopAnim()
        mIat?.stopListening()
    }

    /**
     * 检查权限
     */
    private fun checkPermission() {
        val perms = arrayOf(Manifest.permission.RECORD_AUDIO)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(100)
            // Results from the previous session are cleared before a new one starts, so old text
            // cannot prefix the new result.
            mIatResults.clear()
            result = ""
            // 设置参数
            setParam()
            // This line is only reached from the runnable, which has already returned when mIat
            // was null.
            ret = mIat!!.startListening(mRecognizerListener)
            if (ret != ErrorCode.SUCCESS) {
                ToastUtil.shortShow("听写失败,错误码：$ret")
            } else {
                cl_anim.setVisibility(View.VISIBLE)
                // A new GifDrawable is decoded from assets on every successful start, and stopAnim
                // later stops it.
                gifFromAssets = GifDrawable(getAssets(), "animation.gif")
                cl_anim.setImageDrawable(gifFromAssets)
                cl_anim.setScaleType(ImageView.ScaleType.CENTER_CROP)
                gifFromAssets!!.apply {
                    if (gifFromAssets!!.isRunning) {
                        gifFromAssets!!.stop()
                    }
                    gifFromAssets!!.start()
                }


                // 添加一项到聊天框
                mList.add(spaking)
                adapter.setData(mList)
                rv_yuyin.scrollToPosition(adapter.getItemCount() - 1)


            }
        } else {
            // Without the recording permission nothing is started; the user must press again after
            // granting it.
            EasyPermissions.requestPermissions(this, "我们需要手机的录音权限来进行语音识别",
                    RC_AUDIO_STATUS, *perms)
        }
    }

    private fun stopAnim() {
        // gifFromAssets stays null until the first successful start, so stopAnim can run safely
        // before any recording.
        if (gifFromAssets != null && gifFromAssets!!.isRunning) {
            gifFromAssets?.stop()
        }
        cl_anim.setVisibility(View.GONE)
        // The contains check makes repeated calls harmless: touch-up, onResume and listenError can
        // all call stopAnim in any order.
        if (mList.contains(spaking)) {
            mList.remove(spaking)
            adapter.setData(mList)
        }
    }

    private fun listenError() {
        // 添加一项到聊天框
        mList.add(DataDefaultUtil.initOtherWord())
        // The error row is added before stopAnim removes the placeholder, so the list ends with
        // the error row rather than "...".
        adapter.setData(mList)
        rv_yuyin.scrollToPosition(adapter.getItemCount() - 1)
        stopAnim()
    }

    /** 初始化监听器。 */
    private val mInitListener = InitListener { code ->
        Log.d(TAG, "SpeechRecognizer init() code = " + code)
        if (code != ErrorCode.SUCCESS) {
            ToastUtil.shortShow("初始化失败，错误码：" + code)
        }
    }


    /**
     * 参数设置
     */
    private fun setParam() { // 清空参数
        // Clearing PARAMS first means each session runs only with the values set below, whatever
        // earlier sessions set.
        mIat?.setParameter(SpeechConstant.PARAMS, null) // 设置听写引擎
        mIat?.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD) // 设置返回结果格式
        mIat?.setParameter(SpeechConstant.RESULT_TYPE, "json") // 设置语言
        mIat?.setParameter(SpeechConstant.LANGUAGE, "zh_cn") // 设置语言区域
        mIat?.setParameter(SpeechConstant.ACCENT, "zh_cn")
        mIat?.setParameter("volume", "100")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat?.setParameter(SpeechConstant.VAD_BOS, "4000")
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
// 自动停止录音
        mIat?.setParameter(SpeechConstant.VAD_EOS, "1000") // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat?.setParameter(SpeechConstant.ASR_PTT, "0") // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat?.setParameter(SpeechConstant.AUDIO_FORMAT, "wav")
        mIat?.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory().toString() + "/msc/iat.wav")

    }

    /**
     * 听写监听器。
     */
    private val mRecognizerListener = object : RecognizerListener {

        override fun onBeginOfSpeech() {
            // Results are cleared again when speech begins, in case segments arrived between
            // startListening and this callback.
            mIatResults.clear()
            result = ""
        }

        override fun onError(error: SpeechError) { // Tips：
// 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
// 如果使用本地功能（语记）需要提示用户开启语记的录音权限。
            error.getPlainDescription(true)
            // For any other error, only a toast is shown; the overlay and placeholder stay until
            // touch-up calls stopAnim.
            if (error.getErrorCode() == 10118) {
                listenError()
            } else {
                ToastUtil.shortShow(error.errorDescription)
            }

        }

        override fun onEndOfSpeech() {
        }

        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            Log.i("识别结果", Gson().toJson(results))
            // Each segment is kept under its sn, so result holds everything dictated so far.
            printResult(results)
            if (isLast) { // 更新数据
                // An empty final result leaves the activity open, so the user can press and speak
                // again.
                if (result != null && "" != result) {
                    var yuyinw = YuYinWord()
                    yuyinw.content = result
                    yuyinw.type = "2"
                    yuyinw.hint = ""
                    mList.add(yuyinw)
                    adapter.setData(mList)
                    rv_yuyin.scrollToPosition(adapter.getItemCount() - 1)
                    val intent = Intent()
                    // The extra's key is String::class.java.name, which is "java.lang.String"; the
                    // caller must read the text back with that same key.
                    intent.putExtra(String::class.java.name, result)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        }

        override fun onVolumeChanged(volume: Int, data: ByteArray) {
            // The list is capped by dropping the oldest entry first: at 181 entries, one is
            // removed and one added, so the size never grows past 181.
            if (mVolumeList != null && mVolumeList!!.size > 180) {
                mVolumeList!!.removeAt(0)
            }
            mVolumeList?.add(volume)
        }

        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
        }
    }

    private fun printTransResult(results: RecognizerResult) {
        val trans = JsonParser.parseTransResult(results.getResultString(), "dst")
        val oris = JsonParser.parseTransResult(results.getResultString(), "src")
        if (TextUtils.isEmpty(trans) || TextUtils.isEmpty(oris)) {
            ToastUtil.shortShow("解析结果失败，请确认是否已开通翻译功能。")
        } else {
            ToastUtil.shortShow("原始语言:\n$oris\n目标语言:\n$trans")
        }

    }

    private fun printResult(results: RecognizerResult) {
        // Segments whose parsed text is empty are skipped entirely, so they neither add an sn
        // entry nor change result.
        val text = JsonParser.parseIatResult(results.resultString)
        if (text != "") {
            var sn: String? = null
// 读取json结果中的sn字段
            try {
                val resultJson = JSONObject(results.getResultString())
                // optString returns an empty string when "sn" is absent, so such segments share
                // one key and overwrite each other.
                sn = resultJson.optString("sn")
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            mIatResults.put(sn!!, text)
            val resultBuffer = StringBuffer()
            result = ""
            // result is rebuilt from all stored segments on every call; for example, sn "1" -> "A"
            // then sn "2" -> "B" gives "AB", and a later sn "2" -> "C" gives "AC".
            for (key in mIatResults.keys) {
                resultBuffer.append(mIatResults[key])
            }
            result = resultBuffer.toString()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // cancel discards any session still in progress before destroy releases the recognizer
        // when the activity goes away.
        if (null != mIat) { // 退出时释放连接
            mIat!!.cancel()
            mIat!!.destroy()
        }
    }
}
