/*
 * Persists one current cycle record through ORMLite: start day, bleeding length, luteal length,
 * cycle length, month and year, plus three reminder rows linked as foreign fields. Every
 * constructor and resetData end in initReminders. It creates any missing reminder and seeds its
 * day from the start day, placing the ovulation reminder at start + cycle − luteal. The setters
 * for start, luteal and cycle length move the menstruation or ovulation reminder day along with
 * them, so the reminders must exist before those setters run.
 */
package miracle.women.calendar.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "menstruationTable")
public class MenstruationModel {

    @DatabaseField(generatedId = true)
    private int mId;
    /**
     * Integer.MIN_VALUE marks a start day that was never given; constructors that take no start
     * day leave it, and initReminders copies it into the reminder days as is.
     */
    @DatabaseField
    private int mStartMenstruation = Integer.MIN_VALUE;
    @DatabaseField
    private int mLenMenstruation;
    @DatabaseField
    private int mLutealLen;
    @DatabaseField
    private int mCycleLength;
    @DatabaseField
    private int mCurrentMonthNumber;
    @DatabaseField
    private int mCurrentYearNumber;
    /**
     * With foreignAutoCreate, the reminder row is inserted when this record is saved with an
     * unsaved reminder; with foreignAutoRefresh, the full reminder is loaded when this record is
     * read.
     */
    @DatabaseField(columnName = "reminderOvulation", foreign = true,
            foreignAutoCreate = true, foreignAutoRefresh = true)
    private ReminderMenstruationModel mReminderOvulation;
    @DatabaseField(columnName = "reminderPreMenstruation", foreign = true,
            foreignAutoCreate = true, foreignAutoRefresh = true)
    private ReminderMenstruationModel mReminderPreMenstruation;
    @DatabaseField(columnName = "reminderMenstruation", foreign = true,
            foreignAutoCreate = true, foreignAutoRefresh = true)
    private ReminderMenstruationModel mReminderMenstruation;

    /**
     * ORMLite uses this constructor to build rows; the reminders made here are placeholders that
     * the columns read from the table replace.
     */
    public MenstruationModel() {
        initReminders();
    }

    /**
     * The value -1 in luteal and cycle length marks them unknown. initReminders then skips the
     * ovulation day, and setCycleLength can later derive the luteal length; the year stays 0.
     */
    public MenstruationModel(int startMenst, int lenMenst) {
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mLutealLen = -1;
        mCycleLength = -1;
        mCurrentMonthNumber = -1;
        initReminders();
    }

    /**
     * The start day stays Integer.MIN_VALUE, so the reminder days set by initReminders are offsets
     * from that marker rather than from a real day.
     */
    public MenstruationModel(int lenMenst, int lenLut, int cycleLength) {
        mLenMenstruation = lenMenst;
        mLutealLen = lenLut;
        mCycleLength = cycleLength;
        initReminders();
    }

    public MenstruationModel(int startMenst,
                             int lenMenst, int cycle, int currentMonthNumber, int currentYearNumber) {
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mCycleLength = cycle;
        // mLutealLen is still 0 at this point, so the luteal length is always half the cycle by
        // integer division, e.g. 28 gives 14 and 29 gives 14.
        if (mLutealLen <= 0) {
            mLutealLen = mCycleLength / 2;
        }
        mCurrentMonthNumber = currentMonthNumber;
        mCurrentYearNumber = currentYearNumber;
        initReminders();
    }

    public MenstruationModel(int startMenst, int lenMenst, int lutealLen, int cycle, int currentMonthNumber, int currentYearNumber) {
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mLutealLen = lutealLen;
        mCycleLength = cycle;
        mCurrentMonthNumber = currentMonthNumber;
        mCurrentYearNumber = currentYearNumber;
        initReminders();
    }

    public MenstruationModel(int id, int startMenst, int lenMenst, int lutealLen, int cycle, int currentMonthNumber, int currentYearNumber) {
        mId = id;
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mLutealLen = lutealLen;
        mCycleLength = cycle;
        mCurrentMonthNumber = currentMonthNumber;
        mCurrentYearNumber = currentYearNumber;
        initReminders();
    }

