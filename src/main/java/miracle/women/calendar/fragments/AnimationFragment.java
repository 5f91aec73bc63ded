/*
 * Plays a themed frame animation as a splash screen, then asks the host activity to switch to the
 * calendar screen or the hints screen, based on a stored flag that says whether the hints were
 * already shown. initView starts the animation and builds the delayed switch Runnable. onStart
 * posts that Runnable and onStop removes it, so the full delay restarts each time the fragment
 * becomes visible.
 */
package miracle.women.calendar.fragments;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import miracle.women.calendar.R;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

public class AnimationFragment extends BaseFragment {
    /**
     * Time in milliseconds from onStart to the automatic switch; 3000 means three seconds.
     */
    public static final long ANIMATION_VISIBILITY_MILLIS = 3000;
    private Handler changeFragmentHandler;
    private Runnable changeFragmentRunnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.animation_fragment, null);
        initView();

        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        ImageView animationImageView = (ImageView) CURRENT_VIEW.findViewById(R.id.animation_image_view);
        // The activity's current theme index selects an entry in both background arrays, so each
        // array needs an entry for every theme index.
        CURRENT_VIEW.setBackgroundDrawable(getResources().getDrawable(ANIMATION_BACK_DRAWABLE[MAIN_ACTIVITY.getCurrentTheme()]));
        animationImageView.setBackgroundResource(ANIMATION_FRAGMENT_BACK_DRAWABLE[MAIN_ACTIVITY.getCurrentTheme()]);
        // The cast holds only if the resource set just above is an animation-list drawable.
        AnimationDrawable loadAnimation = (AnimationDrawable) animationImageView.getBackground();
        loadAnimation.start();
        changeFragmentHandler = new Handler();
        changeFragmentRunnable = new Runnable() {

            @Override
            public void run() {
                // MAIN_ACTIVITY is a static set in onAttach, and the null check skips the switch
                // when no activity was ever attached.
                if(MAIN_ACTIVITY != null) {
                    // Until the preference says hints were shown, the hints screen comes first;
                    // after that the splash goes straight to the calendar.
                    if(SharedPreferences.getSharedPreferences().getHintsShown()) {
                        MAIN_ACTIVITY.switchFragment(CALENDAR_FRAGMENT_ID);
                    } else {
                        MAIN_ACTIVITY.switchFragment(HINTS_FRAGMENT_ID);
                    }
                }
            }
        };
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted while the screen is shown: a stopped activity cannot switch fragments, so onStop
        // cancels the switch and the next start posts it again.
        changeFragmentHandler.postDelayed(changeFragmentRunnable, ANIMATION_VISIBILITY_MILLIS);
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
        // Returns true without switching fragments, unlike the base version, so a back press does
        // nothing while the splash is showing.
        return true;
    }
}
