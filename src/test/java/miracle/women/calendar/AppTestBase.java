/*
 * Base class for the Robolectric screen tests, run on a 360 by 640 dp xhdpi screen. Before each
 * test it nulls the static instance of the app's SharedPreferences class by reflection and clears
 * OpenHelperManager. It then initialises both again on the test application. After each test it
 * closes the helper and clears the manager again. The protected helpers start MainActivity, switch
 * screens, find views and click. They idle the main looper after each step, so posted work and
 * fragment transactions finish before the test checks anything.
 */
package miracle.women.calendar;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import miracle.women.calendar.activitys.MainActivity;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.database.helpers.DatabaseHelper;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

/**
 * Runs each test on a fresh app: the app's process-wide singletons (preferences wrapper, database
 * helper) are cleared, as they would be by a new process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /**
     * Set by launch; both fields stay null until a test calls it.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void freshProcess() throws Exception {
        // The static field sharedPreferences is nulled by reflection so that no preferences object
        // from an earlier test carries over into this one.
        Field prefs = SharedPreferences.class.getDeclaredField("sharedPreferences");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // With the manager's helper set to null, the HelperFactory.setHelper call below makes
        // OpenHelperManager create a new helper for this application.
        OpenHelperManager.setHelper(null);
        SharedPreferences.sharedPreferencesInit(RuntimeEnvironment.getApplication());
        HelperFactory.setHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() {
        // Closing the helper directly and then clearing the manager ends the database without
        // relying on the use count that releaseHelper goes by.
        DatabaseHelper helper = HelperFactory.getHelper();
        if (helper != null) {
            helper.close();
        }
        OpenHelperManager.setHelper(null);
    }

    protected SharedPreferences prefs() {
        return SharedPreferences.getSharedPreferences();
    }

    protected DatabaseHelper db() {
        return HelperFactory.getHelper();
    }

    /** Stores a 28-day cycle of this month, as data input does. */
    protected void storeCycle(int start, int len) throws Exception {
        Calendar today = Calendar.getInstance();
        db().getMenstruationDAO().create(new MenstruationModel(start, len, 28,
                today.get(Calendar.MONTH), today.get(Calendar.YEAR)));
    }

    protected MenstruationModel stored() {
        return db().getMenstruationDAO().getMenstruationModel();
    }

    /** Starts the app and lets the splash pass. */
    protected MainActivity launch() {
        // setup takes the activity through create, start, resume and visible. Three seconds of
        // main-looper time then run the messages posted with delays up to that long.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return activity;
    }

    protected void open(int screen) {
        activity.switchFragment(screen);
        // Idling applies the pending fragment transaction, so title, screen and view lookups see
        // the new screen.
        ShadowLooper.idleMainLooper();
    }

    protected Fragment screen() {
        // Idling first applies a transaction committed by the last action before the frame is
        // read.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_layout);
    }

    protected String title() {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    /**
     * The cast is unchecked: the caller's assignment picks T, and a wrong type fails with
     * ClassCastException at that assignment.
     */
    protected <T> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected void click(int id) {
        // performClick runs the listener at once; idling then runs whatever it posted, such as a
        // screen switch.
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }
}
