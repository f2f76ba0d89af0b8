/*
 * Runs a push-to-talk voice assistant screen: pressing the microphone button starts cloud
 * dictation after a short delay and a permission check, and releasing it ends listening.
 * Recognized text is shown as a chat bubble and handed to the presenter for semantic parsing. The
 * presenter answers through the View callbacks, which append reply bubbles, order cards, a "show
 * more" entry or a no-result note to one adapter-backed list, scrolled to the end after each
 * change. Shared state includes the placeholder bubble shown while recording, a temporary
 * "querying" bubble kept until the query releases, and a map that assembles partial recognizer
 * chunks into one sentence. The recognizer is created in init, used by the press handler, and
 * cancelled and destroyed in onDestroy.
 */
package com.calrovio.express.ui.activity.yuyin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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

import com.iflytek.cloud.ErrorCode
import com.iflytek.cloud.InitListener
import com.iflytek.cloud.RecognizerListener
import com.iflytek.cloud.RecognizerResult
import com.iflytek.cloud.SpeechConstant
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SpeechRecognizer
import com.calrovio.express.R
import com.calrovio.express.model.Order
import com.calrovio.express.model.ViMessage
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse1
import com.calrovio.express.model.response.calrovio.ServerSemanticResponse2
import com.calrovio.express.ui.BaseMvpActivity
import com.calrovio.express.ui.activity.FragmentContainerActivity
import com.calrovio.express.ui.activity.OrderDetailRoute
import com.calrovio.express.ui.activity.SearchCenterActivity
import com.calrovio.express.ui.adapter.ViMessageAdapter
import com.calrovio.express.ui.contract.YuYinContract
import com.calrovio.express.ui.fragment.OrderListFragment
import com.calrovio.express.ui.fragment.OrderType
import com.calrovio.express.ui.presenter.YuYinPresenter
import com.calrovio.express.util.DataDefaultUtil
import com.calrovio.express.util.JsonParser
import com.calrovio.express.view.TitleManager

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_yu_yin.*

import net.gtr.framework.rx.ProgressObserverImplementation
import net.gtr.framework.rx.RxHelper
import net.gtr.framework.util.Loger
import net.gtr.framework.util.NetUtil
import net.gtr.framework.util.ToastUtil

import org.json.JSONException
import org.json.JSONObject

import pl.droidsonroids.gif.GifDrawable

import pub.devrel.easypermissions.EasyPermissions

class YuYinActivity : BaseMvpActivity<YuYinPresenter>(), YuYinContract.View {
    /**
     * Set in the delayed observer's onBegin and cleared in its onRelease and in finishYuYin. While
     * it is true, further presses are ignored, and the delayed start only gets through the filter
     * if it is still true.
     */
    var flagActivating = false
    private val TAG = YuYinTestActivity::class.java.simpleName
    private val RC_AUDIO_STATUS = 1002
    /**
     * Holds the whole conversation. Bubbles removed later (speakingMessage, tempMessage) are
     * removed by passing the same object that was added.
     */
    private val adapter = ViMessageAdapter(this)
    /**
     * One instance, reused for every session: added when listening starts and removed in stopAnim.
     */
    private var speakingMessage = ViMessage()
    /**
     * Remembers the last "querying" bubble so onReleaseQueryExpress can take it out once the
     * presenter's query ends.
     */
    private var tempMessage = ViMessage()
    var gifFromAssets:GifDrawable? = null

    private var orderDetailRoute: OrderDetailRoute? = null
    /**
     * 语音识别对象
     */
    private var mIat: SpeechRecognizer? = null

    /**
     * Recognized text keyed by each chunk's sn. LinkedHashMap keeps insertion order, so
     * concatenating the values yields the chunks in arrival order. Cleared before each session.
     */
    private var mIatResults = LinkedHashMap<String, String>()
    private var ret = 0 // 函数调用返回值

    var mVolumeList: MutableList<Int>? = null

