/*
 * Circular cycle calendar screen. It gives the circle view the stored cycle values and earlier
 * cycles, or only a click listener when nothing is saved. Three buttons switch to the notes
 * calendar, the graphs screen or note creation. setDataChanged saves edited cycle values stamped
 * with the current month and year, then asks the activity to rebuild its main fragment.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.sql.SQLException;
import java.util.Calendar;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.interfaces.ICircleCalendarClick;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.views.CircleCalendarView;

public class CircleCalendarFragment extends BaseFragment implements ICircleCalendarClick {
    private MenstruationModel mMenstruationModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.circle_calendar_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        CircleCalendarView circleCalendar = (CircleCalendarView) CURRENT_VIEW.findViewById(R.id.circle_calendar_view);

        mMenstruationModel = HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel();
        // With saved data, the listener goes in together with the values; without it, the view
        // still gets this fragment as its listener, so edits can reach setDataChanged.
        if (mMenstruationModel != null) {
            circleCalendar.setData(mMenstruationModel.getStartMenstruation(),
                    mMenstruationModel.getLenMenstruation(),
                    mMenstruationModel.getLutealLen(),
                    mMenstruationModel.getCycleLength(),
                    this, HelperFactory.getHelper().getPrevMenstruationDAO().getPrevMenstruationModels(false));
        } else {
            circleCalendar.setClickListener(this);
        }

        // setIsEditMode is empty here, so this call has no effect.
        setIsEditMode(false);

        CURRENT_VIEW.findViewById(R.id.add_task_fab).setOnClickListener(this);
        CURRENT_VIEW.findViewById(R.id.task_fab).setOnClickListener(this);
        CURRENT_VIEW.findViewById(R.id.schedule_fab).setOnClickListener(this);

        // Background chosen by the activity's current theme index.
        CURRENT_VIEW.setBackgroundResource(CALENDAR_FRAGMENT_BACK_DRAWABLE[MAIN_ACTIVITY.getCurrentTheme()]);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false and does not take the base class's switch to the main fragment.
        return false;
    }

    @Override
    public void setIsEditMode(boolean isEditMode) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_fab:
                MAIN_ACTIVITY.switchFragment(CALENDAR_NOTES_FRAGMENT);
                break;
            case R.id.schedule_fab:
                MAIN_ACTIVITY.switchFragment(GRAPHS_FRAGMENT);
                break;
            // Switches to note creation without setting a Bundle, unlike CalendarFragment, which
            // first sends today's date.
            case R.id.add_task_fab:
                MAIN_ACTIVITY.switchFragment(NOTE_CREATE_FRAGMENT_ID);
                break;
        }
    }

    /**
     * Creates the model when none was loaded, overwrites it with the edited values and the current
     * month and year, and saves with createOrUpdate. The main fragment is rebuilt only if the save
     * succeeds; an SQLException is printed and skipped.
     */
    @Override
    public void setDataChanged(int startMenstruation, int lenMenstruation, int cycleLen) {
        Calendar calendar = Calendar.getInstance();
        int monthNumber = calendar.get(Calendar.MONTH);
        int yearNumber = calendar.get(Calendar.YEAR);
        if (mMenstruationModel == null) {
            mMenstruationModel = new MenstruationModel();
        }
        mMenstruationModel.resetData(startMenstruation, lenMenstruation, cycleLen, monthNumber, yearNumber);
        try {
            HelperFactory.getHelper().getMenstruationDAO().createOrUpdate(mMenstruationModel);
            MAIN_ACTIVITY.resetMainFragment(true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
