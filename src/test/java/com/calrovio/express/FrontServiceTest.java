/*
 * Tests FrontService as a log-in starts it. service() logs in, skips recorded service starts that
 * carry an "action" extra, and builds the service from the first start without one. counts
 * inflates the last foreground notification's content view and reads its count text. The tests
 * check the counts loaded from the server, the periodic ScheduleService job that refreshes them,
 * and the pay tone that broadcasts start and stop. send routes a broadcast through
 * PlayAudioBroadCast and hands the intent it produces to the already running service.
 */
package com.calrovio.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrovio.express.service.FrontService;
import com.calrovio.express.service.PlayAudioBroadCast;
import com.calrovio.express.service.ScheduleService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.Server;

/** The foreground service: notification counts, the periodic job, the pay sound. */
@RunWith(RobolectricTestRunner.class)
public class FrontServiceTest {
    private Server server;
    /**
     * One application instance is shared by the helpers and the tests, so recorded service starts
     * and system services are all read from the same place.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = AppRun.backend();
        AppRun.grantDevice();
        // The host's media player plays the app's sounds (R.raw.pay) as a 0.4 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
    }

    /** Logs in and starts the service that the log-in asks for, as the system would. */
    private FrontService service() {
        AppRun.login();
        Intent start;
        // Starts with an "action" extra are sound commands; the loop stops at the first plain
        // start. If the queue runs dry first, start is null and hasExtra throws, failing the test.
        do {
            start = shadowOf(app).getNextStartedService();
        } while (start.hasExtra("action"));
        // Flags 0 and start id 1 for the log-in's start; send later passes start id 2 for each
        // command.
        ServiceController<FrontService> controller = Robolectric.buildService(FrontService.class, start).create().startCommand(0, 1);
        return controller.get();
    }

    /** The "to accept/to print" text of the service's notification. */
    private String counts(FrontService service) {
        FrameLayout parent = new FrameLayout(app);
        // The notification's RemoteViews are applied into a throwaway FrameLayout to get real
        // views, and tv02 then holds a text such as "2/2".
        return ((TextView) shadowOf(service).getLastForegroundNotification().contentView.apply(app, parent)
                .findViewById(R.id.tv02)).getText().toString();
    }

    @Test
    public void notificationShowsTheServersCounts() {
        FrontService service = service();
        // "2/2" is the to-accept count and the to-print count from the server's data.
        assertTrue(AppRun.idleUntil(() -> "2/2".equals(counts(service)), 10000));
    }

    /** The job asks the service for fresh counts; here the server is gone, so they show as dashes. */
    @Test
    public void thePeriodicJobRefreshesTheCounts() {
        FrontService service = service();
        assertTrue(AppRun.idleUntil(() -> "2/2".equals(counts(service)), 10000));
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the first pending job is looked at; the two assertions below pin it down as a
        // periodic job run by ScheduleService.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        assertEquals(new ComponentName(app, ScheduleService.class), job.getService());
        assertTrue(job.isPeriodic());
        server.stop();
        // The job is run directly, with null JobParameters, instead of waiting for the scheduler's
        // period to come round.
        Robolectric.buildService(ScheduleService.class).create().get().onStartJob(null);
        assertTrue(AppRun.idleUntil(() -> "-/-".equals(counts(service)), 10000));
    }

    @Test
    public void playBroadcastPlaysThePayToneThreeTimesAtFullVolumeAndStopRestoresTheVolume() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from now on is recorded; players.get(0) below takes the first
        // one made after log-in as the pay-tone player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume 3 is the value the stop action must bring back; the start action raises the
        // stream to its maximum, as asserted below.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        FrontService service = service();
        ShadowMediaPlayer player = players.get(0);
        assertTrue(AppRun.idleUntil(player::isPrepared, 5000));

        send(service, PlayAudioBroadCast.Companion.getACTION_PLAY_AUDIO_START());
        assertTrue(AppRun.idleUntil(() -> player.getState() == ShadowMediaPlayer.State.STARTED, 5000));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Three plays of 0.4 s: still playing at 1.0 s, paused once the third ends at 1.2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // 300 ms more puts the clock at 1.3 s, past the 1.2 s end of the third play, so the player
        // must be paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

        send(service, PlayAudioBroadCast.Companion.getACTION_PLAY_AUDIO_STOP());
        assertTrue(AppRun.idleUntil(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 3, 5000));
    }

    /** A broadcast to PlayAudioBroadCast, which hands it on to the running service. */
    private void send(FrontService service, String action) {
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, PlayAudioBroadCast.class)));
        // A one-element array lets the lambda store the intent it found for use after the wait.
        Intent[] started = new Intent[1];
        // Each call consumes one recorded start; starts with another action are skipped until one
        // with this action appears or 5000 ms pass.
        assertTrue(AppRun.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && action.equals(started[0].getStringExtra("action")), 5000));
        // Robolectric only records startService, so the intent is handed to the running service's
        // onStartCommand with start id 2.
        service.onStartCommand(started[0], 0, 2);
    }
}
