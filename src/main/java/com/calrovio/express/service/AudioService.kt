/*
 * Plays a bundled raw sound on the music stream for up to three back-to-back runs, controlled by
 * play and stop broadcasts. Requests arrive as an "action" extra on a start command and are
 * re-sent after 500 ms as a broadcast with the inner suffix. The inner receiver either saves the
 * volume, raises the stream to its maximum and starts playback, or calls pause(). The completion
 * listener then decides after each run whether to restart, using the mPause flag and payIndex
 * counter that play(), pause() and the error listener also change.
 */
package com.calrovio.express.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils
import com.calrovio.express.R
import net.gtr.framework.rx.RxHelper
import net.gtr.framework.util.Loger
import java.io.IOException
import java.util.concurrent.TimeUnit

class AudioService : Service() {

    /**
     * Number of runs per play request; needPause compares the run counter against it.
     */
    private val maxPlayTime = 3
    private var currentVolume = -1
    private var playAudioBroadCast: InnerPlayAudioBroadCast? = null
    /**
     * Counts finished runs since the last limit, stop or error; needPause resets it when it
     * reaches maxPlayTime.
     */
    private var payIndex: Int = 0
    private var mPlayer: MediaPlayer? = null
    /**
     * Set by pause() and at the run limit, and cleared by play(); the completion listener reads it
     * to decide whether to restart.
     */
    private var mPause: Boolean = false

    private val actionInner = ".inner"

    /**
     * The suffix makes these differ from the public PlayAudioBroadCast action strings;
     * onStartCommand appends the same suffix when it re-sends a request.
     */
    val actionPlay = PlayAudioBroadCast.ACTION_PLAY_AUDIO_START + actionInner
    val actionStop = PlayAudioBroadCast.ACTION_PLAY_AUDIO_STOP + actionInner

    inner class InnerPlayAudioBroadCast : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Loger.d("action = " + action!!)
            if (actionPlay == action) {
                //播放
                val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
                val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                // -1 means no volume is saved. The first play saves it and raises the stream to
                // its maximum; pause() restores it and resets it to -1.
                if (currentVolume == -1) {
                    currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    setStreamVolume(maxVolume)
                }
                play()
            }

            if (actionStop == action) {
                //停止
                pause()
            }
        }
    }

    override fun onCreate() {
        playAudioBroadCast = InnerPlayAudioBroadCast()
        val filter = IntentFilter()
        filter.addAction(actionPlay)
        filter.addAction(actionStop)
        registerReceiver(playAudioBroadCast, filter)

        // Preparing here lets the first play() start directly, because play() only prepares a
        // player it created itself.
        mPlayer = initMediaPlayer()
        try {
            mPlayer!!.prepareAsync()// 准备
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // Holds a public action string. After 500 ms it is re-broadcast with actionInner
            // appended, so ACTION_PLAY_AUDIO_START becomes actionPlay. A missing or empty extra
            // sends nothing.
            val action = intent.getStringExtra("action")
            if (!TextUtils.isEmpty(action)) {
                RxHelper.delayRun(500, TimeUnit.MILLISECONDS, object : Runnable {
                    override fun run() {
                        this@AudioService.sendBroadcast(Intent(action + actionInner))
                    }
                })
            }
        }
        // The system may restart a sticky service with a null intent, which the check above skips.
        return android.app.Service.START_STICKY
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun initMediaPlayer(): MediaPlayer {
        //实例化播放器对像
        val player = MediaPlayer()
        val uri = Uri.parse("android.resource://" + baseContext.packageName + "/" + R.raw.call)
        try {
            player.setDataSource(baseContext, uri)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return player
    }

    /**
     * With maxPlayTime 3, the first two completions raise payIndex to 1 and 2 and return the
     * current flag. The third sets mPause, resets payIndex to 0 and returns true. A pause() before
     * then makes the next completion return true.
     */
    private fun needPause(): Boolean {
        payIndex += 1
        if (payIndex == maxPlayTime) {
            mPause = true
            payIndex = 0
        }
        Loger.d("needPause is " + mPause)
        return mPause
    }

    /**
     * 播放音乐
     */
    private fun play() {
        var needPrepare = false
        mPause = false
        // The field is null only after release(), so a fresh player must be prepared before it can
        // start.
        if (mPlayer == null) {
            mPlayer = initMediaPlayer()
            needPrepare = true
        }
        // A request while the sound is playing only clears mPause, so the current cycle of runs
        // goes on.
        if (!mPlayer!!.isPlaying) {
            mPlayer!!.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                override fun onCompletion(mp: MediaPlayer) {
                    if (needPause()) {
                        mPlayer!!.pause()
                        // Clearing the flag and counter after pause() leaves them ready for the
                        // next play request.
                        pause()
                        mPause = false
                        payIndex = 0
                    } else {
                        mPlayer!!.start()
                    }
                }
            })

            mPlayer!!.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                    // The player is released, and the next play() recreates and prepares it.
                    release()
                    payIndex = 0
                    // Returning true keeps MediaPlayer from also calling the completion listener.
                    return true
                }
            })

            if (needPrepare) {
                mPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
                    override fun onPrepared(mp: MediaPlayer) {
                        //准备完成后开始播放
                        mPlayer!!.start()
                    }
                })
                mPlayer!!.prepareAsync()// 准备
            } else {
                mPlayer!!.start()
            }
        }
    }

    /**
     * Nulling the field lets play() detect a released player and build a new one.
     */
    private fun release() {
        if (mPlayer != null) {
            mPlayer!!.release()
            mPlayer = null
        }
    }

    private fun setStreamVolume(volume: Int) {
        Loger.d("volume:" + volume)
        (getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    /**
     * Leaves the MediaPlayer running. Setting mPause makes the completion listener stop after the
     * current run, and the saved volume is put back.
     */
    private fun pause() {
        Loger.d("pause")
        mPause = true
        if (currentVolume != -1) {
            setStreamVolume(currentVolume)
            currentVolume = -1
        }
    }

    override fun onDestroy() {
        Loger.e("onDestroy")
        pause()
        release()

        if (playAudioBroadCast != null) {
            // Unregistering stops further play and stop broadcasts from reaching this service
            // after it is destroyed.
            unregisterReceiver(playAudioBroadCast)
        }
        super.onDestroy()
    }
}
