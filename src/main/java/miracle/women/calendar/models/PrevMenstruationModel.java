/*
 * Persists a past cycle record with the same fields as MenstruationModel but no reminders, so none
 * of its setters derive other values. Month and year are stored under the fixed column names month
 * and year, which are exposed as constants for queries. clone gives an independent copy, since
 * every field is an int.
 */
package miracle.women.calendar.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "prevMenstruationTable")
public class PrevMenstruationModel implements Cloneable {
    public static final String MONTH_FIELD_NAME = "month";
    public static final String YEAR_FIELD_NAME = "year";


    @DatabaseField(generatedId = true)
    private int mId;
    @DatabaseField
    private int mStartMenstruation;
    @DatabaseField
    private int mLenMenstruation;
    @DatabaseField
    private int mLutealLen;
    @DatabaseField
    private int mCycleLength;
    @DatabaseField(columnName = MONTH_FIELD_NAME)
    private int mCurrentMonthNumber;
    @DatabaseField(columnName = YEAR_FIELD_NAME)
    private int mCurrentYearNumber;

    public PrevMenstruationModel(int id, int startMenst, int lenMenst, int lutealLen, int cycle, int currentMonthNumber, int currentYearNumber) {
        mId = id;
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mLutealLen = lutealLen;
        mCycleLength = cycle;
        mCurrentMonthNumber = currentMonthNumber;
        mCurrentYearNumber = currentYearNumber;
    }

    public PrevMenstruationModel(int startMenst, int lenMenst, int lutealLen, int cycle, int currentMonthNumber, int currentYearNumber) {
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mLutealLen = lutealLen;
        mCycleLength = cycle;
        mCurrentMonthNumber = currentMonthNumber;
        mCurrentYearNumber = currentYearNumber;
    }

    /**
     * The value -1 marks luteal length, cycle length and month as unknown; the year is left at 0.
     */
    public PrevMenstruationModel(int startMenst, int lenMenst) {
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mLutealLen = -1;
        mCycleLength = -1;
        mCurrentMonthNumber = -1;
    }

    /**
     * Start day, month and year stay 0 here.
     */
    public PrevMenstruationModel(int lenMenst, int lenLut, int cycleLength) {
        mLenMenstruation = lenMenst;
        mLutealLen = lenLut;
        mCycleLength = cycleLength;
    }

    /**
     * Unlike the MenstruationModel constructor with these arguments, this one leaves the luteal
     * length at 0 until resetData or setLutealLen sets it.
     */
    public PrevMenstruationModel(int startMenst,
                                 int lenMenst, int cycle, int currentMonthNumber, int currentYearNumber) {
        mStartMenstruation = startMenst;
        mLenMenstruation = lenMenst;
        mCycleLength = cycle;
        mCurrentMonthNumber = currentMonthNumber;
        mCurrentYearNumber = currentYearNumber;
    }

    /**
     * ORMLite needs this constructor to build rows read from the table.
     */
    public PrevMenstruationModel() {
    }

    /**
     * Keeps a positive luteal length and otherwise takes half the cycle by integer division, e.g.
     * cycle 29 with luteal 0 or -1 gives 14.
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

    public void setStartMenstruation(int startMenstruation) {
        this.mStartMenstruation = startMenstruation;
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

    public void setLutealLen(int lutealLen) {
        this.mLutealLen = lutealLen;
    }

    public int getCycleLength() {
        return mCycleLength;
    }

    public void setCycleLength(int cycleLength) {
        this.mCycleLength = cycleLength;
    }

    public int getCurrentMonthNumber() {
        return mCurrentMonthNumber;
    }

    public void setCurrentMonthNumber(int mCurrentMonthNumber) {
        this.mCurrentMonthNumber = mCurrentMonthNumber;
    }

    public int getCurrentYearNumber() {
        return mCurrentYearNumber;
    }

    public void setCurrentYearNumber(int mCurrentYearNumber) {
        this.mCurrentYearNumber = mCurrentYearNumber;
    }

    /**
     * Object.clone makes a field-by-field copy, which is complete here because every field is a
     * primitive; the copy keeps the same mId. The catch is not reached, since the class implements
     * Cloneable, and callers must cast the Object result.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
