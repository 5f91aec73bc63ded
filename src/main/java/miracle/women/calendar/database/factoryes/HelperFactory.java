package miracle.women.calendar.database.factoryes;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import miracle.women.calendar.database.helpers.DatabaseHelper;

/**
 * Holds the one DatabaseHelper that every screen, the service and the receiver read through.
 * OpenHelperManager counts the setHelper calls and closes the database on the last release.
 */
public class HelperFactory {

    private static DatabaseHelper databaseHelper;

    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void setHelper(Context context) {
        databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
    }

    public static void releaseHelper() {
        OpenHelperManager.releaseHelper();
        databaseHelper = null;
    }
}
