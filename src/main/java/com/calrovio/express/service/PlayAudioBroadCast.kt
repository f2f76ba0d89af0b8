/*
 * Receives the audio start and stop broadcasts and forwards each action to FrontService as its
 * "action" extra, where it is relayed to the service's inner receiver.
 */
package com.calrovio.express.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import net.gtr.framework.util.Loger

class PlayAudioBroadCast :BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Loger.w("action = " + action!!);
        val intentService=Intent(context,FrontService::class.java)
        intentService.putExtra("action",action);
        // Android 8.0+ limits background service starts, so startForegroundService is used there,
        // and FrontService calls startForeground in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intentService);
        } else {
            context.startService(intentService);
        }

    }

    companion object {
        var ACTION_PLAY_AUDIO_START="com.calrovio.express.playaudio_start"
            private set
        var ACTION_PLAY_AUDIO_STOP="com.calrovio.express.playaudio_stop"
            private set
    }
}
