/*
 * Collects the first cycle data. The calendar view supplies a MenstruationModel, and this fragment
 * adds a cycle length from a spinner or a fixed default and derives a luteal length from it. It
 * then replaces the period start with a value from CalendarUtils and stamps the current month and
 * year. The model is written through the DAO and the calendar screen opens; back leads to the data
 * input screen instead.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.Calendar;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.utils.CalendarUtils;
import miracle.women.calendar.utils.SpinnerAdapterUtils;
import miracle.women.calendar.views.InputCalendarView;

/**
 * First-data screen. It takes the period data marked on the calendar view plus a cycle length,
 * saves them and opens the calendar.
 */
public class InputCalendarFragment extends BaseFragment {
    private InputCalendarView mInputCalendarView;
    private Spinner mCycleSpinner;
    private CheckBox mCycleCheckBox;
    /**
     * First value of the cycle spinner, so position p means a length of mStartSpinnerNum + p; it
     * is also the length used when the checkbox is checked.
     */
    private int mStartSpinnerNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.input_calendar_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mInputCalendarView = (InputCalendarView) CURRENT_VIEW.findViewById(R.id.calendar_view);
        mCycleSpinner = (Spinner) CURRENT_VIEW.findViewById(R.id.cycle_len_spinner);
        mCycleCheckBox = (CheckBox) CURRENT_VIEW.findViewById(R.id.cycle_len_check_box);
        LinearLayout bottomLayout = (LinearLayout) CURRENT_VIEW.findViewById(R.id.bottom_layout);
        TextView cycleLenTextView = (TextView) CURRENT_VIEW.findViewById(R.id.cycle_len_text_view);
        TextView nextTextView = (TextView) CURRENT_VIEW.findViewById(R.id.next_button);


        bottomLayout.setBackgroundResource(INPUT_CALENDAR_FRAGMENT_DRAWABLE[MAIN_ACTIVITY.getCurrentTheme()]);
        cycleLenTextView.setTextColor(getResources().getColor(PASSWORD_FRAGMENT_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));

        // The len resource acts as the last value, so the count includes both ends: start 20 and
        // last 40 would give 21 positions.
        mStartSpinnerNum = getResources().getInteger(R.integer.start_cycle_spinner);
        int lenSpinnerNum = getResources().getInteger(R.integer.len_cycle_spinner) - mStartSpinnerNum + 1;
        mCycleSpinner.setAdapter(SpinnerAdapterUtils.getSpinnerAdapter(mStartSpinnerNum, lenSpinnerNum, getActivity()));
        mCycleCheckBox.setTextColor(getResources().getColor(CHECKBOX_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        nextTextView.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        nextTextView.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        nextTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MenstruationModel calendarMenstruation = mInputCalendarView.getData();
        // When unchecked, the spinner choice is used; when checked, the spinner is ignored and the
        // smallest spinner value is taken. Either way the luteal length is half the cycle, rounded
        // down by integer division, so 29 gives 14 and 28 gives 14.
        if (!mCycleCheckBox.isChecked()) {
            int cycleLen = mCycleSpinner.getSelectedItemPosition() + mStartSpinnerNum;
            calendarMenstruation.setCycleLength(cycleLen);
            calendarMenstruation.setLutealLen(cycleLen / 2);
        } else {
            int cycleLen = mStartSpinnerNum;
            calendarMenstruation.setCycleLength(cycleLen);
            calendarMenstruation.setLutealLen(cycleLen / 2);
        }
        // The period start is recomputed before the month and year are overwritten below.
        // CalendarUtils therefore gets the month and year the model brought from the calendar
        // view, together with the new cycle and luteal lengths.
        calendarMenstruation.setStartMenstruation(CalendarUtils.getStartMenstruationCurrentMonth(calendarMenstruation.getCurrentMonthNumber(),
                calendarMenstruation.getLenMenstruation(), calendarMenstruation.getStartMenstruation(),
                calendarMenstruation.getLutealLen(), calendarMenstruation.getCycleLength(), calendarMenstruation.getCurrentYearNumber()));
        // Calendar.MONTH is zero-based, with January as 0, and the stored month follows that
        // numbering.
        Calendar calendar = Calendar.getInstance();
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        calendarMenstruation.setCurrentMonthNumber(currentMonth);
        calendarMenstruation.setCurrentYearNumber(currentYear);
        // A failed write is only logged; navigation to the calendar still happens.
        try {
            HelperFactory.getHelper().getMenstruationDAO().createOrUpdate(calendarMenstruation);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        MAIN_ACTIVITY.switchFragment(CALENDAR_FRAGMENT_ID);
    }

    /**
     * Back goes to data input and reports the press as handled.
     */
    @Override
    public boolean onBackPressed() {
        MAIN_ACTIVITY.switchFragment(INPUT_DATA_FRAGMENT_ID);
        return true;
    }
}
