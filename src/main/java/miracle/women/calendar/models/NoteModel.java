/*
 * Persists one dated note row holding free text and five lists of int codes, each stored through
 * SerializableCollectionsType. setData routes a TypeAdapter value to one list and toggles the code
 * in it via addRemoveObjectToCollection. Day, month and year come from the device clock in the
 * no-argument and id constructors, and from the setters otherwise. The month follows Calendar, so
 * January is 0. The lists are held by reference, so toggling changes any list a caller passed in.
 */
package miracle.women.calendar.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import miracle.women.calendar.adapters.NoteCreateRecyclerViewAdapter;
import miracle.women.calendar.utils.SerializableCollectionsType;

@DatabaseTable(tableName = "reminderTable")
public class NoteModel {
    /**
     * Column names are exposed as constants so queries can filter notes by day, month and year.
     */
    public static final String DAY_COLUMN_NAME = "DAY_REMINDER";
    public static final String MONTH_COLUMN_NAME = "MONTH_REMINDER";
    public static final String YEAR_COLUMN_NAME = "YEAR_REMINDER";

    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField
    private String mNoteText;
    @DatabaseField(columnName = DAY_COLUMN_NAME, dataType = DataType.INTEGER)
    private int mDay;
    @DatabaseField(columnName = MONTH_COLUMN_NAME, dataType = DataType.INTEGER)
    private int mMonth;
    @DatabaseField(columnName = YEAR_COLUMN_NAME, dataType = DataType.INTEGER)
    private int mYear;
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private List<Integer> mSex;
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private List<Integer> mMoods;
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private List<Integer> mExcretas;
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private List<Integer> mSymptoms;
    @DatabaseField(persisterClass = SerializableCollectionsType.class)
    private List<Integer> mEvents;

    /**
     * Calendar.MONTH is zero-based, so a note made in March stores 2.
     */
    private void setCurrentDate() {
        Calendar myCalendar = Calendar.getInstance();
        mDay = myCalendar.get(Calendar.DAY_OF_MONTH);
        mMonth = myCalendar.get(Calendar.MONTH);
        mYear = myCalendar.get(Calendar.YEAR);
    }

    /**
     * Starts with empty lists and empty text so setData can toggle codes at once. ORMLite also
     * uses this constructor to build rows, and the stored columns then replace these values.
     */
    public NoteModel() {
        setCurrentDate();
        initLists();
    }

    private void initLists() {
        mSex = new ArrayList<>();
        mMoods = new ArrayList<>();
        mExcretas = new ArrayList<>();
        mSymptoms = new ArrayList<>();
        mEvents = new ArrayList<>();
        mNoteText = "";
    }

    public NoteModel(int id, List<Integer> sex, List<Integer> moods, List<Integer> excreta,
                     List<Integer> symptoms, List<Integer> events, String noteText) {
        mId = id;
        mSex = sex;
        mMoods = moods;
        mExcretas = excreta;
        mSymptoms = symptoms;
        mEvents = events;
        mNoteText = noteText == null ? "" : noteText;
        setCurrentDate();
    }

    /**
     * Unlike the id constructor, this one leaves day, month and year at 0 until the setters are
     * called; a null text becomes empty.
     */
    public NoteModel(List<Integer> sex, List<Integer> moods, List<Integer> excreta,
                     List<Integer> symptoms, List<Integer> events, String noteText) {
        mSex = sex;
        mMoods = moods;
        mExcretas = excreta;
        mSymptoms = symptoms;
        mEvents = events;
        mNoteText = noteText == null ? "" : noteText;
    }

    /**
     * A null list is ignored. Calling collection.remove(value) with an int would remove by
     * position, so the index is looked up first and the first equal element removed. Example: [3,
     * 7] with 7 gives [3], and 7 again gives [3, 7]. A present code is removed rather than added,
     * so this path never adds a duplicate.
     */
    private void addRemoveObjectToCollection(List<Integer> collection, int value) {
        if (collection != null) {
            if (collection.contains(value)) {
                collection.remove(collection.indexOf(value));
            } else {
                collection.add(value);
            }
        }
    }

    /**
     * A null typeAdapter makes the switch throw NullPointerException; an enum value without a case
     * here changes nothing.
     */
    public void setData(NoteCreateRecyclerViewAdapter.TypeAdapter typeAdapter, int selectedValue) {
        switch (typeAdapter) {
            case MOOD:
                addRemoveObjectToCollection(mMoods, selectedValue);
                break;
            case SEX:
                addRemoveObjectToCollection(mSex, selectedValue);
                break;
            case EXCRETA:
                addRemoveObjectToCollection(mExcretas, selectedValue);
                break;
            case EVENT:
                addRemoveObjectToCollection(mEvents, selectedValue);
                break;
            case SYMPTOM:
                addRemoveObjectToCollection(mSymptoms, selectedValue);
                break;
        }
    }

    public int getId() {
        return mId;
    }

    public List<Integer> getSex() {
        return mSex;
    }

    public void setSex(List<Integer> mSex) {
        this.mSex = mSex;
    }

    public List<Integer> getMoods() {
        return mMoods;
    }

    public void setMoods(List<Integer> mMoods) {
        this.mMoods = mMoods;
    }

    public List<Integer> getExcretas() {
        return mExcretas;
    }

    public void setExcretas(List<Integer> mExcretas) {
        this.mExcretas = mExcretas;
    }

    public List<Integer> getSymptoms() {
        return mSymptoms;
    }

    public void setSymptoms(List<Integer> mSymptoms) {
        this.mSymptoms = mSymptoms;
    }

    public List<Integer> getEvents() {
        return mEvents;
    }

    public void setEvents(List<Integer> mEvents) {
        this.mEvents = mEvents;
    }

    public int getDay() {
        return mDay;
    }

    public void setDay(int mDay) {
        this.mDay = mDay;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public int getYear() {
        return mYear;
    }

    public void setYear(int mYear) {
        this.mYear = mYear;
    }

    public String getNoteText() {
        return mNoteText;
    }

    /**
     * Unlike the constructors, this setter stores null as is.
     */
    public void setNoteText(String mNoteText) {
        this.mNoteText = mNoteText;
    }
}
