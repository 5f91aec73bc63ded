/*
 * Month calendar of notes. Tapping a day shows a date heading, that day's note text and a
 * horizontal row of icon items for the note's categories. initView registers this fragment as the
 * calendar view's day listener and then calls the day handler with today's date, so the screen
 * opens already filled in. Clicks on plain views and on calendar element types are ignored.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import miracle.women.calendar.R;
import miracle.women.calendar.adapters.NoteCreateRecyclerViewAdapter;
import miracle.women.calendar.models.NoteCreateItem;
import miracle.women.calendar.models.NoteModel;
import miracle.women.calendar.views.CalendarBaseView;
import miracle.women.calendar.views.CalendarNotesView;

public class CalendarNotesFragment extends BaseFragment implements CalendarBaseView.OnClickListener {
    private CalendarNotesView mCalendarNotesView;
    private NoteCreateRecyclerViewAdapter mNoteRecyclerAdapter;
    private TextView mDateTextView;
    private TextView mNoteTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.notes_calendar_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mCalendarNotesView = (CalendarNotesView) CURRENT_VIEW.findViewById(R.id.calendar_view);
        mDateTextView = (TextView) CURRENT_VIEW.findViewById(R.id.date_text_view);
        mNoteTextView = (TextView) CURRENT_VIEW.findViewById(R.id.note_text_view);
        LinearLayout bottomLayout = (LinearLayout) CURRENT_VIEW.findViewById(R.id.bottom_layout);
        RecyclerView noteRecyclerView = (RecyclerView) CURRENT_VIEW.findViewById(R.id.note_recycler_view);

        // Created without items; each day click replaces its contents through setNoteItems.
        mNoteRecyclerAdapter = new NoteCreateRecyclerViewAdapter(MAIN_ACTIVITY);

        noteRecyclerView.setLayoutManager(new LinearLayoutManager(MAIN_ACTIVITY, LinearLayoutManager.HORIZONTAL, false));
        noteRecyclerView.setAdapter(mNoteRecyclerAdapter);

        // The cast chooses the CalendarBaseView listener, since the fragment is also a
        // View.OnClickListener.
        mCalendarNotesView.setOnClickListener((CalendarBaseView.OnClickListener) this);

        mDateTextView.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        bottomLayout.setBackgroundResource(CALENDAR_FRAGMENT_DRAWABLE[MAIN_ACTIVITY.getCurrentTheme()]);

        // Fills the heading, text and icons for today before any user tap.
        onClick(mCalendarNotesView.getCurrentDay(), mCalendarNotesView.getCurrentMonth(), mCalendarNotesView.getCurrentYear());
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClick(CalendarBaseView.ClickedElementType elementType) {

    }

    @Override
    public void onClick(int clickedDay, int month, int year) {
        // The note is looked up by day number alone, and this runs before the range check below.
        NoteModel selectedNote = mCalendarNotesView.getSelectedNote(clickedDay);

        // The heading changes only for a day from 1 to the month's day count; outside that range
        // the old heading stays, but the note text and icons are still reset.
        if(clickedDay > 0 && clickedDay <= mCalendarNotesView.getCountDayMonth()) {
            String dateString;
            // Today's date gets the localized "today" text. Any other date is built as day, month
            // name and year separated by spaces; the zero-based month picks from the default
            // locale's month names, so index 2 gives the third month's name.
            if (clickedDay == mCalendarNotesView.getCurrentDay() && month == mCalendarNotesView.getCurrentMonth() && year == mCalendarNotesView.getCurrentYear()) {
                dateString = getResources().getString(R.string.today_text);
            } else {
                dateString = String.valueOf(clickedDay)
                        + " "
                        + DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[month]
                        + " "
                        + String.valueOf(year);
            }

            mDateTextView.setText(dateString);
        }

        if (selectedNote != null) {
            mNoteTextView.setText(selectedNote.getNoteText());
        } else {
            // An empty string clears the text left from the previously tapped day.
            mNoteTextView.setText("");
        }
        // Stays null when the day has no note, and null is what the adapter receives.
        List<NoteCreateItem> noteList = null;

        if(selectedNote != null) {
            noteList = new ArrayList<>();
            addToList(selectedNote.getSex(), noteList, SEX_ADAPTER_ICON_IDS, R.array.sex_note);
            addToList(selectedNote.getMoods(), noteList, MOOD_ADAPTER_ICON_IDS, R.array.mood_note);
            addToList(selectedNote.getExcretas(), noteList, EXCRETRA_ADAPTER_ICON_IDS, R.array.excreta_note);
            addToList(selectedNote.getSymptoms(), noteList, SYMPTOM_ADAPTER_ICON_IDS, R.array.symptom_note);
            addToList(selectedNote.getEvents(), noteList, EVENT_ADAPTER_ICON_IDS, R.array.events_note);
        }

        mNoteRecyclerAdapter.setNoteItems(noteList);
    }

    /**
     * Same indexing rule as CalendarFragment: each stored value indexes both the icon array and
     * the string array.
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
}
