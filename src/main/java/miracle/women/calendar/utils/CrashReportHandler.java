package miracle.women.calendar.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception and hands it on to the handler that was installed before.
 */
public class CrashReportHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReportHandler";

    private final String mActivityName;
    private final Thread.UncaughtExceptionHandler mPreviousHandler;

    private CrashReportHandler(String activityName, Thread.UncaughtExceptionHandler previousHandler) {
        mActivityName = activityName;
        mPreviousHandler = previousHandler;
    }

    /**
     * Installs the handler once; a later launch keeps the one already installed.
     */
    public static void attach(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashReportHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashReportHandler(activity.getClass().getSimpleName(), current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Crash in " + mActivityName + " on thread " + thread.getName(), throwable);
        if (mPreviousHandler != null) {
            mPreviousHandler.uncaughtException(thread, throwable);
        }
    }
}
