/*
 * Stand-in for the ad/analytics SDK com.inappertising.ads, which no registry serves. It holds only
 * the members the app calls, logs what it is given and sends nothing.
 */
package com.inappertising.ads;

import android.content.Context;
import android.util.Log;

public class ExternalAnalyticsManager {

    public static void stopAllMetrics(Context context) {
        Log.i("ExternalAnalytics", "stopAllMetrics " + context.getPackageName());
    }
}
