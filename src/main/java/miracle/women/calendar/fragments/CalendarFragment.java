/*
 * Main calendar screen. It shows today's saved note as a horizontal row of icon-and-label items,
 * themes the bottom bar and the add-note button, and loads the stored cycle data and earlier
 * cycles into the cycle calendar view. When the view reports edited cycle values through
 * setDataChanged, the fragment saves them and asks the activity to rebuild its main fragment. The
 * add-note button puts today's day, month and year in a Bundle before switching to note creation.
 */
package miracle.women.calendar.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import miracle.women.calendar.R;
import miracle.women.calendar.adapters.NoteCreateRecyclerViewAdapter;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.interfaces.ICircleCalendarClick;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.models.NoteCreateItem;
import miracle.women.calendar.models.NoteModel;
import miracle.women.calendar.views.CycleCalendarView;

public class CalendarFragment extends BaseFragment implements ICircleCalendarClick {
    private CycleCalendarView mCalendarView;
    /**
     * Read once in initView and reused by onClick, so the date sent to note creation is the time
     * the view was built, not the time of the click.
     */
    private Calendar mCalendar;
    private MenstruationModel mMenstruationModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.calendar_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mCalendarView = (CycleCalendarView) CURRENT_VIEW.findViewById(R.id.calendar_view);
        FloatingActionButton addNoteFab = (FloatingActionButton) CURRENT_VIEW.findViewById(R.id.add_note_fab);
        LinearLayout bottomLayout = (LinearLayout) CURRENT_VIEW.findViewById(R.id.bottom_layout);
        RecyclerView noteRecyclerView = (RecyclerView) CURRENT_VIEW.findViewById(R.id.note_recycler_view);

        mCalendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based (January is 0), so notes are looked up by a zero-based
        // month.
        NoteModel noteModel = HelperFactory.getHelper().getNotesDAO().getNoteModel(mCalendar.get(Calendar.DAY_OF_MONTH), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.YEAR));
        // If today has no note, the recycler view gets no adapter and shows nothing.
        if (noteModel != null) {
            List<NoteCreateItem> noteList = new ArrayList<>();
            // The categories are appended in this order, so the row lists sex, then mood, excreta,
            // symptom and event items.
            addToList(noteModel.getSex(), noteList, SEX_ADAPTER_ICON_IDS, R.array.sex_note);
            addToList(noteModel.getMoods(), noteList, MOOD_ADAPTER_ICON_IDS, R.array.mood_note);
            addToList(noteModel.getExcretas(), noteList, EXCRETRA_ADAPTER_ICON_IDS, R.array.excreta_note);
            addToList(noteModel.getSymptoms(), noteList, SYMPTOM_ADAPTER_ICON_IDS, R.array.symptom_note);
            addToList(noteModel.getEvents(), noteList, EVENT_ADAPTER_ICON_IDS, R.array.events_note);

            NoteCreateRecyclerViewAdapter adapter = new NoteCreateRecyclerViewAdapter(MAIN_ACTIVITY, noteList);
            noteRecyclerView.setLayoutManager(new LinearLayoutManager(MAIN_ACTIVITY, LinearLayoutManager.HORIZONTAL, false));
            noteRecyclerView.setAdapter(adapter);
        }

        addNoteFab.setOnClickListener(this);

        bottomLayout.setBackgroundResource(CALENDAR_FRAGMENT_DRAWABLE[MAIN_ACTIVITY.getCurrentTheme()]);
        // The same theme index picks the bottom bar drawable and the button tint colour.
        addNoteFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(CALENDAR_FAB_COLOR[MAIN_ACTIVITY.getCurrentTheme()])));

        mMenstruationModel = HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel();

        // If no cycle data is saved, initDate is never called and the calendar view keeps its
        // defaults.
        if (mMenstruationModel != null) {
            mCalendarView.initDate(mMenstruationModel.getStartMenstruation(),
                    mMenstruationModel.getLenMenstruation(),
                    mMenstruationModel.getLutealLen(),
                    mMenstruationModel.getCycleLength(),
                    this, HelperFactory.getHelper().getPrevMenstruationDAO().getPrevMenstruationModels(false));
        }
    }

    /**
     * Each stored integer is an index into both the icon array and the string-array resource. For
     * example, mood value 2 gives iconResources[2] and the third string of R.array.mood_note, so
     * both arrays need an entry for every stored value. Null data adds nothing.
     */
    private void addToList(List<Integer> data, List<NoteCreateItem> noteList, int[] iconResources, int textResourceId) {
        int temp;
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                temp = data.get(i);
                noteList.add(new NoteCreateItem(iconResources[temp], getResources().getStringArray(textResourceId)[temp]));
            }
        }
    }

    /**
     * Passes straight to the calendar view; mCalendarView is set in initView, so this call needs
     * the view to have been created.
     */
    public void setEditMode() {
        mCalendarView.resetEditMode();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false and, unlike the base class, does not switch to the main fragment.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_note_fab:
                Bundle currentDateBundle = new Bundle();
                // Keys are "day", "month" and "year", and the month is the zero-based Calendar
                // value.
                currentDateBundle.putInt("day", mCalendar.get(Calendar.DAY_OF_MONTH));
                currentDateBundle.putInt("month", mCalendar.get(Calendar.MONTH));
                currentDateBundle.putInt("year", mCalendar.get(Calendar.YEAR));
                MAIN_ACTIVITY.setFragmentBundle(currentDateBundle);
                MAIN_ACTIVITY.switchFragment(NOTE_CREATE_FRAGMENT_ID);
                break;
        }
    }

    @Override
    public void setIsEditMode(boolean isEditMode) {

    }

    /**
     * Creates the model on first use, then overwrites it with the edited start, length and cycle
     * values, stamped with the current month and year. It saves with createOrUpdate, so one call
     * both creates and updates. The main fragment is rebuilt only if the save does not throw; on
     * SQLException the stack trace is printed and the screen stays as it is.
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
