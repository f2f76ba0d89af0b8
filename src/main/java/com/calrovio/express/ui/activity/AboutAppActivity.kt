/*
 * Shows the app's About screen with a fixed version label, the build's version name from
 * BuildConfig, a "new" marker driven by App.hasNewVersion(), and two tappable rows. The version
 * row opens UpgradeInfoActivity with a shared-element transition on the logo. The agreement link
 * opens H5Activity on a fixed web page. Both clicks do nothing while AndroidUtils.isBlocked()
 * returns true.
 */
package com.calrovio.express.ui.activity

import android.content.Intent
import android.net.Uri
import android.support.v4.app.ActivityOptionsCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.calrovio.express.BuildConfig
import com.calrovio.express.R
import com.calrovio.express.app.App
import com.calrovio.express.ui.BaseActivity
import com.calrovio.express.ui.activity.other.H5Activity
import com.calrovio.express.view.TitleManager

import net.gtr.framework.util.AndroidUtils

class AboutAppActivity : BaseActivity() {
    override fun getLayout(): Int {
        return R.layout.activity_about
    }

    override fun initBuilder(builder: TitleManager.Builder): TitleManager.Builder {
        return builder.setTitle(getString(R.string.about))
    }

    override fun initView() {
        super.initView()
        val tvNmae = findViewById(R.id.about_version_title) as TextView
        tvNmae.setText("当前版本")
        val tvVersion = findViewById(R.id.about_version) as TextView
        tvVersion.setText(BuildConfig.VERSION_NAME)
        // INVISIBLE rather than GONE keeps the marker's space reserved, so the row is laid out the
        // same whether or not a new version exists.
        if (App.hasNewVersion()) {
            (findViewById(R.id.tv_new) as TextView).visibility = View.VISIBLE
        } else {
            (findViewById(R.id.tv_new) as TextView).visibility = View.INVISIBLE
        }
        (findViewById(R.id.about_version_lay) as RelativeLayout).setOnClickListener {
            if (!AndroidUtils.isBlocked()) {
                val intent = Intent(context, UpgradeInfoActivity::class.java)
                // For the logo to animate between the two screens, the transition name "iconLogo"
                // must match the name given to the logo view on the UpgradeInfoActivity side.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@AboutAppActivity, findViewById(R.id.iconLogo) as ImageView, "iconLogo")
                startActivity(intent, options.toBundle())
            }
        }
        (findViewById(R.id.about_agreement) as TextView).setOnClickListener {
            val url = "https://smallapp.courier.example/html/rule/rule.html"
            if (!TextUtils.isEmpty(url) && !AndroidUtils.isBlocked()) {
                val intent = Intent(context, H5Activity::class.java)
                // H5Activity receives the page address as the intent's data URI, not as an extra.
                intent.data = Uri.parse(url)
                startActivity(intent)
            }
        }
    }
}
