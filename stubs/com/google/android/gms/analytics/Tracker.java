// Stand-in for the analytics library's tracker (the real class is not served here): send() writes
// the hit to the log and sends nothing anywhere.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String name;

    Tracker(String name) {
        this.name = name;
    }

    public void send(Map<String, String> hit) {
        // Only logs; the library's send() dispatches the hit.
        Log.i("Tracker", name + " " + hit);
    }
}
