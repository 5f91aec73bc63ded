/*
 * Persists one reminder setting as an on/off flag, a day, and an hour and minute.
 * MenstruationModel owns three of these as foreign rows and sets their day from its cycle data.
 */
package miracle.women.calendar.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "reminderMenstruationTable")
public class ReminderMenstruationModel {
    @DatabaseField(generatedId = true)
    private long mId;
    @DatabaseField(dataType = DataType.BOOLEAN)
    private boolean mIsReminderOn;
    @DatabaseField
    private int mReminderDay;
    @DatabaseField
    private int mReminderHours;
    @DatabaseField
    private int mReminderMinutes;

    /**
     * Leaves day, hours and minutes at 0 and the reminder off. MenstruationModel sets only the day
     * afterwards, and ORMLite uses this constructor to build rows.
     */
    public ReminderMenstruationModel(){
        mIsReminderOn = false;
    }

    public ReminderMenstruationModel(int day, int hours, int minutes, boolean isOn){
        mReminderDay = day;
        mReminderHours = hours;
        mReminderMinutes = minutes;
        mIsReminderOn = isOn;
    }

    public int getReminderDay() {
        return mReminderDay;
    }

    public void setReminderDay(int mDay) {
        this.mReminderDay = mDay;
    }

    public boolean isReminderOn() {
        return mIsReminderOn;
    }

    public void setIsReminderOn(boolean mIsReminder) {
        this.mIsReminderOn = mIsReminder;
    }

    public int getReminderHours() {
        return mReminderHours;
    }

    /**
     * Sets hour and minute in one call; the separate setters below change only one part.
     */
    public void setReminderTime(int hours, int minutes) {
        mReminderHours = hours;
        mReminderMinutes = minutes;
    }

    public void setReminderHours(int mHours) {
        this.mReminderHours = mHours;
    }

    public int getReminderMinutes() {
        return mReminderMinutes;
    }

    public void setReminderMinutes(int mMinutes) {
        this.mReminderMinutes = mMinutes;
    }

    public long getmId() {
        return mId;
    }

    public void setmId(long mId) {
        this.mId = mId;
    }
}
