/*
 * Sends tracking events through the ad SDK's tracker. Each event carries the affiliate, publisher
 * and app ids from string resources.
 */
package miracle.women.calendar.utils;

import android.content.Context;

import com.inappertising.ads.SDKManager;
import com.inappertising.ads.tracking.ModernTracker;

import java.util.HashMap;
import java.util.Map;

import miracle.women.calendar.R;

public class EventSenderUtils {

    public static void sendConversion(Context context) {
        ModernTracker.getInstance(context.getApplicationContext()).sendEvent(ModernTracker.TrackEvent.CONVERSION, getAnalyticsParams(context));
    }

    public static void loadAppwal(Context context) {
        SDKManager.showAppWall(context, true, null, false, false);
        // After the app wall is shown, an impression event tagged request_type=appwall is sent.
        sendEvent(context, "request_type", "appwall");
    }

    public static void sendEvent(Context context, String key, String value) {
        Map<String, String> result = getAnalyticsParams(context);
        // A fresh map is built on each call; a key equal to aff, pub or app replaces that id.
        result.put(key, value);
        ModernTracker.getInstance(context.getApplicationContext()).sendEvent(ModernTracker.TrackEvent.IMPRESSION, result);
    }

    /**
     * Returns a new mutable HashMap each time, so callers can add entries.
     */
    public static Map<String, String> getAnalyticsParams(Context context) {

        HashMap<String, String> result = new HashMap<>();

        result.put("aff", context.getResources().getString(R.string.aff_id));
        result.put("pub", context.getResources().getString(R.string.pub_id));
        result.put("app", context.getResources().getString(R.string.app_key));
        return result;
    }
}