    /**
     * Each order becomes an ORDER message whose content is its uuid. A trailing ORDER_SHOW_MORE
     * entry is added only when attachConditions is non-null. An empty list instead yields a single
     * LEFT no-result message, with no show-more entry. Everything is added in one addData batch
     * and then scrolled into view.
     */
    override fun addOrderToList(appendList: MutableList<Order>, attachConditions: String?) {
        var iMessageList = ArrayList<ViMessage>()
        if (!appendList.isEmpty()) {
            appendList.forEach {
                val iMessage = ViMessage()
                iMessage.type = ViMessage.Type.ORDER
                iMessage.data = it
                iMessage.content = it.uuid
                iMessageList.add(iMessage)
            }
            //是否存在查看更多数据的条件
            if (attachConditions != null) {
                val attachConditionsMessage = ViMessage()
                attachConditionsMessage.type = ViMessage.Type.ORDER_SHOW_MORE
                attachConditionsMessage.data = attachConditions
                attachConditionsMessage.content = attachConditions
                iMessageList.add(attachConditionsMessage)
            }
        } else {
            val emptyMessage  =ViMessage()
            emptyMessage.type = ViMessage.Type.LEFT
            emptyMessage.data = getString(R.string.no_search_result)
            emptyMessage.content = getString(R.string.no_search_result)
            iMessageList.add(emptyMessage)
        }
        adapter.addData(iMessageList)
        scrollToEnd()

    }

    /**
     * Targets the last item, so the newest bubble is visible after every append.
     */
    private fun scrollToEnd() {
        rv_yuyin.smoothScrollToPosition(adapter.itemCount - 1)
    }

    /**
     * Opens the container activity on the order list fragment in SearchMore mode. Extras are keyed
     * by class names, with the conditions string stored under String's class name.
     */
    override fun goQueryExpress(attachConditions: String?) {
        val intent = Intent(baseContext, FragmentContainerActivity::class.java)
        intent.putExtra(OrderType::class.java.name, OrderType.SearchMore)
        intent.putExtra(String::class.java.name, attachConditions)
        intent.action = OrderListFragment::class.java.name
        startActivity(intent)
    }

    override fun onReleaseQueryExpress() {
        adapter.remove(tempMessage)
    }


    /**
     * Type 1 responses show the server's message as is. A type 2 response with pageCode "1" shows
     * a "querying" bubble, starts queryExpress with the attached conditions and keeps that bubble
     * in tempMessage. Any other pageCode shows an unsupported-version text, and any other response
     * type shows a conversion error text. Every branch adds exactly one LEFT bubble.
     */
    override fun handleSemanticResponse(response: ServerSemanticResponse<*>) {
        var word = ViMessage()
        var tempWorld = false
        if (response is ServerSemanticResponse1) {
            word.content = response.body.message
        } else if (response is ServerSemanticResponse2) {
            if (response.body.pageCode == "1") {
                word.content = "查询中"
                mPresenter.queryExpress(response.body.attachConditions)
                tempWorld = true
            } else {
                word.content = "pageCode ${response.body.pageCode}不支持，请升级软件版本"
            }
        } else {
            word.content = "类型转换异常"
        }
        Loger.i(response.toString())
        word.type = ViMessage.Type.LEFT
        word.hint = ""
        if (tempWorld) {
            tempMessage = word
        }
        adapter.addData(word)
        scrollToEnd()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderDetailRoute = OrderDetailRoute()
        // Expects the clicked view's tag to hold the Order. The route's callback ignores returned
        // data and only toasts errors.
        val viewOrderOnClickListener:View.OnClickListener  = object : View.OnClickListener {
            override fun onClick(orderItemView: View) {
                val order = orderItemView.tag as Order
                orderDetailRoute!!.startActivity(this@YuYinActivity,order,object :OrderDetailRoute.CallBack{
                    override fun updateData(data: Intent) {
                    }
                    override fun onError(t: Throwable) {
                        ToastUtil.shortShow(t.message)
                    }
                })
            }
        }
        // Asks for confirmation first. On confirm, the order is read from the view's tag and its
        // position from the R.id.magic_id tag, and both go to the presenter. Cancel does nothing.
        val acceptOrderOnClickListener:View.OnClickListener  = object : View.OnClickListener{
            override fun onClick(orderItemView: View) {
                showConfirmDialog("是否确认接单？","确认",
                    View.OnClickListener{
                        val order = orderItemView.tag as Order
                        val viewIndex = orderItemView.getTag(R.id.magic_id) as Int
                        mPresenter.accept(order,viewIndex)
                    },resources.getString(R.string.cancel),
                    View.OnClickListener{
                    })
            }
        }
        adapter.setClickListener(viewOrderOnClickListener,acceptOrderOnClickListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on so the detail route can handle results of the activity it started.
        orderDetailRoute?.onActivityResult(requestCode, resultCode, data)
    }

    override fun showSearchEmptyView() {
        adapter.addData(DataDefaultUtil.buildNoSearchResponseWord())
        scrollToEnd()
    }

    override fun showListenError() {
        listenError()
    }



    override fun goSearch(content: String?) {
        val intent = Intent(context, SearchCenterActivity::class.java)
        intent.putExtra(SearchCenterActivity.SearchType::class.java.name, SearchCenterActivity.SearchType.OrderAndDispatch)
        intent.putExtra(String::class.java.name, content)
        startActivity(intent)
    }

    override fun showList() {
    }


    override fun initInject() {
        activityComponent.inject(this)
    }

    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        return builder.setTitle("")
    }

