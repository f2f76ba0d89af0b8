package com.calrovio.express.app;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

/**
 * Module of the FragmentComponent: provides the fragment the component was built for.
 */
@Module
public class FragmentModule {
    private final Fragment mFragment;

    public FragmentModule(Fragment fragment) {
        this.mFragment = fragment;
    }

    @Provides
    @FragmentScope
    public Fragment provideFragment() {
        return mFragment;
    }
}
