/*
 * Logs a user in from an account and password that are typed, restored from the saved App user, or
 * handed back by ResetPasswordActivity. The login button is enabled only while both fields are
 * non-empty, and the restore and reset routes finish by clicking it in code. The click sends the
 * account and the password, run through MD5Utils.decode32 and upper-cased, to xlApi.login. The
 * returned User is stored before the observer runs, and the observer's success flag decides
 * whether the screen closes or the button is restored.
 */
package com.calrovio.express.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.tencent.stat.StatService
import com.calrovio.express.R
import com.calrovio.express.app.App
import com.calrovio.express.app.AppConfig
import com.calrovio.express.model.User
import com.calrovio.express.model.requset.XLHttpCommonRequest
import com.calrovio.express.model.requset.XLHttpRequest
import com.calrovio.express.prefs.TagAliasOperatorHelper
import com.calrovio.express.ui.BaseActivity
import com.calrovio.express.ui.activity.other.AppInfoActivity
import com.calrovio.express.util.Constants
import com.calrovio.express.util.Util
import com.calrovio.express.widget.BaseEditText

import io.reactivex.functions.Function

import net.gtr.framework.app.LayoutResID
import net.gtr.framework.rx.ProgressObserverImplementation
import net.gtr.framework.rx.RxHelper
import net.gtr.framework.util.MD5Utils

@LayoutResID(R.layout.activity_login)
class LoginActivity : BaseActivity() {

