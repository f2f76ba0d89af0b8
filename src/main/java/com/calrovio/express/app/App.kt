package com.calrovio.express.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.support.v4.content.ContextCompat
import com.amap.api.location.AMapLocation
import com.calrovio.express.BuildConfig
import com.calrovio.express.model.User
import com.calrovio.express.service.FrontService
import com.tencent.bugly.beta.Beta
import com.tencent.bugly.beta.UpgradeInfo
import net.gtr.framework.util.Loger

/**
 * The Application: static access to itself, the AppComponent the activity and fragment
 * components are built from, the logged-in user (kept in AppConfig so it survives a restart) and
 * a few process-wide values shared between screens.
 *
 * Written in Kotlin because Context has an instance getUser() of its own: a Java static getUser()
 * here would not compile, while these companion statics differ from it in the JVM signature.
 */
class App : Application() {

    private val appComponent: AppComponent = object : AppComponent {
        override fun getContext(): App = this@App
    }

    override fun onCreate() {
        super.onCreate()
        mInstance = this
        rememberInstallTime()
    }

    /**
     * The time this version was installed, stored once under the version name (the About screen
     * reads it).
     */
    private fun rememberInstallTime() {
        val preferences = AppConfig.getInstance().sharedPreferences
        if (!preferences.contains(BuildConfig.VERSION_NAME)) {
            var installTime = System.currentTimeMillis()
            try {
                val info = packageManager.getPackageInfo(packageName, 0)
                if (info.lastUpdateTime > 0) {
                    installTime = info.lastUpdateTime
                }
            } catch (e: Exception) {
                Loger.w("no package info: " + e.message)
            }
            preferences.edit().putLong(BuildConfig.VERSION_NAME, installTime).apply()
        }
    }

    companion object {
        private lateinit var mInstance: App
        private var mUser: User? = null

        /** Last location reported to any location screen; null until one arrives. */
        @JvmField
        var UserLocation: AMapLocation? = null

        /** How many days the warehouse lists cover, as the server last said. */
        @JvmField
        var DataDays: String = ""

        /** Developer switch: each request is held back a while, to try the app on a slow network. */
        @JvmField
        var OpenNetDelay: Boolean = false

        /** A bitmap one screen hands to another; the receiver recycles it. */
        @JvmField
        var CacheBitmap: Bitmap? = null

        /** Id of the job FrontService scheduled. */
        @JvmField
        var ForegroundJobID: Int = 0

        @JvmStatic
        fun getInstance(): App = mInstance

        @JvmStatic
        fun getContext(): Context = mInstance

        @JvmStatic
        fun getAppComponent(): AppComponent = mInstance.appComponent

        /**
         * The logged-in user. Never null: before any login it is an empty User (no account, no
         * uuid).
         */
        @JvmStatic
        @Synchronized
        fun getUser(): User {
            var user = mUser
            if (user == null) {
                user = AppConfig.getInstance().getSerializable(AppConfig.Filed.UserData, User::class.java) ?: User()
                mUser = user
            }
            return user
        }

        /**
         * Replaces the user and stores it.
         */
        @JvmStatic
        @Synchronized
        fun setUser(user: User?) {
            mUser = user
            AppConfig.getInstance().commitSerializable(AppConfig.Filed.UserData, user)
        }

        /**
         * Takes the photo of the freshly loaded user into the current one and stores it.
         */
        @JvmStatic
        @Synchronized
        fun updateUserPhoto(user: User) {
            val current = getUser()
            current.photo = user.photo
            setUser(current)
        }

        /** Address editing picks from the address book and returns the picked address. */
        @JvmStatic
        fun isSupportNewEdit(): Boolean = true

        /** The home screen uses the pull header that fades the search bar. */
        @JvmStatic
        fun isSupportNewFresh(): Boolean = true

        /**
         * The upgrade Bugly Beta has found, or null when there is none (or Beta is not running).
         */
        @JvmStatic
        fun getUpgradeInfo(): UpgradeInfo? {
            return try {
                Beta.getUpgradeInfo()
            } catch (t: Throwable) {
                Loger.w("no upgrade info: " + t.message)
                null
            }
        }

        @JvmStatic
        fun hasNewVersion(): Boolean {
            val info = getUpgradeInfo()
            return info != null && info.versionCode > BuildConfig.VERSION_CODE
        }

        /**
         * Starts the foreground service (counts in the notification, order sounds).
         */
        @JvmStatic
        fun startForegroundService(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, FrontService::class.java))
        }

        /**
         * Called when an activity or fragment is destroyed; there is no leak watcher in this
         * build, so it is only logged.
         */
        @JvmStatic
        fun watchLeak(destroyed: Any) {
            Loger.d("destroyed: $destroyed")
        }
    }
}