    override fun getLayout(): Int {
        return R.layout.activity_yu_yin
    }

    @SuppressLint("ShowToast")
    override fun init() {
        super.init()
        // Configured once here: the "..." placeholder shown while the user is speaking.
        speakingMessage.content = "..."
        speakingMessage.type = ViMessage.Type.SPECKING
        speakingMessage.hint = ""
        /**
         * 创建语音识别对象
         */
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener)
    }


    override fun onResume() {
        super.onResume()
        // When returning to the screen with the recording animation still showing, the animation
        // is hidden and the placeholder bubble removed.
        if(cl_anim.visibility==View.VISIBLE){
            stopAnim()
        }
    }
    override fun initView() {
        super.initView()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_yuyin.layoutManager = layoutManager
        rv_yuyin.adapter = adapter
        adapter.addData( DataDefaultUtil.buildInitWord())
    }

    override fun initListener() {
        super.initListener()
        // Press starts activation. Release calls the listener's onEndOfSpeech directly, which runs
        // finishYuYin and stops listening. Returning true consumes every event on the button.
        iv_yuyin.setOnTouchListener { _, motionEvent ->
            Loger.i("event.action ${motionEvent.action}")
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                activeYuYin()
            }
            if(motionEvent.action == MotionEvent.ACTION_UP){
                mRecognizerListener.onEndOfSpeech()
            }
            true
        }
    }

    /**
     * Checks the network first, then, unless a start is already pending, schedules the recognizer
     * start 200 ms later through RxHelper. For example, a press released within 200 ms runs
     * finishYuYin, which clears flagActivating, so the filter drops the delayed runnable and
     * listening never starts.
     */
    private fun activeYuYin(){
        if (!NetUtil.isConnected(context)) {
            ToastUtil.show(R.string.check_net_hint)
            return
        }
        if (!flagActivating) {
            var observer = object : ProgressObserverImplementation<Runnable>(this) {
                override fun onNext(t: Runnable) {
                    super.onNext(t)
                    t.run()
                }
                override fun onBegin() {
                    super.onBegin()
                    flagActivating = true
                }
                override fun onRelease() {
                    super.onRelease()
                    flagActivating = false
                }
            }
            var observable = RxHelper.delay(200, TimeUnit.MILLISECONDS, object : Runnable {
                override fun run() {
                    if (null == mIat) {
                        Toast.makeText(
                            this@YuYinActivity,
                            "创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        checkPermission()
                    }
                }
            })
            // The filter reads flagActivating at emission time, not at scheduling time.
            RxHelper.bindOnUI(observable.filter { flagActivating }, observer.setShow(false))
        }
    }
    override fun onAcceptSuccess(index: Int) {
        ToastUtil.shortShow(getString(R.string.accept_success_hint))

    }

    /**
     * Clears the pending flag, removes the animation and placeholder, and asks the recognizer to
     * stop recording. Results then still arrive through onResult.
     */
    private fun finishYuYin() {
        flagActivating = false
        stopAnim()
        mIat?.stopListening()

    }


    /**
     * Reports only failures. A successful init is just logged.
     */
    private val mInitListener = InitListener { code ->
        Log.d(TAG, "SpeechRecognizer init() code = $code")
        if (code != ErrorCode.SUCCESS) {
            ToastUtil.shortShow("初始化失败，错误码：$code")
        }
    }

    /**
     * With RECORD_AUDIO granted, it vibrates for 100 ms, resets the collected text, applies the
     * parameters and starts listening. A nonzero return code is shown in a toast; on success the
     * GIF and placeholder bubble appear. Without the permission, it requests it under
     * RC_AUDIO_STATUS and does not start listening in this call.
     */
    private fun checkPermission() {
        val perms = arrayOf(android.Manifest.permission.RECORD_AUDIO)
        if (EasyPermissions.hasPermissions(this, *perms)) {// Already have permission
            (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(100)
            mIatResults.clear()
            result = ""
            // 设置参数
            setParam()
            // 不显示听写对话框
            ret = mIat!!.startListening(mRecognizerListener)
            if (ret != ErrorCode.SUCCESS) {
                ToastUtil.shortShow("听写失败,错误码：$ret")
            } else {
                cl_anim.visibility = View.VISIBLE
                // The GIF is decoded from assets anew for each session. It is stopped if already
                // running, then started.
                gifFromAssets = GifDrawable(assets, "animation.gif")
                cl_anim.setImageDrawable(gifFromAssets)
                cl_anim.scaleType = ImageView.ScaleType.CENTER_CROP
                if(gifFromAssets!!.isRunning){
                    gifFromAssets!!.stop()
                }
                gifFromAssets!!.start()
                adapter.addData(speakingMessage)
                scrollToEnd()
            }
        } else {
            EasyPermissions.requestPermissions(this, "我们需要手机的录音权限来进行语音识别", RC_AUDIO_STATUS, *perms)
        }
    }

    /**
     * The null check covers calls made before any GIF was created, such as a release that never
     * reached the listening stage.
     */
    private fun stopAnim() {
        if(gifFromAssets != null && gifFromAssets!!.isRunning){
            gifFromAssets!!.stop()
        }
        cl_anim.visibility = View.GONE
        adapter.remove(speakingMessage)
        tv_yuyin.setText(R.string.voice_input)
    }
    /**
     * Appends a "try again" bubble, then clears the recording state.
     */
    private fun listenError() {
        adapter.addData(DataDefaultUtil.buildAgainWord())
        scrollToEnd()
        stopAnim()
    }

    /**
     * 听写监听器。
     */
    private val mRecognizerListener = object : RecognizerListener {
        override fun onBeginOfSpeech() { // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            mIatResults.clear()
            result = ""
        }

        // Errors other than the silence code only show their description. The recording state is
        // left as it is.
        override fun onError(error: SpeechError) {
            // 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
            if (error.errorCode == 10118) {
                listenError()
            } else {
                ToastUtil.shortShow(error.errorDescription)

            }
        }

        // Also invoked directly by the button's touch listener when the finger lifts.
        override fun onEndOfSpeech() { // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            finishYuYin()

        }

        override fun onResult(results: RecognizerResult, isLast: Boolean) {
            // Each chunk is kept under its sn, so result holds the whole sentence heard so far.
            printResult(results)
            Loger.i("---识别到" + isLast+"-"+result)
            // Only the final chunk produces a bubble and a semantic request. Intermediate chunks
            // just update result, and an empty final text produces nothing.
            if (isLast && result != null && result != "") {
                var word = ViMessage()
                word.content = result
                word.type = ViMessage.Type.RIGHT
                word.hint = ""
                adapter.addData(word)
                Loger.e("---识别结果-$result")
                 scrollToEnd()
                mPresenter.requireSemantic(word)
            }
        }

        // Keeps a rolling window. Once the list holds more than 180 values, the oldest is dropped
        // before appending, so it levels off at 181 entries.
        override fun onVolumeChanged(volume: Int,data:ByteArray) {
            if(mVolumeList != null){
                if (mVolumeList!!.size > 180) mVolumeList!!.removeAt(0)
            }
            mVolumeList?.add(volume)


        }

        // Any event type other than the one checked below restores the voice input label. The
        // recognizing label therefore lasts only until the next event.
        override fun onEvent(eventType: Int, arg1: Int, arg2: Int, obj: Bundle?) {
            Loger.i("onEvent:" + eventType)
            // 事件 22003 时提示正在识别
            if (eventType == 22003) {
                tv_yuyin.setText(R.string.voice_recognizing)
            } else {
                tv_yuyin.setText(R.string.voice_input)
            }

        }
    }

    /**
     * 参数设置
     */
    private fun setParam() { // 清空参数
        // Clearing PARAMS first drops settings from earlier sessions, so each session starts from
        // the same configuration.
        mIat?.setParameter(SpeechConstant.PARAMS, null)
        // 设置听写引擎
        mIat?.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD)
        // 设置返回结果格式
        mIat?.setParameter(SpeechConstant.RESULT_TYPE, "json")
        mIat?.setParameter(SpeechConstant.LANGUAGE, "zh_cn") // 设置语言
        mIat?.setParameter(SpeechConstant.ACCENT, "zh_cn")
        mIat?.setParameter(SpeechConstant.VOLUME, "100")
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat?.setParameter(SpeechConstant.VAD_BOS, "4000")
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat?.setParameter(SpeechConstant.VAD_EOS, "1000")
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat?.setParameter(SpeechConstant.ASR_PTT, "0")
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat?.setParameter(SpeechConstant.AUDIO_FORMAT, "wav")
        // A fixed file under the external storage root, set anew on every session.
        mIat?.setParameter(
            SpeechConstant.ASR_AUDIO_PATH,
            Environment.getExternalStorageDirectory().toString() + "/msc/iat.wav"
        )
    }

    var result: String? = null

    /**
     * Reads the "dst" and "src" fields from the raw result. If either is empty, it shows a failure
     * toast instead of both texts.
     */
    private fun printTransResult(results: RecognizerResult) {
        val trans = JsonParser.parseTransResult(results.resultString, "dst")
        val oris = JsonParser.parseTransResult(results.resultString, "src")
        if (TextUtils.isEmpty(trans) || TextUtils.isEmpty(oris)) {
            ToastUtil.shortShow("解析结果失败，请确认是否已开通翻译功能。")
        } else {
            ToastUtil.shortShow("原始语言:\n" + oris + "\n目标语言:\n" + trans)
        }
    }

    /**
     * Empty chunks are skipped. Otherwise the sn is read from the raw JSON and the chunk text is
     * stored under it; a repeated sn replaces the earlier text but keeps its position. The result
     * is then rebuilt from all stored texts. For example, sn "1" with "ab" followed by sn "2" with
     * "cd" gives "abcd".
     */
    private fun printResult(results: RecognizerResult) {
        val text = JsonParser.parseIatResult(results.resultString)
        if (text != "") {
            var sn: String? = null
            // 读取json结果中的sn字段
            try {
                val resultJson = JSONObject(results.resultString)
                sn = resultJson.optString("sn")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            mIatResults.put(sn!!, text)
            val resultBuffer = StringBuffer()
            result = ""
            for (key in mIatResults.keys) {
                resultBuffer.append(mIatResults[key])
            }
            result = resultBuffer.toString()
        }
    }

    /**
     * Any running session is cancelled before the recognizer is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mIat?.cancel()
        // 退出时释放连接
        mIat?.destroy()
    }
}
