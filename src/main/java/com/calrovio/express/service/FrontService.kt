/*
 * Keeps the app in the foreground with an ongoing notification showing the user's name, city and
 * two counts fetched from the server, and plays a bundled sound in a short loop on request.
 * onCreate posts the notification at once, schedules a periodic job, registers two receivers and
 * prepares the player. A start intent carrying an "action" extra is sent back out with the
 * ".inner" suffix to InnerPlayAudioBroadCast, while any other start, or an ActionUpdate broadcast,
 * refreshes the counts. Playback shares mPlayer, mPause, payIndex and currentVolume, which tie the
 * sound loop to a saved music volume.
 */
package com.calrovio.express.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import android.text.TextUtils
import android.util.Log
import android.widget.RemoteViews

import com.calrovio.express.R
import com.calrovio.express.api.XlNetApi
import com.calrovio.express.app.App
import com.calrovio.express.model.StateInfoMap
import com.calrovio.express.model.requset.XLHttpCommonRequest
import com.calrovio.express.ui.activity.MainActivity

import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

import net.gtr.framework.rx.ProgressObserverImplementation
import net.gtr.framework.rx.RxHelper
import net.gtr.framework.util.Loger

class FrontService : Service() {
    /**
     * Counts finished plays in the current loop; needPause resets it to 0 whenever the loop stops,
     * and the error listener resets it too.
     */
    private var payIndex:Int = 0
    private val maxPlayTime = 3
    /**
     * Set by pause() or by the third completion and read by needPause only when a play finishes,
     * so a stop request takes effect at the end of the current play, not at once.
     */
    private var mPause:Boolean = false
    /**
     * Music-stream volume saved before the stream is raised to maximum, or -1 when nothing is
     * saved.
     */
    private var currentVolume = -1
    /**
     * The suffix keeps the actions handled by the service's own receiver distinct from the actions
     * PlayAudioBroadCast forwards.
     */
    private val actionInner = ".inner";
    val actionPlay = PlayAudioBroadCast.ACTION_PLAY_AUDIO_START + actionInner;
    val actionStop = PlayAudioBroadCast.ACTION_PLAY_AUDIO_STOP + actionInner;
    /**
     * Not bindable, so the service is only ever started.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null;
    }

    /**
     * Each start either relays an audio request or refreshes the counts, never both.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Loger.i("调用服务")
        var deal=false;
        @Suppress("NAME_SHADOWING")
        intent?.apply {
            val action=getStringExtra("action")
            if(!TextUtils.isEmpty(action)){
                // For example com.calrovio.express.playaudio_start goes out 500 ms later as
                // com.calrovio.express.playaudio_start.inner, which matches actionPlay.
                RxHelper.delayRun(500,TimeUnit.MILLISECONDS,object :Runnable{
                    override fun run() {
                        sendBroadcast(Intent(action + actionInner))
                    }
                })
                deal=true;
            }
        }
        // Starts with no action extra, including a null intent, refresh the counts.
        if(!deal)
        {
            updateNotificationData()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Null after release(); play() then builds a new player and prepares it asynchronously.
     */
    private var mPlayer: MediaPlayer? = null;
    /**
     * Registered in onCreate for ActionUpdate, so other components can ask for a refresh by
     * broadcast.
     */
    private val receiver:BroadcastReceiver= object :BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            Loger.i("接收到状态栏更新广播")
            updateNotificationData()
        }
    }

    /**
     * Requests the counts for the current user's uuid; the notification shows "?/?" while the
     * request runs, the two counts on success and "-/-" on error.
     */
    private fun updateNotificationData() {
        Loger.i("更新通知栏数据")
        RxHelper.bindOnUI(XlNetApi.getInstance().requireStateInfoMap(XLHttpCommonRequest().putObject(App.getUser().uuid)),
                object:ProgressObserverImplementation<StateInfoMap>(){
                    override fun onBegin() {
                        showNotification("?","?")
                        super.onBegin()
                    }
                    override fun onNext(stateInfoMap: StateInfoMap) {
                        super.onNext(stateInfoMap)
                        updateNotification(stateInfoMap.preAccept,stateInfoMap.beforePrint)
                    }
                    override fun onError(t: Throwable) {
                        super.onError(t)
                        showNotification("-","-")
                    }
                }.setShow(false))
    }

    companion object {
        const val ActionUpdate="com.calrovio.express.notification.update";
    }

    /**
     * showNotification runs first so startForeground is called before the rest of the setup, as a
     * service started with startForegroundService must do promptly.
     */
    @SuppressLint("ObsoleteSdkInt")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate() {
        super.onCreate()
        Loger.e("FrontService onCreate @Version_29")
        showNotification("?","?")
        var jobScheduler :JobScheduler = getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        // Drops every job this app has scheduled, not only job 1024, before scheduling it again.
        jobScheduler.cancelAll();
        // Job 1024 runs ScheduleService every 60,000 ms on any network, setPersisted keeps it
        // across reboots, and its id is stored in App.ForegroundJobID.
        var builder : JobInfo.Builder =  JobInfo.Builder(1024,ComponentName(packageName, ScheduleService::class.java.name))
        builder.setPeriodic((1000 * 60).toLong());
        builder.setPersisted(true);
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        var mJobInfo : JobInfo= builder.build();
        App.ForegroundJobID=mJobInfo.id;
        var ret =  jobScheduler.schedule(mJobInfo);
        // schedule returns RESULT_SUCCESS (1) or RESULT_FAILURE (0), so a value of 0 or less means
        // the job was not accepted.
        if (ret <= 0) {
            Log.e(AppReceiver::class.java.name, "schedule error！");
        }
        val intentFilter= IntentFilter()
        intentFilter.addAction(ActionUpdate)
        registerReceiver(receiver,intentFilter)
        playAudioBroadCast=InnerPlayAudioBroadCast()
        val filter= IntentFilter()
        filter.addAction(actionPlay)
        filter.addAction(actionStop)
        registerReceiver(playAudioBroadCast,filter)
        // Prepared here so the first play() can call start() directly; a failure to prepare is
        // only logged.
        mPlayer=initMediaPlayer()
        try {
            mPlayer!!.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateNotification(preAccept: Int, beforePrint: Int) {
        showNotification(preAccept.toString(),beforePrint.toString())
    }

    /**
     * Rebuilds the whole notification on each call and posts it under foreground id 1, replacing
     * the previous one.
     */
    private fun showNotification(arg1: String,arg2:String) {
        val channel_id = "com.calrovio.express.delivery"
        val notification: Notification
        val builder = NotificationCompat.Builder(this, channel_id)
        val remoteView=RemoteViews(packageName, R.layout.notification_light_layout)
        val user=App.getUser()
        remoteView.setTextViewText(R.id.tv00,user.name)
        // Shows App.UserLocation's city when a location is set, otherwise "--".
        var address="--"
        remoteView.setTextViewText(R.id.tv02, "$arg1/$arg2")
        App.UserLocation?.apply {
            address=city
            Loger.i("UserLocation:${App.UserLocation}")
        }
        remoteView.setTextViewText(R.id.tvAddress, address)
        remoteView.setTextViewText(R.id.opt1,"接单")
        remoteView.setTextViewText(R.id.opt2,"打单")
        remoteView.setTextViewText(R.id.opt3,"通知")
        remoteView.setTextViewText(R.id.opt4,"查件")
        // SINGLE_TOP with CLEAR_TOP brings an existing MainActivity to the front and hands it the
        // new itemIndex instead of stacking another instance.
        val flags=Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
        val openIntent00= Intent(this, MainActivity::class.java)
        openIntent00
                .putExtra("itemIndex", 0)
                .setFlags(flags)

        val openIntent01= Intent(this, MainActivity::class.java)
        openIntent01
                .putExtra("itemIndex", 1)
                .setFlags(flags)

        val openIntent02= Intent(this, MainActivity::class.java)
        openIntent02
                .putExtra("itemIndex", 2)
                .setFlags(flags)

        val openIntent03= Intent(this, MainActivity::class.java)
        // Index 3 is skipped: the fourth and fifth targets open items 4 and 5.
        openIntent03
                .putExtra("itemIndex", 4)
                .setFlags(flags)

        val openIntent04= Intent(this, MainActivity::class.java)
        openIntent04
                .putExtra("itemIndex", 5)
                .setFlags(flags)

        // Each PendingIntent gets a random request code because intents that differ only in extras
        // count as equal; with one shared code, FLAG_UPDATE_CURRENT would give all five buttons
        // the last itemIndex.
        val intentOpt0= PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), openIntent00, PendingIntent.FLAG_UPDATE_CURRENT)
        val intentOpt1= PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), openIntent01, PendingIntent.FLAG_UPDATE_CURRENT)
        val intentOpt2= PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), openIntent02, PendingIntent.FLAG_UPDATE_CURRENT)
        val intentOpt3= PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), openIntent03, PendingIntent.FLAG_UPDATE_CURRENT)
        val intentOpt4= PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), openIntent04, PendingIntent.FLAG_UPDATE_CURRENT)
        // Each lay container and its opt label share one PendingIntent, so a tap on either opens
        // the same item; viewLeft opens item 0.
        remoteView.setOnClickPendingIntent(R.id.viewLeft,intentOpt0)
        remoteView.setOnClickPendingIntent(R.id.lay1,intentOpt1)
        remoteView.setOnClickPendingIntent(R.id.lay2,intentOpt2)
        remoteView.setOnClickPendingIntent(R.id.lay3,intentOpt3)
        remoteView.setOnClickPendingIntent(R.id.lay4,intentOpt4)
        remoteView.setOnClickPendingIntent(R.id.opt1,intentOpt1)
        remoteView.setOnClickPendingIntent(R.id.opt2,intentOpt2)
        remoteView.setOnClickPendingIntent(R.id.opt3,intentOpt3)
        remoteView.setOnClickPendingIntent(R.id.opt4,intentOpt4)
        builder.setCustomBigContentView(remoteView)
        builder.setContent(remoteView)
        // Priority applies below Android 8.0; from 8.0 on, the channel's importance decides
        // instead.
        builder.priority=Notification.PRIORITY_MAX // 设置该通知优先级
        builder.setOngoing(true)
        builder.setSmallIcon(R.mipmap.ic_app_small)
        builder.setWhen(System.currentTimeMillis())
        // The channel must exist before the notification is posted on 8.0+; creating it again with
        // the same id on later calls leaves the existing channel's importance unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "后台运行频道"
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(channel_id, name, importance)
            mChannel.enableLights(true)
            mChannel.lightColor = Color.RED
            mChannel.setShowBadge(true)
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(mChannel)
        }
        notification = builder.build()
        startForeground(1, notification)
    }

    /**
     * Handles only the suffixed actions relayed by onStartCommand.
     */
    inner class InnerPlayAudioBroadCast :BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Loger.d("action = " + action!!);
            if (actionPlay == action) {
                val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager;
                // Holds the stream's maximum volume, the level the stream is raised to.
                var systemCurrentVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // -1 means no volume is saved. The first play saves the user's volume and raises
                // the stream to its maximum; pause() restores the saved volume.
                if (currentVolume == -1) {
                    currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    setStreamVolume(systemCurrentVolume);

                }
                // play() runs even when a volume is already saved, so a repeated play request
                // keeps the current loop going and clears a pending stop.
                play();
            }

            // Stop restores the volume at once, but the sound itself stops when the current play
            // finishes.
            if (actionStop == action) pause();
        }
    }

    private var playAudioBroadCast:InnerPlayAudioBroadCast?=null

    /**
     * Loads R.raw.pay through an android.resource URI; the player is returned unprepared, and a
     * failed setDataSource is only logged.
     */
    private fun initMediaPlayer(): MediaPlayer {
      val player = MediaPlayer()
      val uri = Uri.parse("android.resource://" + baseContext.packageName + "/" + R.raw.pay)

      try {
        player.setDataSource(baseContext, uri)
      } catch (e: IOException) {
        e.printStackTrace()
      }
      return player
    }

    /**
     * Counts one finished play and reports whether to stop. From a fresh loop, completions give
     * payIndex 1 and 2 (play again), then 3, which sets mPause and resets payIndex to 0, so the
     * sound plays three times. If pause() has already set mPause, the next completion stops the
     * loop and resets payIndex.
     */
    private fun needPause(): Boolean {
      payIndex++;
      if (payIndex == maxPlayTime) {
        mPause = true;
      }
      if (mPause) {
        payIndex = 0;
      }
      Loger.d("needPause is " + mPause);
      return mPause;
    }

    /**
     * Clears mPause and starts the sound unless it is already playing. A newly built player starts
     * from onPrepared after prepareAsync, while the one prepared in onCreate starts right away.
     */
    private fun play() {
      mPause = false;
      var tagNeedPrepare = false;
      if (mPlayer == null) {
        mPlayer = initMediaPlayer();
        tagNeedPrepare = true;
      }
      if (mPlayer!!.isPlaying){

      }else {
          mPlayer!!.setOnCompletionListener(object :MediaPlayer.OnCompletionListener{
              override fun onCompletion(mp: MediaPlayer?) {
                  // At the end of a loop the player rewinds to 0 and pause() restores the volume;
                  // mPause is then cleared so the next play request starts a fresh loop of three.
                  if (needPause()) {
                      mPlayer!!.pause();
                      mPlayer!!.seekTo(0);
                      pause();
                      mPause = false;
                  } else {
                      mPlayer!!.start();
                  }
              }
          });
          // On error the player is released, and the next play() recreates and prepares it.
          // Returning true keeps MediaPlayer from also calling the completion listener.
          mPlayer!!.setOnErrorListener(object :MediaPlayer.OnErrorListener{
              override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                  release();
                  payIndex = 0;
                  return true;
              }
          });
          if (tagNeedPrepare) {
            mPlayer!!.setOnPreparedListener(object :MediaPlayer.OnPreparedListener{
                override fun onPrepared(mp: MediaPlayer?) {
                    mPlayer!!.start();
                }
            })

            mPlayer!!.prepareAsync();
          } else {
            mPlayer!!.start();
          }

      }
    }

    private fun release() {
      if (mPlayer != null) {
        mPlayer!!.release();
        mPlayer = null;
      };
    }

    /**
     * Flag 0 changes the volume without showing the system volume UI.
     */
    private fun setStreamVolume(volume: Int) {
      Loger.d("volume:" + volume);
      (getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
    }

    /**
     * Restores the saved volume only once: currentVolume goes back to -1, so the next play request
     * saves the volume again.
     */
    private fun pause() {
      Loger.d("pause");
      mPause = true;
      if (currentVolume != -1) {
        setStreamVolume(currentVolume);
        currentVolume = -1;
      }
    }

    /**
     * Restores the saved music volume and frees the player before the service goes away.
     */
    override fun onDestroy() {
        unregisterReceiver(receiver)
        pause();
        release();
        playAudioBroadCast?.let { this.unregisterReceiver(it) }
        super.onDestroy()
    }

}
