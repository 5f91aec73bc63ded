/*
 * Runs a nine-step walkthrough over background images. Each step is a panel with ids stepOne to
 * stepNine, and initView makes stepOne visible. Each step button hides its own panel, shows the
 * next one and loads the matching background. The isCircleCalendar preference, read before
 * inflating, picks between the circle and the flat layout and image set. Finishing, skipping or
 * pressing back all set the hints-shown preference, and the first two also open the calendar
 * screen.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import miracle.women.calendar.R;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

public class HintsFragment extends BaseFragment {
    /**
     * Picks between the circle and flat images at every step, so it must agree with the layout
     * inflated in onCreateView.
     */
    private boolean mIsCircleCalendar;
    private ImageView mBackgroundImageView;
    /**
     * Toolbar picture that flat mode swaps at the fifth and sixth panels and hides at the eighth;
     * circle mode leaves it as initView loaded it.
     */
    private ImageView mToolbarImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mIsCircleCalendar = SharedPreferences.getSharedPreferences().isCircleCalendar();
        // Both layouts must hold every id initView and onClick look up, since the same ids are
        // used whichever layout is chosen; a missing one gives a NullPointerException when the
        // view is used.
        CURRENT_VIEW = inflater.inflate(mIsCircleCalendar ? R.layout.circle_hints_fragment : R.layout.hints_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        // Reads the preference again rather than reusing the value from onCreateView; both reads
        // come from the same store, so they match unless the preference changes in between.
        mIsCircleCalendar = SharedPreferences.getSharedPreferences().isCircleCalendar();
        // Later panels are turned on one at a time by onClick, each click hiding the panel before.
        CURRENT_VIEW.findViewById(R.id.stepOne).setVisibility(View.VISIBLE);
        mBackgroundImageView = (ImageView) CURRENT_VIEW.findViewById(R.id.backgroundImageView);
        mToolbarImageView = (ImageView) CURRENT_VIEW.findViewById(R.id.toolbar_image_view);
        Button okButton = (Button) CURRENT_VIEW.findViewById(R.id.okButton);
        Button stepTwoButton = (Button) CURRENT_VIEW.findViewById(R.id.stepTwoButton);
        Button stepThreeButton = (Button) CURRENT_VIEW.findViewById(R.id.stepThreeButton);
        Button stepFourButton = (Button) CURRENT_VIEW.findViewById(R.id.stepFourButton);
        Button stepFiveButton = (Button) CURRENT_VIEW.findViewById(R.id.stepFiveButton);
        Button stepSixButton = (Button) CURRENT_VIEW.findViewById(R.id.stepSixButton);
        Button stepSevenButton = (Button) CURRENT_VIEW.findViewById(R.id.stepSevenButton);
        Button stepEightButton = (Button) CURRENT_VIEW.findViewById(R.id.stepEightButton);
        Button stepNineButton = (Button) CURRENT_VIEW.findViewById(R.id.stepNineButton);

        // These first images load at their own size, while every later background in onClick uses
        // fit and centerCrop to fill the view.
        if (mIsCircleCalendar) {
            Picasso.with(MAIN_ACTIVITY).load(R.drawable.circle_toolbar_hint).into(mToolbarImageView);
            Picasso.with(MAIN_ACTIVITY).load(R.drawable.circle_calendar_hint0).into(mBackgroundImageView);
        } else {
            Picasso.with(MAIN_ACTIVITY).load(R.drawable.toolbar_hint).into(mToolbarImageView);
            Picasso.with(MAIN_ACTIVITY).load(R.drawable.calendar_hint04).into(mBackgroundImageView);
        }

        // All nine buttons get the same two colors from arrays indexed by the current theme
        // number, so that number must be a valid index in both arrays.
        okButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        okButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepTwoButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepTwoButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepThreeButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepThreeButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepFourButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepFourButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepFiveButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepFiveButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepSixButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepSixButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepSevenButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepSevenButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepEightButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepEightButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepNineButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        stepNineButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));

        // One listener serves the skip text and all nine buttons; onClick dispatches on the view
        // id.
        CURRENT_VIEW.findViewById(R.id.noTextView).setOnClickListener(this);
        okButton.setOnClickListener(this);
        stepTwoButton.setOnClickListener(this);
        stepThreeButton.setOnClickListener(this);
        stepFourButton.setOnClickListener(this);
        stepFiveButton.setOnClickListener(this);
        stepSixButton.setOnClickListener(this);
        stepSevenButton.setOnClickListener(this);
        stepEightButton.setOnClickListener(this);
        stepNineButton.setOnClickListener(this);
    }

    /**
     * Leaving with back still marks the hints as shown, so the walkthrough counts as seen even
     * when cut short; the return value comes from the inherited method.
     */
    @Override
    public boolean onBackPressed() {
        SharedPreferences.getSharedPreferences().setHintsShown(true);
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // -1 marks that no new background is needed; it stays -1 for the skip and finish cases and
        // for any id not listed below.
        int backgroundId = -1;
        switch (v.getId()) {
            // Each button sits on the panel it is named after and moves to the next one, whose
            // background is the image numbered one lower. For example, okButton on step one shows
            // stepTwo with hint image 1, stepTwoButton shows stepThree with image 2, and so on up
            // to stepEightButton showing stepNine with image 8.
            case R.id.okButton:
                CURRENT_VIEW.findViewById(R.id.stepOne).setVisibility(View.GONE);
                CURRENT_VIEW.findViewById(R.id.stepTwo).setVisibility(View.VISIBLE);
                if (mIsCircleCalendar) {
                    backgroundId = R.drawable.circle_calendar_hint1;
                } else {
                    backgroundId = R.drawable.calendar_hint1;
                }
                break;
            // Skipping and finishing end the same way: reset the main fragment, record the hints
            // as shown, then go to the calendar.
            case R.id.noTextView:
            case R.id.stepNineButton:
                MAIN_ACTIVITY.resetMainFragment(true);
                SharedPreferences.getSharedPreferences().setHintsShown(true);
                MAIN_ACTIVITY.switchFragment(CALENDAR_FRAGMENT_ID);
                break;
            case R.id.stepTwoButton:
                CURRENT_VIEW.findViewById(R.id.stepTwo).setVisibility(View.GONE);
                CURRENT_VIEW.findViewById(R.id.stepThree).setVisibility(View.VISIBLE);
                if (mIsCircleCalendar) {
                    backgroundId = R.drawable.circle_calendar_hint2;
                } else {
                    backgroundId = R.drawable.calendar_hint2;
                }
                break;
            case R.id.stepThreeButton:
                CURRENT_VIEW.findViewById(R.id.stepThree).setVisibility(View.GONE);
                CURRENT_VIEW.findViewById(R.id.stepFour).setVisibility(View.VISIBLE);
                if (mIsCircleCalendar) {
                    backgroundId = R.drawable.circle_calendar_hint3;
                } else {
                    backgroundId = R.drawable.calendar_hint3;
                }
                break;
            case R.id.stepFourButton:
                CURRENT_VIEW.findViewById(R.id.stepFour).setVisibility(View.GONE);
                CURRENT_VIEW.findViewById(R.id.stepFive).setVisibility(View.VISIBLE);
                if (mIsCircleCalendar) {
                    backgroundId = R.drawable.circle_calendar_hint4;
                } else {
                    // In flat mode the stepFive panel reuses the starting background
                    // calendar_hint04 and puts an arrow picture in the toolbar; the next click
                    // restores the normal toolbar picture.
                    Picasso.with(MAIN_ACTIVITY).load(R.drawable.toolbar_arrow_hint).fit().centerCrop().into(mToolbarImageView);
                    backgroundId = R.drawable.calendar_hint04;
                }
                break;
            case R.id.stepFiveButton:
                CURRENT_VIEW.findViewById(R.id.stepFive).setVisibility(View.GONE);
                CURRENT_VIEW.findViewById(R.id.stepSix).setVisibility(View.VISIBLE);
                if (mIsCircleCalendar) {
                    backgroundId = R.drawable.circle_calendar_hint5;
                } else {
                    Picasso.with(MAIN_ACTIVITY).load(R.drawable.toolbar_hint).fit().centerCrop().into(mToolbarImageView);
                    backgroundId = R.drawable.calendar_hint5;
                }
                break;
            case R.id.stepSixButton:
                CURRENT_VIEW.findViewById(R.id.stepSix).setVisibility(View.GONE);
                CURRENT_VIEW.findViewById(R.id.stepSeven).setVisibility(View.VISIBLE);
                if (mIsCircleCalendar) {
                    backgroundId = R.drawable.circle_calendar_hint6;
                } else {
                    backgroundId = R.drawable.calendar_hint6;
                }
                break;
            case R.id.stepSevenButton:
                CURRENT_VIEW.findViewById(R.id.stepSeven).setVisibility(View.GONE);
                CURRENT_VIEW.findViewById(R.id.stepEight).setVisibility(View.VISIBLE);
                if (mIsCircleCalendar) {
                    backgroundId = R.drawable.circle_calendar_hint7;
                } else {
                    // The toolbar picture stays hidden from here on; no later case shows it again.
                    mToolbarImageView.setVisibility(View.GONE);
                    backgroundId = R.drawable.calendar_hint7;
                }
                break;
            case R.id.stepEightButton:
                CURRENT_VIEW.findViewById(R.id.stepEight).setVisibility(View.GONE);
                CURRENT_VIEW.findViewById(R.id.stepNine).setVisibility(View.VISIBLE);
                if (mIsCircleCalendar) {
                    backgroundId = R.drawable.circle_calendar_hint8;
                } else {
                    backgroundId = R.drawable.calendar_hint8;
                }
                break;
        }
        // Skipped when no case set an image, so the finishing cases start no load after switching
        // screens.
        if (backgroundId != -1) {
            Picasso.with(MAIN_ACTIVITY).load(backgroundId).fit().centerCrop().into(mBackgroundImageView);
        }
    }
}
