/*
 * Runs as a started service that, while alive, listens for configuration-change broadcasts and
 * logs whether the device is now in landscape or portrait. The receiver is registered in onCreate
 * and unregistered in onDestroy through the static context captured in onCreate, which is the
 * service itself. onBind returns null, so clients cannot bind to it.
 */
package com.quanorix.videosizer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.IBinder;
import android.util.Log;

public class Myservice extends Service {
    private static final String BCAST_CONFIGCHANGED = "android.intent.action.CONFIGURATION_CHANGED";
    private static final String TAG = "MyService";
    /**
     * Set to this service in onCreate, so onDestroy unregisters through the same object that
     * registered the receiver.
     */
    private static Context mContext;

    @Override
    public void onCreate()
    {
        Log.d(TAG, "onCreate()");

        mContext = this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BCAST_CONFIGCHANGED);
        // Registering here ties the receiver's lifetime to the service, from onCreate to
        // onDestroy.
        registerReceiver (mBroadcastReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy()");

        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public void onStart(Intent intent, int startid)
    {
        Log.d(TAG, "onStart()");

    }

    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Compares against the same action the filter was built with. The orientation is read
            // from the service's own resources, which reflect the current configuration.
            if (action.equals(BCAST_CONFIGCHANGED)) {
                Log.d(TAG, "received->" + BCAST_CONFIGCHANGED);

                if (getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    Log.d(TAG, "LANDSCAPE");
                } else {
                    Log.d(TAG, "PORTRAIT");
                }
            }
        }
    };
}
