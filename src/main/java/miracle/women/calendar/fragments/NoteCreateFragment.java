/*
 * Shows and edits the diary note for one day. initView takes the date from the fragment arguments
 * or falls back to today, then loads the stored note for that date or starts a new one. It fills
 * five horizontal icon lists and a text box from that note. Icon taps come back through
 * setChecked, which updates the shared mNoteModel and writes it at once. The typed text is copied
 * into the same model and written only in onBackPressed, and saveData is the single write path for
 * both.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.sql.SQLException;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import miracle.women.calendar.R;
import miracle.women.calendar.adapters.NoteCreateRecyclerViewAdapter;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.interfaces.ICheckedReminderAdapter;
import miracle.women.calendar.models.NoteCreateItem;
import miracle.women.calendar.models.NoteModel;

public class NoteCreateFragment extends BaseFragment implements ICheckedReminderAdapter {

    /**
     * Argument keys read by initView. The month value is used as a zero-based index, as
     * Calendar.MONTH returns it, so 0 means January.
     */
    public static final String DAY_FIELD_NAME = "day";
    public static final String MONTH_FIELD_NAME = "month";
    public static final String YEAR_FIELD_NAME = "year";
    private Bundle mBundle;
    private NoteModel mNoteModel;
    private EditText mNoteEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState){
        CURRENT_VIEW = inflater.inflate(R.layout.notes_create_fragment, null);
        mBundle = getArguments();
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        // -1 marks a value that was not passed in. If any one of the three is missing, all three
        // are replaced together by today's date rather than mixing passed and current parts.
        int day = -1, month = -1, year = -1;

        if(mBundle != null){
            day = mBundle.getInt(DAY_FIELD_NAME, -1);
            month = mBundle.getInt(MONTH_FIELD_NAME, -1);
            year = mBundle.getInt(YEAR_FIELD_NAME, -1);
        }

        if(day == -1 || month == -1 || year == -1){
            Calendar calendar = Calendar.getInstance();
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        }

        final RecyclerView sexRecyclerView = (RecyclerView)CURRENT_VIEW.findViewById(R.id.sex_recycler_view);
        final RecyclerView moodRecyclerView = (RecyclerView)CURRENT_VIEW.findViewById(R.id.mood_recycler_view);
        final RecyclerView symptomRecyclerView = (RecyclerView)CURRENT_VIEW.findViewById(R.id.symptom_recycler_view);
        final RecyclerView excretaRecyclerView = (RecyclerView)CURRENT_VIEW.findViewById(R.id.excreta_recycler_view);
        final RecyclerView eventRecyclerView = (RecyclerView)CURRENT_VIEW.findViewById(R.id.event_recycler_view);
        mNoteEditText = (EditText)CURRENT_VIEW.findViewById(R.id.note_edit_text);

        // The leading empty string makes the whole expression string concatenation; without it,
        // day + ' ' would add the char's code to the int. The month index picks the localized
        // month name, so day 5 with month 2 gives "5 March" followed by the year in an English
        // locale.
        String toolbarTitle = "" + day + ' ' + DateFormatSymbols.getInstance(Locale.getDefault()).getMonths()[month] + ' ' + year;
        MAIN_ACTIVITY.setToolbarTitle(toolbarTitle);

        // The lookup by day, month and year yields null when nothing is stored for that date,
        // which selects the new-model branch below.
        mNoteModel = HelperFactory.getHelper().getNotesDAO().getNoteModel(day, month, year);

        if(mNoteModel != null){
            mNoteEditText.setText(mNoteModel.getNoteText());
        } else {
            // The fresh model is written only on the first selection or on back press, under the
            // date it was looked up by.
            mNoteModel = new NoteModel();
            mNoteModel.setDay(day);
            mNoteModel.setMonth(month);
            mNoteModel.setYear(year);
        }

        String[] sexText = getResources().getStringArray(R.array.sex_note);
        String[] moodText = getResources().getStringArray(R.array.mood_note);
        String[] symptomText = getResources().getStringArray(R.array.symptom_note);
        String[] excretaText = getResources().getStringArray(R.array.excreta_note);
        String[] eventsText = getResources().getStringArray(R.array.events_note);

        // For each category, the labels, normal icons, selected icons and the model's stored
        // selection indices are combined into one item list.
        List<NoteCreateItem> sexNoteItem = getDataList(sexText, SEX_ADAPTER_ICON_IDS, SEX_SEL_ADAPTER_ICON_IDS, mNoteModel.getSex());
        List<NoteCreateItem> moodNoteItem = getDataList(moodText, MOOD_ADAPTER_ICON_IDS, MOOD_SEL_ADAPTER_ICON_IDS, mNoteModel.getMoods());
        List<NoteCreateItem> symptomNoteItem = getDataList(symptomText, SYMPTOM_ADAPTER_ICON_IDS, SYMPTOM_SEL_ADAPTER_ICON_IDS, mNoteModel.getSymptoms());
        List<NoteCreateItem> excretaNoteItem = getDataList(excretaText, EXCRETRA_ADAPTER_ICON_IDS, EXCRETRA_SEL_ADAPTER_ICON_IDS, mNoteModel.getExcretas());
        List<NoteCreateItem> eventNoteItem = getDataList(eventsText, EVENT_ADAPTER_ICON_IDS, EVENT_SEL_ADAPTER_ICON_IDS, mNoteModel.getEvents());

        // Each adapter gets this fragment as its ICheckedReminderAdapter together with its
        // category tag; setChecked is the callback of that interface.
        NoteCreateRecyclerViewAdapter sexNoteAdapter = new NoteCreateRecyclerViewAdapter(MAIN_ACTIVITY, this, NoteCreateRecyclerViewAdapter.TypeAdapter.SEX, sexNoteItem);
        NoteCreateRecyclerViewAdapter moodNoteAdapter = new NoteCreateRecyclerViewAdapter(MAIN_ACTIVITY, this, NoteCreateRecyclerViewAdapter.TypeAdapter.MOOD, moodNoteItem);
        NoteCreateRecyclerViewAdapter symptomNoteAdapter = new NoteCreateRecyclerViewAdapter(MAIN_ACTIVITY, this, NoteCreateRecyclerViewAdapter.TypeAdapter.SYMPTOM, symptomNoteItem);
        NoteCreateRecyclerViewAdapter excretaNoteAdapter = new NoteCreateRecyclerViewAdapter(MAIN_ACTIVITY, this, NoteCreateRecyclerViewAdapter.TypeAdapter.EXCRETA, excretaNoteItem);
        NoteCreateRecyclerViewAdapter eventNoteAdapter = new NoteCreateRecyclerViewAdapter(MAIN_ACTIVITY, this, NoteCreateRecyclerViewAdapter.TypeAdapter.EVENT, eventNoteItem);

        sexRecyclerView.setLayoutManager(new LinearLayoutManager(MAIN_ACTIVITY, LinearLayoutManager.HORIZONTAL, false));
        moodRecyclerView.setLayoutManager(new LinearLayoutManager(MAIN_ACTIVITY, LinearLayoutManager.HORIZONTAL, false));
        symptomRecyclerView.setLayoutManager(new LinearLayoutManager(MAIN_ACTIVITY, LinearLayoutManager.HORIZONTAL, false));
        excretaRecyclerView.setLayoutManager(new LinearLayoutManager(MAIN_ACTIVITY, LinearLayoutManager.HORIZONTAL, false));
        eventRecyclerView.setLayoutManager(new LinearLayoutManager(MAIN_ACTIVITY, LinearLayoutManager.HORIZONTAL, false));

        sexRecyclerView.setAdapter(sexNoteAdapter);
        moodRecyclerView.setAdapter(moodNoteAdapter);
        symptomRecyclerView.setAdapter(symptomNoteAdapter);
        excretaRecyclerView.setAdapter(excretaNoteAdapter);
        eventRecyclerView.setAdapter(eventNoteAdapter);

        setStyle();
    }

    /**
     * Colours the five section headings with the theme's button text colour. The current theme
     * value indexes BUTTON_TEXT_COLOR, so it has to lie within that array.
     */
    private void setStyle(){
        ((TextView)CURRENT_VIEW.findViewById(R.id.sex_text)).setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        ((TextView)CURRENT_VIEW.findViewById(R.id.mood_text)).setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        ((TextView)CURRENT_VIEW.findViewById(R.id.symptoms_text)).setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        ((TextView)CURRENT_VIEW.findViewById(R.id.selections_text)).setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        ((TextView)CURRENT_VIEW.findViewById(R.id.events_text)).setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
    }

    /**
     * Only here is the typed text copied from mNoteEditText into the model. The model is saved
     * before the base class handles the back press.
     */
    @Override
    public boolean onBackPressed() {
        mNoteModel.setNoteText(mNoteEditText.getText().toString());
        saveData();
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds one NoteCreateItem per position from the parallel arrays: the icon, the selected icon
     * and the label at the same index, with a null label when data is null. An item is marked
     * selected when its position appears in selectedItemList, so a stored list [0, 2] selects the
     * first and third items. With a null or empty list, setIsSelected is not called and each item
     * keeps its initial state.
     */
    private List<NoteCreateItem> getDataList(String[] data , int[] ids, int[] selectIds, List<Integer> selectedItemList){
        List<NoteCreateItem> list = new ArrayList<NoteCreateItem>();
        for (int i = 0; i < ids.length || (data != null && i < data.length); i++){
            NoteCreateItem temp = new NoteCreateItem(ids[i], selectIds[i], (data != null) ? data[i]:null);
            if(selectedItemList != null && selectedItemList.size() > 0){
                temp.setIsSelected(selectedItemList.contains(i));
            }
            list.add(temp);
        }
        return list;
    }

    /**
     * The model records the change for that category and is written immediately, so selections
     * persist even without a back press.
     */
    @Override
    public void setChecked(NoteCreateRecyclerViewAdapter.TypeAdapter typeAdapter, int checkedItem) {
        mNoteModel.setData(typeAdapter, checkedItem);
        saveData();
    }

    /**
     * A SQLException is only printed, so the screen gives no sign that a write failed.
     */
    private void saveData(){
        try {
            HelperFactory.getHelper().getNotesDAO().createOrUpdate(mNoteModel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
