package com.calrovio.express.app;

/**
 * Application-level component: hands the App to the activity and fragment components, which
 * build their presenters from it. App holds the one instance (App.getAppComponent()).
 */
public interface AppComponent {
    App getContext();
}
