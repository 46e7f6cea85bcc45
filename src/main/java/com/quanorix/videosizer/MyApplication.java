/*
 * Keeps one analytics tracker for the whole app, named by the app_name string and made on first
 * request. The getter is synchronized, so concurrent first calls still make only one.
 */
package com.quanorix.videosizer;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {
    private Tracker mTracker;

    /**
     * The one tracker of the app, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.app_name));
        }
        return mTracker;
    }
}
