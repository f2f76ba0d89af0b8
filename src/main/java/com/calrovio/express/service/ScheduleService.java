package com.calrovio.express.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;

/**
 * The periodic job FrontService schedules: each run asks FrontService to refresh the two counts
 * in its notification. The broadcast is all the work, so the job is finished on return.
 */
public class ScheduleService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Intent intent = new Intent(FrontService.ActionUpdate);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
