package miracle.women.calendar.utils;

import android.content.res.Resources;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.models.PrevMenstruationModel;

public class CalendarUtils {

    /**
     * Rolls a stored start day forward from (currentMonth, currentYear), a 0-based month, to the
     * present month. Each month passed is recorded in the previous-records table.
     * A start of 0 or less (Integer.MIN_VALUE, or -1 when no day was marked) means unset and is
     * returned unchanged.
     */
    public static int getStartMenstruationCurrentMonth(int currentMonth, int lenMenstruation, int startMenstruation, int lutealLen, int cycleLength, int currentYear) {
        if (startMenstruation > 0) {

            Calendar calendar = Calendar.getInstance();
            int examinedMonthNumber = calendar.get(Calendar.MONTH);
            // Day 1 keeps later month changes from rolling over, as 31 January set to February
            // would.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            int examinedYearNumber = calendar.get(Calendar.YEAR);
            // Month lengths are those of the year walked (February of a leap year has 29 days).
            calendar.set(Calendar.YEAR, currentYear);

            List<PrevMenstruationModel> prevMenstruationModelList = HelperFactory.getHelper().getPrevMenstruationDAO().getPrevMenstruationModels(false);

            // Whole years before this one are walked from currentMonth through December. The
            // present year's earlier months are handled below. As there, each month is recorded
            // before the start day is advanced.
            while (currentYear < examinedYearNumber) {
                for (; currentMonth < 12; currentMonth++) {
                    addPrevMenstruationToDB(prevMenstruationModelList, startMenstruation, lenMenstruation, lutealLen, currentMonth, currentYear, cycleLength);
                    calendar.set(Calendar.MONTH, currentMonth);
                    // Next month's start = start - days in this month, plus whole cycles while 0
                    // or less. Example: start 25, cycle 28, 31-day month gives -6, then 22; start 33
                    // (past the month's end), 30-day month gives 3.
                    startMenstruation -= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    while (startMenstruation <= 0) {
                        startMenstruation += cycleLength;
                    }
                }
                currentMonth = 0;
                currentYear++;
                calendar.set(Calendar.MONTH, currentMonth);
                calendar.set(Calendar.YEAR, currentYear);
            }

            // Covers the present year's months before the current one. Each month is recorded
            // before the start day is advanced.
            while (examinedMonthNumber > currentMonth) {
                addPrevMenstruationToDB(prevMenstruationModelList, startMenstruation, lenMenstruation, lutealLen, currentMonth, currentYear, cycleLength);
                calendar.set(Calendar.MONTH, currentMonth++);
                startMenstruation -= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                while (startMenstruation <= 0) {
                    startMenstruation += cycleLength;
                }
            }
        }

        return startMenstruation;
    }

    /**
     * Inserts a record for (month, year) unless the list already holds one. A null or empty list
     * always inserts. A failed insert is logged and skipped.
     */
    public static void addPrevMenstruationToDB(List<PrevMenstruationModel> prevMenstruationModelList, int startMenstruation, int lenMenstruation, int lutealLen, int currentMonth, int currentYear, int cycleLength) {
        boolean isExists = false;

        if (prevMenstruationModelList != null && prevMenstruationModelList.size() > 0) {
            for (int i = 0; i < prevMenstruationModelList.size() && !isExists; i++) {
                if (prevMenstruationModelList.get(i).getCurrentMonthNumber() == currentMonth && prevMenstruationModelList.get(i).getCurrentYearNumber() == currentYear) {
                    isExists = true;
                }
            }
        }

        if (!isExists) {
            PrevMenstruationModel temp = new PrevMenstruationModel(startMenstruation, lenMenstruation, lutealLen, cycleLength, currentMonth, currentYear);
            try {
                HelperFactory.getHelper().getPrevMenstruationDAO().create(temp);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void resetData() {

        MenstruationModel menstruation = HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel();

        if (menstruation != null && menstruation.getStartMenstruation() > 0) {

            // The defaults also keep the cycle positive, which the "add cycles until positive"
            // loops need to end.
            if (menstruation.getCycleLength() < 1) {
                menstruation.setCycleLength(30);
            }

            if (menstruation.getLutealLen() < 1) {
                menstruation.setLutealLen(15);
            }

            Calendar calendar = Calendar.getInstance();
            int monthNumber = calendar.get(Calendar.MONTH);
            int yearNumber = calendar.get(Calendar.YEAR);

            // Runs only when the stored month or year differs from now; otherwise nothing is
            // written.
            if (menstruation.getCurrentYearNumber() != yearNumber || menstruation.getCurrentMonthNumber() != monthNumber) {

                if (monthNumber > 11) {
                    monthNumber = 0;
                    yearNumber++;
                }

                // This uses the stored month and year, so it must run before they are overwritten
                // below.
                menstruation.setStartMenstruation(getStartMenstruationCurrentMonth(menstruation.getCurrentMonthNumber(), menstruation.getLenMenstruation(), menstruation.getStartMenstruation(), menstruation.getLutealLen(), menstruation.getCycleLength(), menstruation.getCurrentYearNumber()));
                menstruation.setCurrentMonthNumber(monthNumber);
                menstruation.setCurrentYearNumber(yearNumber);

                try {
                    HelperFactory.getHelper().getMenstruationDAO().update(menstruation);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * numberMonth indexes the array directly, is 0-based, and throws when out of range. The short
     * form is the first three letters with the first one capitalised.
     */
    public static String getNameOfMonth(int numberMonth, boolean isFullName, Resources resources) {
        String[] stringArray = resources.getStringArray(R.array.month_name_array);
        String monthName = stringArray[numberMonth];
        return TextUtils.getStringWithUpperLetter(monthName, isFullName ? monthName.length() : 3);
    }

}
