/*
 * Wraps one private preferences file holding app flags, a launch counter, a theme number and the
 * calendar style. sharedPreferencesInit creates a static instance and must run before
 * getSharedPreferences, which otherwise returns null. Each setter writes through apply, so the
 * write reaches disk asynchronously while later reads see the new value at once.
 */
package miracle.women.calendar.sharedpreferences;

import android.content.Context;

public class SharedPreferences {

    /**
     * The file name is the simple name of the platform interface, "SharedPreferences".
     */
    private final static String sharedPrefsName = android.content.SharedPreferences.class.getSimpleName();
    private final static String LAUNCH_COUNT = "launch_count";
    private final static String HINTS_SHOWN = "shownHints";
    private final static String CALENDAR_SELECTED = "typeCalendarSelected";
    private final static String APP_PASSWORD_EXIST = "appPassword";
    private final static String THEME_NUMBER = "theme";
    private final static String CIRCLE_CALENDAR = "circleCalendar";

    /**
     * Set by the first sharedPreferencesInit call; later calls keep that instance and ignore their
     * context.
     */
    private static SharedPreferences sharedPreferences = null;
    private android.content.SharedPreferences preferences = null;

    /**
     * The constructor is public, so callers can also create separate instances over the same file.
     */
    public SharedPreferences(Context context) {
        preferences = context.getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences sharedPreferencesInit(Context context) {
        if(sharedPreferences == null) {
            sharedPreferences = new SharedPreferences(context);
        }
        return sharedPreferences;
    }

    public static SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Adds one to the stored count; the first call stores 1 because the read defaults to 0.
     */
    public void setUpLaunchCount() {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LAUNCH_COUNT, getLaunchCount() + 1);
        editor.apply();
    }

    public int getLaunchCount() {
        return preferences.getInt(LAUNCH_COUNT, 0);
    }

    public void setHintsShown(boolean isShown) {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HINTS_SHOWN, isShown);
        editor.apply();
    }

    public boolean getHintsShown() {
        return preferences.getBoolean(HINTS_SHOWN, false);
    }

    public void setCalendarSelectionShown(boolean isShown) {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CALENDAR_SELECTED, isShown);
        editor.apply();
    }

    public boolean getCalendarSelectionShown() {
        return preferences.getBoolean(CALENDAR_SELECTED, false);
    }

    public void setAppPasswordExist(boolean isExists) {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(APP_PASSWORD_EXIST, isExists);
        editor.apply();
    }

    public boolean isAppPasswordExist() {
        return preferences.getBoolean(APP_PASSWORD_EXIST, false);
    }

    public void setAppTheme(int themeNumber) {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(THEME_NUMBER, themeNumber);
        editor.apply();
    }

    public int getAppTheme() {
        return 0;
    }

    public void setIsCircleCalendar(boolean isCircleCalendar) {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(CIRCLE_CALENDAR, isCircleCalendar);
        editor.apply();
    }

    /**
     * Unlike the other flags, this defaults to true, so the circle style is used until it is set
     * otherwise.
     */
    public boolean isCircleCalendar() {
        return preferences.getBoolean(CIRCLE_CALENDAR, true);
    }
}