    /**
     * Both fields share this watcher, so an edit to either one re-checks the pair and toggles the
     * button.
     */
    private val loginInputWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable) {
            val button = (findViewById(R.id.btnLogin) as Button)
            button.isEnabled = judgmentRule()
        }
    }

    /**
     * For example, account "a" with an empty password gives false. Spaces count as content because
     * nothing is trimmed.
     */
    private fun judgmentRule(): Boolean {
        val userName = (findViewById(R.id.edAccount) as BaseEditText).text.toString()
        val userPwd = (findViewById(R.id.edAPassword) as BaseEditText).text.toString()
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPwd)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the reset screen is handled. Its User's account and
        // password are filled in and the button is clicked in code, so login starts without input.
        // A result that lacks the User extra is ignored.
        if (requestCode == REQUEST_CODE_FORGOT && resultCode == Activity.RESULT_OK) {
            if (data!!.hasExtra(User::class.java!!.getName())) {
                val user: User = data.getSerializableExtra(User::class.java!!.getName()) as User
                (findViewById(R.id.edAccount) as BaseEditText).setText(user.loginAccount)
                (findViewById(R.id.edAPassword) as BaseEditText).setText(user.loginPassWord)
                (findViewById(R.id.btnLogin) as Button).performClick()
            }
        }
    }

    override fun initView() {
        super.initView()
        if ("product" == "product") {
            (findViewById(R.id.layoutTest) as LinearLayout).visibility = View.GONE
        } else {
            (findViewById(R.id.tvInfo) as TextView).setText(String.format("%s", "V2.9 release at 03/21 16:20"))
            (findViewById(R.id.layoutTest) as LinearLayout).visibility = View.VISIBLE
            (findViewById(R.id.layoutTest) as LinearLayout).setOnClickListener {
                val intent = Intent(getBaseContext(), AppInfoActivity::class.java)
                startActivity(intent)
            }
        }
        // An App user that already has a login account, such as one left by login's map step via
        // setLoginData, has its saved credentials filled in and submitted at once.
        val user = App.getUser()
        if (user.loginAccount != null) {
            val user = App.getUser()
            (findViewById(R.id.edAccount) as BaseEditText).setText(user.loginAccount)
            (findViewById(R.id.edAPassword) as BaseEditText).setText(user.loginPassWord)
            (findViewById(R.id.btnLogin) as Button).performClick()
        } else {
            // Prefilling happens only when Constants.isDebugBy returns true. Every setText here
            // runs before the watcher is attached, so the initial button state is set from
            // judgmentRule after the listeners are added.
            if (Constants.isDebugBy(Constants.Developer.GongZhiHui)) {
                when ("product") {
                    "product" -> {
                        (findViewById(R.id.edAccount) as BaseEditText).setText("13800000000")
                        (findViewById(R.id.edAPassword) as BaseEditText).setText("PASSWORD_PLACEHOLDER")
                    }
                    "develop" -> {
                        (findViewById(R.id.edAccount) as BaseEditText).setText("13800000000")
                        (findViewById(R.id.edAPassword) as BaseEditText).setText("PASSWORD_PLACEHOLDER")
                    }
                    "beta" -> {
                        (findViewById(R.id.edAccount) as BaseEditText).setText("13800000000")
                        (findViewById(R.id.edAPassword) as BaseEditText).setText("PASSWORD_PLACEHOLDER")
                    }
                }
            }
        }
        (findViewById(R.id.edAccount) as BaseEditText).addTextChangedListener(loginInputWatcher)
        (findViewById(R.id.edAPassword) as BaseEditText).addTextChangedListener(loginInputWatcher)
        (findViewById(R.id.btnLogin) as Button).isEnabled = judgmentRule()
        Util.getCopy(this)
    }

    override fun initListener() {
        (findViewById(R.id.btnLogin) as Button).setOnClickListener {
            // The "login" event is recorded on every tap with no key-value properties, so failed
            // attempts are counted too.
            StatService.trackCustomKVEvent(this@LoginActivity.baseContext, "login", null)
            login((findViewById(R.id.edAccount) as BaseEditText).text.toString(),
                    (findViewById(R.id.edAPassword) as BaseEditText).text.toString())
        }
        (findViewById(R.id.tv_reset_pwd) as TextView).setOnClickListener {
            // The result comes back through onActivityResult under REQUEST_CODE_FORGOT.
            startActivityForResult(Intent(context, ResetPasswordActivity::class.java), REQUEST_CODE_FORGOT)
        }
    }

    override fun getStatusBarColor(): Int {
        return resources.getColor(R.color.statusBlue)
    }

    private fun login(account: String, password: String) {
        // Only the transformed password goes over the wire. The raw one is kept on the User
        // through setLoginData, and the restore path later reads it back.
        RxHelper.bindOnUI(xlApi!!.login(
                XLHttpCommonRequest().put("username", account).put("password", MD5Utils.decode32(password).toUpperCase()) as XLHttpRequest?)
                .map<User>(Function<User, User> { user ->
                    user.setLoginData(account, password)
                    // Because the user is stored inside map, App already holds it when onNext
                    // calls setJPush, which reads App.getUser().uuid.
                    App.setUser(user)
                    user
                }),
                object : ProgressObserverImplementation<User>(this) {
                    // Only onNext sets this flag, and onRelease reads it to choose between leaving
                    // the screen and re-enabling the button.
                    private var loginSuccess = false

                    override //登录中
                    // The button is disabled and the progress symbol is appended to its label, so
                    // further taps cannot start a second request.
                    fun onBegin() {
                        super.onBegin()
                        (findViewById(R.id.btnLogin) as Button).isEnabled = false
                        (findViewById(R.id.btnLogin) as Button).setText(String.format("%s%s", getString(R.string.login),
                                getString(R.string.progress_symbol)))
                    }

                    override fun onNext(user: User) {
                        super.onNext(user)
                        loginSuccess = true
                        App.startForegroundService(this@LoginActivity)
                        AppConfig.getInstance().commitSerializable(AppConfig.Filed.ShowAudioNote, true)
                        setJPush()
                    }

                    override fun onRelease() {
                        super.onRelease()
                        if (loginSuccess) {
                            (findViewById(R.id.btnLogin) as Button).setText(R.string.login_success)
                            // A caller that opened this screen with FragmentContainerActivity's
                            // class name as the action gets RESULT_OK back instead of MainActivity
                            // being started. Either way the screen finishes.
                            if (intent != null && FragmentContainerActivity::class.java.getName() == intent.action) {
                                setResult(Activity.RESULT_OK)
                            } else {
                                startActivity(Intent(context, MainActivity::class.java))
                            }
                            finish()
                        } else {
                            (findViewById(R.id.btnLogin) as Button).isEnabled = true
                            (findViewById(R.id.btnLogin) as Button).setText(R.string.login_now)
                        }
                    }
                }.setShow(false))

    }

    private fun setJPush() {
        // The shared sequence is incremented first, so each setAlias call carries a new number.
        TagAliasOperatorHelper.sequence++
        JPushInterface.setAlias(this, TagAliasOperatorHelper.sequence, App.getUser().uuid)
    }
}
