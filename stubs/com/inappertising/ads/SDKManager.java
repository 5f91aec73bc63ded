/*
 * Stand-in for the ad/analytics SDK com.inappertising.ads, which no registry serves. It holds only
 * the members the app calls, logs what it is given and shows nothing.
 */
package com.inappertising.ads;

import android.content.Context;
import android.util.Log;

public class SDKManager {

    public static void showAppWall(Context context, boolean option1, Object listener,
                                   boolean option2, boolean option3) {
        Log.i("SDKManager", "showAppWall " + context.getPackageName() + " " + option1 + " "
                + listener + " " + option2 + " " + option3);
    }
}
