/*
 * Hosts every screen of the app in one frame layout, with a toolbar and a navigation drawer around
 * it. onCreate hands off to init, which prepares the database helper, preferences and background
 * service, wires the toolbar, drawer and drawer list, and picks the main target screen from
 * whether a cycle is stored. init then opens either the splash screen or the screen id saved by
 * onSaveInstanceState. switchFragment is the one place screens change, whether called from the
 * drawer list, init or elsewhere: it builds the fragment for an id, replaces the frame, sets
 * toolbar, drawer and title, and records the id. A bundle for the next screen must be passed
 * through setFragmentBundle right before the switch, because each switch clears it.
 */
package miracle.women.calendar.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.inappertising.ads.ExternalAnalyticsManager;
import com.squareup.picasso.Picasso;

import miracle.women.calendar.R;
import miracle.women.calendar.adapters.NavigationAdapter;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.fragments.AnimationFragment;
import miracle.women.calendar.fragments.BaseFragment;
import miracle.women.calendar.fragments.CalendarFragment;
import miracle.women.calendar.fragments.CalendarNotesFragment;
import miracle.women.calendar.fragments.CircleCalendarFragment;
import miracle.women.calendar.fragments.CreateChangePassFragment;
import miracle.women.calendar.fragments.CycleEditFragment;
import miracle.women.calendar.fragments.ForgotPasswordFragment;
import miracle.women.calendar.fragments.GraphsFragment;
import miracle.women.calendar.fragments.HintsFragment;
import miracle.women.calendar.fragments.InputCalendarFragment;
import miracle.women.calendar.fragments.InputDataFragment;
import miracle.women.calendar.fragments.InputPasswordFragment;
import miracle.women.calendar.fragments.ModeSelectionFragment;
import miracle.women.calendar.fragments.MyMenstruationFragment;
import miracle.women.calendar.fragments.NoteCreateFragment;
import miracle.women.calendar.fragments.PasswordSettingFragment;
import miracle.women.calendar.fragments.ProfileSettingCreateFragment;
import miracle.women.calendar.fragments.RemindersFragment;
import miracle.women.calendar.fragments.SelectCalendarFragment;
import miracle.women.calendar.fragments.SexualActsFragment;
import miracle.women.calendar.fragments.SignInFragment;
import miracle.women.calendar.fragments.SplashFragment;
import miracle.women.calendar.interfaces.IConstants;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.interfaces.INavigationAdapterRefresher;
import miracle.women.calendar.interfaces.ISwitchFragmentInterface;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.services.CalendarService;
import miracle.women.calendar.sharedpreferences.SharedPreferences;
import miracle.women.calendar.utils.CalendarUtils;
import miracle.women.calendar.utils.CrashReportHandler;
import miracle.women.calendar.utils.DialogUtils;
import miracle.women.calendar.utils.EventSenderUtils;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        ISwitchFragmentInterface, INavigationAdapterRefresher, IConstants, IGraphicConstants {

    /**
     * Null when the layout has no drawer_layout view; every use below checks for that.
     */
    private DrawerLayout drawer;
    /**
     * Created only in setUpDrawer when both drawer and toolbar exist, so it may stay null.
     */
    private ActionBarDrawerToggle toggle;
    private Toolbar toolbar;
    /**
     * The fragment shown in the frame; replaced on every successful switchFragment and asked first
     * on back presses.
     */
    private BaseFragment currentFragment;
    private NavigationAdapter mNavigationAdapter;
    private LinearLayout navigationView;
    /**
     * Screen id chosen in init or resetMainFragment: INPUT_DATA_FRAGMENT_ID or
     * CALENDAR_FRAGMENT_ID.
     */
    private int mMainFragment;
    /**
     * Theme index read once in init; it indexes per-theme arrays such as NAV_HEADER_DRAWABLE.
     */
    private int mCurrentTheme = 0;
    /**
     * Arguments for the next switch only; switchFragment sets it to null after every committed
     * switch.
     */
    private Bundle mFragmentBundle;
    /**
     * The screen last switched to, kept across a recreate under this key.
     */
    private int mCurrentFragmentId;
    private static final String CURRENT_FRAGMENT_ID = "current_fragment_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in init, so a recreated activity reopens this screen instead of the splash
        // screen.
        outState.putInt(CURRENT_FRAGMENT_ID, mCurrentFragmentId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExternalAnalyticsManager.stopAllMetrics(this);
        // Releases the helper that init installs with HelperFactory.setHelper.
        HelperFactory.releaseHelper();
    }

    public void setUpDrawer(DrawerLayout drawer) {
        // Both views are needed: the toggle binds the drawer to the toolbar's navigation button.
        if (null != drawer && toolbar != null) {
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            toggle.syncState();

            // This arrow appears when the drawer indicator is turned off, as
            // setNavigationButtonAndTitle does for isHomeAsUp false. Its click is routed to
            // onBackPressed instead of opening the drawer.
            toggle.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha));
            toggle.setDrawerIndicatorEnabled(true);
            toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            drawer.setDrawerListener(toggle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater infl = new MenuInflater(this);
        infl.inflate(R.menu.main, menu);
        // Runs again after each switch that shows the toolbar, because switchFragment calls
        // invalidateOptionsMenu, so the item tracks the current screen.
        menu.findItem(R.id.edit_mode).setVisible(this.currentFragment instanceof CalendarFragment);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.edit_mode:
                // Any other current screen ignores the item; the call then falls through to the
                // default handling.
                if (currentFragment != null && currentFragment instanceof CalendarFragment) {
                    ((CalendarFragment) currentFragment).setEditMode();
                }
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * savedInstanceState is null on a launch. Otherwise the activity is recreated (for example
     * after a configuration change), which counts as no launch.
     */
    private void init(Bundle savedInstanceState) {
        // These three steps come first because the code below reads the helper and the preferences
        // through their static getters.
        CrashReportHandler.attach(this);
        HelperFactory.setHelper(this);
        SharedPreferences.sharedPreferencesInit(this);
        startService(new Intent(this, CalendarService.class));
        if (savedInstanceState == null) {
            // Report a conversion on every third launch
            if (SharedPreferences.getSharedPreferences().getLaunchCount() != 0 &&
                    SharedPreferences.getSharedPreferences().getLaunchCount() % 3 == 0) {
                EventSenderUtils.sendConversion(this);
            }
            SharedPreferences.getSharedPreferences().setUpLaunchCount();
        }

        mCurrentTheme = SharedPreferences.getSharedPreferences().getAppTheme();
        // Layout lookups may return null; each view is used only after a null check.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        navigationView = (LinearLayout) findViewById(R.id.navigation_layout);
        ImageView headerImageView = (ImageView) findViewById(R.id.navigation_header_imageview);
        if (headerImageView != null) {
            Picasso.with(this).load(NAV_HEADER_DRAWABLE[mCurrentTheme]).into(headerImageView);
        }
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // Each row click reaches onItemClick, where the adapter's item id chooses the screen.
        ListView navigationListView = (ListView) findViewById(R.id.nav_view);
        if (null != navigationListView) {
            mNavigationAdapter = new NavigationAdapter(this);
            navigationListView.setAdapter(mNavigationAdapter);
            navigationListView.setOnItemClickListener(this);
        }

        // Must come after the toolbar is found, since setUpDrawer does nothing without it.
        setUpDrawer(drawer);
        // The target screen is data input when nothing is stored and the calendar when a cycle is
        // stored, as in SplashFragment.
        MenstruationModel menstruation = HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel();
        if (menstruation == null) {
            mMainFragment = INPUT_DATA_FRAGMENT_ID;
        } else {
            CalendarUtils.resetData();
            mMainFragment = CALENDAR_FRAGMENT_ID;
        }
        // Launch always opens the splash screen; the chosen target is kept for getMainFragment.
        // A recreated activity opens again the screen it showed, with that screen's arguments.
        if (savedInstanceState == null) {
            switchFragment(SPLASH_FRAGMENT_ID);
        } else {
            // The fragment manager has restored the old fragment by now, so its arguments are
            // handed to the new one. Only the note creation screen reads them.
            setFragmentBundle(getSupportFragmentManager().findFragmentById(R.id.frame_fragment_layout).getArguments());
            switchFragment(savedInstanceState.getInt(CURRENT_FRAGMENT_ID));
        }

    }

    @Override
    public void onBackPressed() {
        // Order matters: an open drawer closes first, then the current screen may consume the
        // press (true), and only then is the exit dialog shown. With no drawer the press does
        // nothing.
        if (null != drawer) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else if (null != currentFragment && currentFragment.onBackPressed()) {

            } else {
                AlertDialog alertDialog = DialogUtils.getExitDialog(this);
                alertDialog.show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer closes before any action, including the delete dialog.
        if (null != drawer) {
            drawer.closeDrawer(navigationView);
        }
        // getItemId returns -1 for positions with no mapping; such clicks only close the drawer.
        if (id != -1) {
            // DELETE_ALL_DIALOG_ID is the "delete all data" entry, not a fragment
            if (id == DELETE_ALL_DIALOG_ID) {
                AlertDialog alertDialog = DialogUtils.getDeleteAllDataDialog(this);
                alertDialog.show();
            } else {
                switchFragment((int) id);
            }
        }
    }

    @Override
    public void switchFragment(int id) {
        // True only for the calendar screens and password input. It turns on the drawer indicator;
        // false shows the back arrow set up in setUpDrawer.
        boolean isHomeAsUp = false;
        switch (id) {
            case SPLASH_FRAGMENT_ID:
                currentFragment = new SplashFragment();
                break;

            case 1:
                currentFragment = new SignInFragment();
                break;

            case MODE_FRAGMENT_ID:
                currentFragment = new ModeSelectionFragment();
                break;

            case PROFILE_EDIT_FRAGMENT_ID:
                currentFragment = new ProfileSettingCreateFragment();
                break;

            case CYCLE_EDIT_FRAGMENT_ID:
                currentFragment = new CycleEditFragment();
                break;

            // Until the calendar type has been chosen, the selection screen is shown instead. id
            // is rewritten so the title, toolbar state and saved id all follow that screen.
            case CALENDAR_FRAGMENT_ID:
                if (SharedPreferences.getSharedPreferences().getCalendarSelectionShown()) {
                    if (SharedPreferences.getSharedPreferences().isCircleCalendar()) {
                        currentFragment = new CircleCalendarFragment();
                    } else {
                        currentFragment = new CalendarFragment();
                    }
                    isHomeAsUp = true;
                } else if (!SharedPreferences.getSharedPreferences().getCalendarSelectionShown()) {
                    id = SELECT_CALENDAR_FRAGMENT;
                    currentFragment = new SelectCalendarFragment();
                }
                break;

            case CYCLE_REMINDERS_FRAGMENT_ID:
                currentFragment = new RemindersFragment();
                break;


            case INPUT_DATA_FRAGMENT_ID:
                currentFragment = new InputDataFragment();
                break;

            case INPUT_CALENDAR_FRAGMENT_ID:
                currentFragment = new InputCalendarFragment();
                break;

            case INPUT_PASS_FRAGMENT_ID:
                currentFragment = new InputPasswordFragment();
                isHomeAsUp = true;
                break;
            case PASSWORD_EDIT_FRAGMENT_ID:
                currentFragment = new CreateChangePassFragment();
                break;
            case SELECT_CALENDAR_FRAGMENT:
                currentFragment = new SelectCalendarFragment();
                break;
            case FORGOT_PASS_FRAGMENT_ID:
                currentFragment = new ForgotPasswordFragment();
                break;
            case HINTS_FRAGMENT_ID:
                currentFragment = new HintsFragment();
                break;
            case ANIMATION_FRAGMENT_ID:
                currentFragment = new AnimationFragment();
                break;
            case CALENDAR_NOTES_FRAGMENT:
                currentFragment = new CalendarNotesFragment();
                break;
            case NOTE_CREATE_FRAGMENT_ID:
                currentFragment = new NoteCreateFragment();
                // The bundle must be set with setFragmentBundle before switching to
                // NOTE_CREATE_FRAGMENT_ID. It is cleared after every switch, so it applies to one
                // switch only.
                currentFragment.setArguments(mFragmentBundle);
                break;
            case GRAPHS_FRAGMENT:
                currentFragment = new GraphsFragment();
                break;
            case MY_MENSTRUATION_FRAGMENT:
                currentFragment = new MyMenstruationFragment();
                break;
            case PASSWORD_SETTING_FRAGMENT_ID:
                currentFragment = new PasswordSettingFragment();
                break;
            case MY_SEXUAL_ACTS_FRAGMENT:
                currentFragment = new SexualActsFragment();
                break;

        }

        // Still null when the very first id matches no case, and then nothing changes.
        if (currentFragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragTransaction = fm.beginTransaction();
            fragTransaction.replace(R.id.frame_fragment_layout, currentFragment);
            fragTransaction.commit();

            // Hints, splash, animation and password input are shown without toolbar and drawer
            if (id == HINTS_FRAGMENT_ID || id == SPLASH_FRAGMENT_ID || id == ANIMATION_FRAGMENT_ID ||
                    id == INPUT_PASS_FRAGMENT_ID) {
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
                if (drawer != null) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
            } else {
                if (drawer != null) {
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }

                if (toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu();
                }

                // The title is TOOLBAR_TITLES[id], so every id reaching this line needs an entry
                // there, including the rewritten SELECT_CALENDAR_FRAGMENT.
                setNavigationButtonAndTitle(isHomeAsUp, id);
            }
            mFragmentBundle = null;
            // This id, possibly rewritten above, is what onSaveInstanceState stores.
            mCurrentFragmentId = id;
        }

    }

    @Override
    public void refresh() {
        // Rereads theme and calendar type so the list switches label array and icons, then redraws
        // the rows.
        mNavigationAdapter.init();
        mNavigationAdapter.notifyDataSetChanged();
    }

    private void setNavigationButtonAndTitle(boolean isHomeAsUp, int id) {
        if (toggle != null) {
            // true shows the drawer icon, false the back arrow whose click calls onBackPressed.
            toggle.setDrawerIndicatorEnabled(isHomeAsUp);
        }
        setToolbarTitle(getResources().getString(TOOLBAR_TITLES[id]));
    }

    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            // Set as the activity title, which the toolbar shows and a recreated activity puts
            // back on it once created.
            setTitle(title);
        }
    }

    /**
     * Returns the id set in init or resetMainFragment.
     */
    public int getMainFragment() {
        return mMainFragment;
    }

    /**
     * Uses the same ids as init: the calendar or data input.
     */
    public void resetMainFragment(boolean isCalendarFragment) {
        mMainFragment = isCalendarFragment ? CALENDAR_FRAGMENT_ID : INPUT_DATA_FRAGMENT_ID;
    }

    public int getCurrentTheme() {
        return mCurrentTheme;
    }

    /**
     * Call just before switchFragment; the next switch consumes and clears it.
     */
    public void setFragmentBundle(Bundle mFragmentBundle) {
        this.mFragmentBundle = mFragmentBundle;
    }

}