    /**
     * Overwrites the cycle data in place but keeps a positive luteal length. Because initReminders
     * only fills null reminders, existing reminder days stay where they were instead of moving to
     * the new start day.
     */
    public void resetData(int startMenst,
                          int lenMenst, int cycle, int currentMonthNumber, int currentYearNumber) {
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mCycleLength = cycle;
        mCurrentMonthNumber = currentMonthNumber;
        mCurrentYearNumber = currentYearNumber;
        if (mLutealLen <= 0) {
            mLutealLen = mCycleLength / 2;
        }
        initReminders();
    }

    /**
     * Order matters only for ovulation, whose day depends on start, cycle and luteal, so those
     * fields must be set first. Example: start 5, cycle 28, luteal 14 gives day 19. A luteal
     * length of -1 leaves the ovulation day at 0.
     */
    private void initReminders(){
        if (mReminderMenstruation == null) {
            mReminderMenstruation = new ReminderMenstruationModel();
            mReminderMenstruation.setReminderDay(mStartMenstruation);
        }
        if (mReminderPreMenstruation == null) {
            mReminderPreMenstruation = new ReminderMenstruationModel();
            mReminderPreMenstruation.setReminderDay(mStartMenstruation);
        }
        if (mReminderOvulation == null) {
            mReminderOvulation = new ReminderMenstruationModel();
            if (mLutealLen != -1) {
                mReminderOvulation.setReminderDay(mStartMenstruation + mCycleLength - mLutealLen);
            }
        }
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getStartMenstruation() {
        return mStartMenstruation;
    }

    /**
     * Only the menstruation reminder follows the new start day; the pre-menstruation and ovulation
     * reminder days keep their old values.
     */
    public void setStartMenstruation(int startMenstruation) {
        this.mStartMenstruation = startMenstruation;
        mReminderMenstruation.setReminderDay(startMenstruation);
    }

    public int getLenMenstruation() {
        return mLenMenstruation;
    }

    public void setLenMenstruation(int lenMenstruation) {
        this.mLenMenstruation = lenMenstruation;
    }

    public int getLutealLen() {
        return mLutealLen;
    }

    /**
     * Recomputes the ovulation day from the current start and cycle, so set those first; e.g.
     * start 1, cycle 30, luteal 12 gives day 19.
     */
    public void setLutealLen(int lutealLen) {
        this.mLutealLen = lutealLen;
        mReminderOvulation.setReminderDay(mStartMenstruation + mCycleLength - mLutealLen);
    }

    public int getCycleLength() {
        return mCycleLength;
    }

    /**
     * Derives the luteal length only while it holds the -1 marker, e.g. cycle 28 gives luteal 14
     * and ovulation at start + 14. A luteal length already set, or the 0 left by the no-argument
     * constructor, is kept, and the ovulation day is then not recomputed.
     */
    public void setCycleLength(int cycleLength) {
        this.mCycleLength = cycleLength;
        if (mLutealLen == -1) {
            mLutealLen = cycleLength / 2;
            mReminderOvulation.setReminderDay(mStartMenstruation + mCycleLength - mLutealLen);
        }
    }

    public int getCurrentMonthNumber() {
        return mCurrentMonthNumber;
    }

    public void setCurrentMonthNumber(int mMonthNumber) {
        this.mCurrentMonthNumber = mMonthNumber;
    }

    public int getCurrentYearNumber() {
        return mCurrentYearNumber;
    }

    public void setCurrentYearNumber(int mCurrentYearNumber) {
        this.mCurrentYearNumber = mCurrentYearNumber;
    }

    public ReminderMenstruationModel getReminderMenstruation() {
        return mReminderMenstruation;
    }

    public void setReminderMenstruation(ReminderMenstruationModel mReminderMenstruation) {
        this.mReminderMenstruation = mReminderMenstruation;
    }

    public ReminderMenstruationModel getReminderOvulation() {
        return mReminderOvulation;
    }

    public void setmReminderOvulation(ReminderMenstruationModel mReminderOvulation) {
        this.mReminderOvulation = mReminderOvulation;
    }

    public ReminderMenstruationModel getReminderPreMenstruation() {
        return mReminderPreMenstruation;
    }

    public void setReminderPreMenstruation(ReminderMenstruationModel mReminderPreMenstruation) {
        this.mReminderPreMenstruation = mReminderPreMenstruation;
    }
}
