/*
 * Collects the last period's start day, the period length and the cycle length, saves them as the
 * single menstruation record, and then opens the calendar. initView applies the theme colours,
 * builds the three selectors and registers this fragment as their listener. onCheckedChanged lets
 * each checkbox disable its selector. onClick reads the selectors, uses defaults for ticked boxes,
 * converts the start day and saves the record. The start-day list covers the month before the
 * current one, which is held in mCalendar, and onClick later reads that month and year from it.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.sql.SQLException;
import java.util.Calendar;

import miracle.women.calendar.R;
import miracle.women.calendar.adapters.SelectionDayAdapter;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.sharedpreferences.SharedPreferences;
import miracle.women.calendar.utils.CalendarUtils;
import miracle.women.calendar.utils.SpinnerAdapterUtils;

/**
 * Фрагмент ввода информации о дате начала, длительности месничных  и циклана
 */

public class InputDataFragment extends BaseFragment
        implements CompoundButton.OnCheckedChangeListener {
    /**
     * Ticking one of these three boxes disables the matching selector, and onClick then uses a
     * default value instead of reading that selector.
     */
    private CheckBox mStartCheckBox;
    private CheckBox mLenCheckBox;
    private CheckBox mCycleLenCheckBox;
    private Spinner mCycleLenSpinner;
    /**
     * After initView this points at the first day of the previous month, and onClick reads its
     * month and year.
     */
    private Calendar mCalendar;

    /**
     * This is the lowest value offered by the cycle-length spinner. Adding it to a spinner
     * position gives the cycle length, and it is also the value used when the cycle box is ticked.
     */
    private int mStartSpinnerNum;
    /**
     * This is the lowest value in the period-length list, used as the length when only the length
     * box is ticked.
     */
    private int mLenSpinnerNum;


    /**
     * getSelectedId on these selectors returns -1 when no day is chosen, and that makes onClick
     * stop without saving.
     */
    private SelectionDayAdapter mLenAdapter;
    private SelectionDayAdapter mStartAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.input_data_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {

        mStartCheckBox = (CheckBox) CURRENT_VIEW.findViewById(R.id.start_check_box);
        mLenCheckBox = (CheckBox) CURRENT_VIEW.findViewById(R.id.len_check_box);
        mCycleLenCheckBox = (CheckBox) CURRENT_VIEW.findViewById(R.id.cycle_len_check_box);
        TextView nextTextView = (TextView) CURRENT_VIEW.findViewById(R.id.next_button);
        LinearLayout calendarLayout = (LinearLayout) CURRENT_VIEW.findViewById(R.id.calendar_layout);
        ImageView iconCalendar = (ImageView) CURRENT_VIEW.findViewById(R.id.ic_calendar_image_view);
        TextView calendarTextView = (TextView) CURRENT_VIEW.findViewById(R.id.calendar_text_view);
        mCycleLenSpinner = (Spinner) CURRENT_VIEW.findViewById(R.id.cycle_len_spinner);
        TextView monthTextView = (TextView) CURRENT_VIEW.findViewById(R.id.month_text_view);
        TextView startTextView = (TextView) CURRENT_VIEW.findViewById(R.id.start_text_view);
        TextView lenTextView = (TextView) CURRENT_VIEW.findViewById(R.id.len_text_view);
        TextView cycleLenTextView = (TextView) CURRENT_VIEW.findViewById(R.id.cycle_len_text_view);

        nextTextView.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        nextTextView.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        mStartCheckBox.setTextColor(getResources().getColor(CHECKBOX_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        mLenCheckBox.setTextColor(getResources().getColor(CHECKBOX_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        mCycleLenCheckBox.setTextColor(getResources().getColor(CHECKBOX_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        startTextView.setTextColor(getResources().getColor(INPUT_FRAGMENT_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        lenTextView.setTextColor(getResources().getColor(INPUT_FRAGMENT_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        cycleLenTextView.setTextColor(getResources().getColor(INPUT_FRAGMENT_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        calendarTextView.setTextColor(getResources().
                getColor(INPUT_FRAGMENT_CAL_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        iconCalendar.setImageResource(CALENDAR_INPUT_ICON[MAIN_ACTIVITY.getCurrentTheme()]);

        mStartSpinnerNum = getResources().getInteger(R.integer.start_cycle_spinner);
        // This is the count of spinner items from the lowest to the highest value inclusive, so
        // bounds of 21 and 35 would give 15 items.
        int lenSpinnerNum = getResources().getInteger(R.integer.len_cycle_spinner) - mStartSpinnerNum + 1;


        mCycleLenSpinner.setAdapter(SpinnerAdapterUtils.getSpinnerAdapter(mStartSpinnerNum, lenSpinnerNum, getActivity()));

        mCalendar = Calendar.getInstance();
        // first day, so switching to a shorter month does not roll over
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // MONTH is zero-based, so subtracting one gives the previous month. In January this gives
        // -1, which wraps to December (11) of the previous year.
        int currentMonth = mCalendar.get(Calendar.MONTH) - 1;
        if (currentMonth < 0) {
            currentMonth = 11;
            mCalendar.add(Calendar.YEAR, -1);
        }
        mCalendar.set(Calendar.MONTH, currentMonth);
        monthTextView.setText(CalendarUtils.getNameOfMonth(currentMonth, true, getResources()));
        mLenSpinnerNum = getResources().getInteger(R.integer.start_menstruation_spinner);
        int endLen = getResources().getInteger(R.integer.len_menstruation_spinner) - mLenSpinnerNum + 1;

        // Start days run from 1 to the real length of the previous month, for example 29 when that
        // month is a leap-year February.
        mStartAdapter = new SelectionDayAdapter(1, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH), getActivity());
        mLenAdapter = new SelectionDayAdapter(mLenSpinnerNum, endLen, getActivity());


        mStartAdapter.addViewsToLayout((LinearLayout) CURRENT_VIEW.findViewById(R.id.scroll_start_layout));
        mLenAdapter.addViewsToLayout((LinearLayout) CURRENT_VIEW.findViewById(R.id.len_layout));

        mLenCheckBox.setOnCheckedChangeListener(this);
        mCycleLenCheckBox.setOnCheckedChangeListener(this);
        mStartCheckBox.setOnCheckedChangeListener(this);
        nextTextView.setOnClickListener(this);
        calendarLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                boolean startCheckBox = mStartCheckBox.isChecked();
                boolean lenCheckBox = mLenCheckBox.isChecked();
                boolean cycleLenCheckBox = mCycleLenCheckBox.isChecked();
                // These initial values are what gets saved for the start when its box is ticked,
                // and for the length when both the start and length boxes are ticked.
                int numStart = Integer.MIN_VALUE;
                int numLen = -1;
                int cycleLen;
                int numberMonth = mCalendar.get(Calendar.MONTH);
                Calendar currentCalendar = Calendar.getInstance();
                int numberYear = mCalendar.get(Calendar.YEAR);

                // If a box is not ticked and nothing is selected, break leaves the switch without
                // saving or navigating, so the user stays on the form.
                if (!startCheckBox) {
                    numStart = mStartAdapter.getSelectedId();
                    if (numStart == -1) {
                        break;
                    }
                }


                if (!lenCheckBox) {
                    numLen = mLenAdapter.getSelectedId();
                    if (numLen == -1) {
                        break;
                    }
                } else if (!startCheckBox) {
                    numLen = mLenSpinnerNum;
                }

                if (!cycleLenCheckBox) {
                    // Position 0 maps to mStartSpinnerNum. With no selection, Spinner reports -1,
                    // which gives mStartSpinnerNum - 1, and that is rejected only when it falls
                    // below 1.
                    cycleLen = mCycleLenSpinner.getSelectedItemPosition() + mStartSpinnerNum;
                    if (cycleLen < 1) {
                        break;
                    }
                } else {
                    cycleLen = mStartSpinnerNum;
                }
                if (!startCheckBox) {
                    // The chosen day of the previous month is passed to CalendarUtils with the
                    // length, half the cycle (integer division, so 28 gives 14) and the cycle, and
                    // the result replaces numStart. From here on, the saved month and year are
                    // today's rather than those in mCalendar.
                    numStart = CalendarUtils.getStartMenstruationCurrentMonth(numberMonth, numLen, numStart, cycleLen / 2, cycleLen, numberYear);
                    numberMonth = currentCalendar.get(Calendar.MONTH);
                    numberYear = currentCalendar.get(Calendar.YEAR);
                }
                MenstruationModel menstruation;

                // Only one record is kept: an existing one is overwritten through resetData,
                // otherwise a new one is made, and createOrUpdate writes either of them.
                menstruation = HelperFactory.
                        getHelper().
                        getMenstruationDAO().
                        getMenstruationModel();
                if (menstruation == null) {
                    menstruation = new MenstruationModel();
                }
                menstruation.resetData(numStart, numLen, cycleLen, numberMonth, numberYear);
                try {
                    HelperFactory.getHelper().getMenstruationDAO().createOrUpdate(menstruation);
                } catch (SQLException e) {
                    // A database failure is only printed, and the switch to the calendar still
                    // happens.
                    e.printStackTrace();
                }
                MAIN_ACTIVITY.switchFragment(CALENDAR_FRAGMENT_ID);
                break;
            case R.id.calendar_layout:
                MAIN_ACTIVITY.switchFragment(INPUT_CALENDAR_FRAGMENT_ID);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A ticked box means the value is not picked by hand, so the matching selector is
        // disabled; unticking the box enables it again.
        switch (buttonView.getId()) {
            case R.id.cycle_len_check_box:
                mCycleLenSpinner.setEnabled(!isChecked);

                break;
            case R.id.start_check_box:
                mStartAdapter.setEnabled(!isChecked);
                break;
            case R.id.len_check_box:
                mLenAdapter.setEnabled(!isChecked);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaving with Back still opens the calendar, and marks the calendar selection and the
        // hints as already shown.
        MAIN_ACTIVITY.resetMainFragment(true);
        SharedPreferences.getSharedPreferences().setCalendarSelectionShown(true);
        SharedPreferences.getSharedPreferences().setHintsShown(true);
        MAIN_ACTIVITY.switchFragment(CALENDAR_FRAGMENT_ID);
        return true;
    }
}
