/*
 * Shows the history of periods by year. initView loads the stored previous periods, fills in the
 * average period and cycle lengths and the year label, and hands the list to TableGraphicView. The
 * two arrow images move the graph's year back or forward, and the year label is refreshed from the
 * view after each step. resetYearButtons hides an arrow once the graph reaches its minimum or
 * maximum year.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.PrevMenstruationModel;
import miracle.women.calendar.views.TableGraphicView;

/**
 * Фрагмент для работы с графиком менструации
 */

public class MyMenstruationFragment extends BaseFragment {
    private TableGraphicView mTableGraphicView;
    private ImageView mPrevImageView;
    private ImageView mNextImageView;
    private TextView mCurrentYearTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.menstruation_graphic_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        TextView menstruationLenTextView = (TextView) CURRENT_VIEW.findViewById(R.id.menstruation_len_text_view);
        TextView cycleLenTextView = (TextView) CURRENT_VIEW.findViewById(R.id.cycle_len_text_view);
        mPrevImageView = (ImageView) CURRENT_VIEW.findViewById(R.id.prev_month);
        mNextImageView = (ImageView) CURRENT_VIEW.findViewById(R.id.next_month);
        mTableGraphicView = (TableGraphicView) CURRENT_VIEW.findViewById(R.id.table_graphic_view);
        mCurrentYearTextView = (TextView) CURRENT_VIEW.findViewById(R.id.year_text_view);
        mPrevImageView.setOnClickListener(this);
        mNextImageView.setOnClickListener(this);
        int averageMenstruation;
        int averageCycle;
        // The true argument goes straight to the DAO. A null or empty result skips the averages
        // and the year label, which keep the layout's own text, but it is still passed to setData.
        List<PrevMenstruationModel> menstruationList = HelperFactory.getHelper().getPrevMenstruationDAO().getPrevMenstruationModels(true);
        if (menstruationList != null && menstruationList.size() > 0) {
            averageMenstruation = 0;
            averageCycle = 0;
            // Each sum is divided by the number of entries using integer division, so lengths of
            // 5, 6 and 6 give 17 / 3 = 5.
            for (PrevMenstruationModel item : menstruationList) {
                averageMenstruation += item.getLenMenstruation();
                averageCycle += item.getCycleLength();
            }
            // The division is skipped when the sum is zero, since the result would be zero anyway.
            if (averageMenstruation != 0) {
                averageMenstruation /= menstruationList.size();
            }
            if (averageCycle != 0) {
                averageCycle /= menstruationList.size();
            }
            menstruationLenTextView.setText(String.valueOf(averageMenstruation));
            cycleLenTextView.setText(String.valueOf(averageCycle));

            // The year label starts at the year of the last entry in the list.
            mCurrentYearTextView.setText(String.valueOf(menstruationList.get(menstruationList.size() - 1).getCurrentYearNumber()));


        }
        // Data must reach the graph before resetYearButtons, which reads the current, minimum and
        // maximum years from the view.
        mTableGraphicView.setData(menstruationList);
        mPrevImageView.setImageResource(PREV_ARROW_ICON[MAIN_ACTIVITY.getCurrentTheme()]);
        mNextImageView.setImageResource(NEXT_ARROW_ICON[MAIN_ACTIVITY.getCurrentTheme()]);
        mCurrentYearTextView.setTextColor(getResources().getColor(R.color.colorPrimary));
        CURRENT_VIEW.setBackgroundResource(CALENDAR_FRAGMENT_DRAWABLE[MAIN_ACTIVITY.getCurrentTheme()]);
        resetYearButtons();

    }

    private void resetYearButtons() {
        // Uses INVISIBLE rather than GONE, so a hidden arrow keeps its space in the layout.
        mPrevImageView.setVisibility(mTableGraphicView.getCurrentYear() == mTableGraphicView.getMinYear() ? View.INVISIBLE : View.VISIBLE);
        mNextImageView.setVisibility(mTableGraphicView.getCurrentYear() == mTableGraphicView.getMaxYear() ? View.INVISIBLE : View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prev_month:
                mTableGraphicView.prevNextYear(false);
                break;
            case R.id.next_month:
                mTableGraphicView.prevNextYear(true);
                break;

        }
        // This runs after every click, so the arrows and the year text match the year the graph
        // now shows.
        resetYearButtons();
        mCurrentYearTextView.setText(String.valueOf(mTableGraphicView.getCurrentYear()));

    }

    @Override
    public boolean onBackPressed() {
        // Back returns to the graphs screen.
        MAIN_ACTIVITY.switchFragment(GRAPHS_FRAGMENT);
        return true;
    }

}
