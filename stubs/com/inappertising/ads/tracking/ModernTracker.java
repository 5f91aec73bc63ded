/*
 * Stand-in for the ad/analytics SDK com.inappertising.ads, which no registry serves. It holds only
 * the members the app calls, logs each event with its parameters and sends nothing.
 */
package com.inappertising.ads.tracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class ModernTracker {

    public static final String TAG = "ModernTracker";

    public enum TrackEvent {
        CONVERSION,
        IMPRESSION
    }

    private static final ModernTracker INSTANCE = new ModernTracker();

    public static ModernTracker getInstance(Context context) {
        return INSTANCE;
    }

    public void sendEvent(TrackEvent event, Map<String, String> params) {
        Log.i(TAG, event + " " + params + " (not sent: stand-in)");
    }
}
