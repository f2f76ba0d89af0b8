package com.calrovio.express.app;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

/**
 * Module of the ActivityComponent: provides the activity the component was built for.
 */
@Module
public class ActivityModule {
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    @Provides
    @ActivityScope
    public Activity provideActivity() {
        return mActivity;
    }
}
