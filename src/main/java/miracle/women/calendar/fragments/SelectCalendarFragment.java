/*
 * Lets the user choose between the circular calendar and the regular one, using two checkboxes
 * that start from a single stored flag and always stay opposite. Tapping either row or either box
 * keeps exactly one box checked. The next/save control writes the circle choice to preferences and
 * then routes onward. Before the selection has been completed once, the button reads as "next",
 * the shown flag is set, the main fragment is reset and the animation fragment follows. After
 * that, the control goes straight to the calendar fragment, and the activity is refreshed in both
 * cases.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import miracle.women.calendar.R;
import miracle.women.calendar.interfaces.IConstants;
import miracle.women.calendar.interfaces.IGraphicConstants;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

public class SelectCalendarFragment extends BaseFragment {

    private CheckBox mCircleCalendarCheckBox;
    private CheckBox mCalendarCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.select_calendar_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mCircleCalendarCheckBox = (CheckBox) CURRENT_VIEW.findViewById(R.id.circleCalendarCheckBox);
        mCalendarCheckBox = (CheckBox) CURRENT_VIEW.findViewById(R.id.calendarCheckBox);
        TextView nextSaveTextView = (TextView) CURRENT_VIEW.findViewById(R.id.next_save_button);
        // Both boxes come from one stored boolean, so they start in opposite states.
        mCircleCalendarCheckBox.setChecked(SharedPreferences.
                getSharedPreferences().isCircleCalendar());
        mCalendarCheckBox.setChecked(!SharedPreferences.
                getSharedPreferences().isCircleCalendar());
        // The colour is picked by indexing the per-theme array with the current theme number,
        // which must stay within that array's length (one entry in IGraphicConstants).
        nextSaveTextView.setBackgroundColor(getResources().getColor(IGraphicConstants.
                BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        nextSaveTextView.setTextColor(getResources().getColor(IGraphicConstants.
                BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        // The text changes only on the first pass; otherwise the label from the layout stays.
        if (!SharedPreferences.getSharedPreferences().getCalendarSelectionShown()) {
            nextSaveTextView.setText(getResources().getString(R.string.next_text));
        }
        CURRENT_VIEW.findViewById(R.id.circleCalendarLayout).setOnClickListener(this);
        CURRENT_VIEW.findViewById(R.id.calendarLayout).setOnClickListener(this);
        nextSaveTextView.setOnClickListener(this);
        // Each listener sets the other box to the opposite state. CompoundButton.setChecked fires
        // no callback when the value is unchanged, so the pair settles after one echo. For
        // example, checking circle unchecks calendar, whose listener sets circle to true again,
        // which is already true.
        mCircleCalendarCheckBox.setOnCheckedChangeListener(new CompoundButton.
                OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCalendarCheckBox.setChecked(!isChecked);
            }
        });
        mCalendarCheckBox.setOnCheckedChangeListener(new CompoundButton.
                OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCircleCalendarCheckBox.setChecked(!isChecked);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circleCalendarLayout:
                // Forcing both boxes here and letting the listeners echo them produces the same
                // final state, so nothing flips back.
                mCircleCalendarCheckBox.setChecked(true);
                mCalendarCheckBox.setChecked(false);
                break;
            case R.id.calendarLayout:
                mCircleCalendarCheckBox.setChecked(false);
                mCalendarCheckBox.setChecked(true);
                break;
            case R.id.next_save_button:
                // The choice is saved before the branch so that either destination sees it.
                SharedPreferences.getSharedPreferences().setIsCircleCalendar(mCircleCalendarCheckBox.isChecked());
                if (SharedPreferences.getSharedPreferences().getCalendarSelectionShown()) {
                    MAIN_ACTIVITY.switchFragment(IConstants.CALENDAR_FRAGMENT_ID);
                } else {
                    // The flag is set first so that later saves take the calendar branch above.
                    SharedPreferences.getSharedPreferences().setCalendarSelectionShown(true);
                    MAIN_ACTIVITY.resetMainFragment(true);
                    MAIN_ACTIVITY.switchFragment(IConstants.ANIMATION_FRAGMENT_ID);
                }
                MAIN_ACTIVITY.refresh();
                break;
        }
    }
}
