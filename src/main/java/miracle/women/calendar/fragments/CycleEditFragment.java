/*
 * Lets the user edit three stored cycle figures (period length, cycle length and luteal length),
 * each picked from a spinner of consecutive whole numbers. initView builds the spinners from
 * integer resources, loads the model the DAO returns and preselects its values. saveData maps the
 * selections back to numbers, writes the model and leaves through the inherited onBackPressed. The
 * three start fields are shared by both methods, because spinner position p always stands for the
 * value start + p.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.sql.SQLException;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.utils.SpinnerAdapterUtils;

public class CycleEditFragment extends BaseFragment {

    /**
     * Null when the DAO had no stored model; saveData then builds a new one instead of updating
     * this one.
     */
    private MenstruationModel mMenstruationModel;
    private Spinner mMonthlySpinner;
    private Spinner mCycleSpinner;
    private Spinner mLutealSpinner;
    /**
     * Smallest value of each spinner; turns values into positions when loading and positions back
     * into values when saving.
     */
    private int mStartMenstruationPos;
    private int mStartCyclePos;
    private int mStartLutealPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.cycle_edit_layout, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mMonthlySpinner = (Spinner) CURRENT_VIEW.findViewById(R.id.monthly_spinner);
        mCycleSpinner = (Spinner) CURRENT_VIEW.findViewById(R.id.cycle_spinner);
        mLutealSpinner = (Spinner) CURRENT_VIEW.findViewById(R.id.luteal_spinner);
        TextView len = (TextView) CURRENT_VIEW.findViewById(R.id.len_text_view);
        TextView lenCycle = (TextView) CURRENT_VIEW.findViewById(R.id.len_cycle_text_view);
        TextView luteal = (TextView) CURRENT_VIEW.findViewById(R.id.luteal_text_view);
        TextView info = (TextView) CURRENT_VIEW.findViewById(R.id.info_text_view);

        len.setTextColor(getResources().getColor(LARGE_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        lenCycle.setTextColor(getResources().getColor(LARGE_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        luteal.setTextColor(getResources().getColor(LARGE_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        info.setTextColor(getResources().getColor(SMALL_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));


        // The len resources act as the last value, so each count includes both ends: start 3 and
        // len 8 give 6 items, positions 0 to 5 for values 3 to 8.
        mStartMenstruationPos = getResources().getInteger(R.integer.start_menstruation_spinner);
        int lenMenstruationPos = getResources().getInteger(R.integer.len_menstruation_spinner) - mStartMenstruationPos + 1;
        mStartCyclePos = getResources().getInteger(R.integer.start_cycle_spinner);
        int lenCyclePos = getResources().getInteger(R.integer.len_cycle_spinner) - mStartCyclePos + 1;
        mStartLutealPos = getResources().getInteger(R.integer.start_luteal_spinner);
        int lenLutealPos = getResources().getInteger(R.integer.len_luteal_spinner) - mStartLutealPos + 1;

        mMonthlySpinner.setAdapter(SpinnerAdapterUtils.getSpinnerAdapter(mStartMenstruationPos, lenMenstruationPos, getActivity()));
        mCycleSpinner.setAdapter(SpinnerAdapterUtils.getSpinnerAdapter(mStartCyclePos, lenCyclePos, getActivity()));
        mLutealSpinner.setAdapter(SpinnerAdapterUtils.getSpinnerAdapter(mStartLutealPos, lenLutealPos, getActivity()));

        mMenstruationModel = HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel();
        if (mMenstruationModel != null) {
            // A stored value is selected only if it lies in [start, start + count); otherwise the
            // spinner keeps its default selection. With start 3 and count 6, a stored 5 selects
            // position 2, while a stored 9 leaves the default.
            if ((mMenstruationModel.getLenMenstruation() >= mStartMenstruationPos) &&
                    (mMenstruationModel.getLenMenstruation() < mStartMenstruationPos + lenMenstruationPos))
                mMonthlySpinner.setSelection(mMenstruationModel.getLenMenstruation() - mStartMenstruationPos);

            if ((mMenstruationModel.getCycleLength() >= mStartCyclePos) &&
                    (mMenstruationModel.getCycleLength() < mStartCyclePos + lenCyclePos))
                mCycleSpinner.setSelection(mMenstruationModel.getCycleLength() - mStartCyclePos);

            if ((mMenstruationModel.getLutealLen() >= mStartLutealPos) &&
                    (mMenstruationModel.getLutealLen() < mStartLutealPos + lenLutealPos))
                mLutealSpinner.setSelection(mMenstruationModel.getLutealLen() - mStartLutealPos);
        }

        // The save control is a themed TextView whose clicks go to onClick and from there to
        // saveData.
        TextView saveTextView = (TextView) CURRENT_VIEW.findViewById(R.id.save_button);
        saveTextView.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        saveTextView.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        saveTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        saveData();
    }

    public void saveData() {
        // The constructor takes period length, luteal length, cycle length in that order, unlike
        // the setter order below; each value is the position plus its spinner's start.
        if (mMenstruationModel == null) {
            mMenstruationModel = new MenstruationModel(
                    mMonthlySpinner.getSelectedItemPosition() + mStartMenstruationPos,
                    mLutealSpinner.getSelectedItemPosition() + mStartLutealPos,
                    mCycleSpinner.getSelectedItemPosition() + mStartCyclePos);
        } else {
            mMenstruationModel.setLenMenstruation(mMonthlySpinner.getSelectedItemPosition() + mStartMenstruationPos);
            mMenstruationModel.setLutealLen(mLutealSpinner.getSelectedItemPosition() + mStartLutealPos);
            mMenstruationModel.setCycleLength(mCycleSpinner.getSelectedItemPosition() + mStartCyclePos);
        }

        // A SQLException is only printed; onBackPressed runs whether or not the write succeeded.
        try {
            HelperFactory.getHelper().getMenstruationDAO().createOrUpdate(mMenstruationModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        onBackPressed();
    }
}
