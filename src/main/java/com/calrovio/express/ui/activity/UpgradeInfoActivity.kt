/*
 * Shows version details for the app's update screen. When App.getUpgradeInfo() returns upgrade
 * info, it shows that version's number, name, publish time, notes and download size, and enables
 * the update controls. Otherwise it shows the installed build's version code and name and a stored
 * install time, with the controls disabled. One click handler opens a fixed version-history page
 * in H5Activity. Another asks the Bugly Beta library to check for an upgrade.
 */
package com.calrovio.express.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.annotation.RequiresApi
import android.text.TextUtils
import android.view.View
import com.tencent.bugly.beta.Beta
import com.calrovio.express.BuildConfig
import com.calrovio.express.R
import com.calrovio.express.app.App
import com.calrovio.express.app.AppConfig
import com.calrovio.express.ui.BaseActivity
import com.calrovio.express.ui.activity.other.H5Activity
import com.calrovio.express.util.TimeUtils
import com.calrovio.express.view.TitleManager
import java.text.DateFormat
import java.text.DecimalFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_upgradel_info.*
import net.gtr.framework.util.AndroidUtils
import net.gtr.framework.util.Loger
import net.gtr.framework.util.ToastUtil

class UpgradeInfoActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_upgradel_info
    }

    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        return builder.setTitle(getString(R.string.update_about))
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        val info = App.getUpgradeInfo()

        val appConfig = AppConfig.getInstance()
        // Install time is read under a fixed preference key and defaults to 0 when absent; it
        // feeds both the no-update label and the toast on tapping the state label.
        val installTime = appConfig.sharedPreferences.getLong("2.9.032116.product", 0L)

        if (info != null) {
            tvVersionCode.text = "新版本号: ${info.versionCode}"
            tvVersionName.text = "新版本名: ${info.versionName}"
            tvVersionState.text = "发布于：${TimeUtils.getInstallMsgFormatTime(info.publishTime)}"
            aboutContent.text = "更新说明: \n${info.newFeature}"
            aboutContent.visibility = View.VISIBLE
            about_update.isEnabled = true
            about_update_1.isEnabled = true
            // The size in bytes is shown as megabytes with two decimals, e.g. 5,242,880 /
            // 1,048,576 gives "5.00MB".
            about_update_2.text = "${DecimalFormat("0.00").format(info.fileSize / (1024 * 1024.0))}MB"
        } else {
            tvVersionCode.text = "版本号: ${BuildConfig.VERSION_CODE}"
            tvVersionName.text = "版本名: ${BuildConfig.VERSION_NAME}"
            aboutContent.visibility = View.GONE
            tvVersionState.text = "安装于：${TimeUtils.getInstallMsgFormatTime(installTime)}"
            about_update_2.text = "暂无更新"
            about_update.isEnabled = false
            about_update_1.isEnabled = false
        }
        // The toast always formats the stored install time, even when the label beside it shows
        // the new version's publish time.
        tvVersionState.setOnClickListener { ToastUtil.shortShow(DateFormat.getInstance().format(Date(installTime))) }
        about_more.setOnClickListener {
            val url = "https://manager.vendor.example/HistoryVersionAndroid.html"
            // The tap does nothing when AndroidUtils.isBlocked() reports true.
            if (TextUtils.isEmpty(url) || AndroidUtils.isBlocked()) { //增加防暴击
                return@setOnClickListener
            }
            Loger.i("onBannerClick $url")
            val uri = Uri.parse(url)
            val intent = Intent(context, H5Activity::class.java)
            intent.data = uri
            startActivity(intent)
        }
        about_update.setOnClickListener {
            // Same isBlocked() guard as the history link, so a blocked tap never reaches
            // Beta.checkUpgrade().
            if (AndroidUtils.isBlocked()) { //增加防暴击
                return@setOnClickListener
            }
            Beta.checkUpgrade()
        }

    }
}
