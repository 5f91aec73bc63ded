/*
 * Shows a theme-specific splash image and, after a fixed delay while the fragment is started,
 * moves on to the next screen. Picasso loads the image, fits it and centre-crops it into the view.
 * initView builds the delayed task once, and the start and stop callbacks post and cancel it, so
 * returning to the screen restarts the full delay. When it runs, the task picks password entry if
 * an app password exists. Otherwise it picks the activity's main fragment when no menstruation
 * record is stored, and the calendar in any other case. Back presses are consumed, so the delay
 * cannot be skipped.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.interfaces.IConstants;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

public class SplashFragment extends BaseFragment {

    /**
     * This is the delay before handing over, in milliseconds (three seconds).
     */
    public static final long SPLASH_VISIBILITY_MILLIS = 3000;
    private Handler changeFragmentHandler;
    private Runnable changeFragmentRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.splash_screen_layout, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        ImageView splashImageView = (ImageView) CURRENT_VIEW.findViewById(R.id.splash_image_view);
        Picasso.with(MAIN_ACTIVITY).load(IGraphicConstants.SPLASH_DRAWABLE
                [MAIN_ACTIVITY.getCurrentTheme()]).fit().centerCrop().into(splashImageView);
        // The no-argument Handler binds to the looper of the thread creating it, here the one
        // running onCreateView, so the runnable runs on that thread.
        changeFragmentHandler = new Handler();
        changeFragmentRunnable = new Runnable() {
            @Override
            public void run() {
                // The password check comes first, so a stored password overrides both other
                // destinations. A null menstruation record is treated as having no cycle data yet.
                if (SharedPreferences.getSharedPreferences().
                        isAppPasswordExist()) {
                    MAIN_ACTIVITY.switchFragment(IConstants.
                            INPUT_PASS_FRAGMENT_ID);
                } else if(HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel() == null){
                    MAIN_ACTIVITY.switchFragment(MAIN_ACTIVITY.getMainFragment());
                } else {
                    MAIN_ACTIVITY.switchFragment(IConstants.CALENDAR_FRAGMENT_ID);
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted while the screen is shown: a stopped activity cannot switch fragments, so onStop
        // cancels the switch and the next start posts it again.
        changeFragmentHandler.postDelayed(changeFragmentRunnable, SPLASH_VISIBILITY_MILLIS);
    }

    @Override
    public void onStop() {
        super.onStop();
        changeFragmentHandler.removeCallbacks(changeFragmentRunnable);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

}
