/*
 * Reads note rows by date: all notes, the note for one day, or the notes of one month or one year.
 * Each dated lookup builds an equality query on NoteModel's day, month and year columns. Every
 * method prints a SQLException and returns null instead of throwing, so callers get null on
 * failure.
 */
package miracle.women.calendar.database.daos;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import miracle.women.calendar.models.NoteModel;

public class NotesDAO extends BaseDaoImpl<NoteModel, Long> {

    public NotesDAO(ConnectionSource connectionSource, Class<NoteModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns every note in the table, or null if the query throws.
     */
    public List<NoteModel> getNotesModels() {
        List<NoteModel> result = null;
        try {
            result = this.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches all three date columns joined by AND. When several rows share that date, only the
     * first one returned is used. Null comes back when nothing matches or the query fails.
     */
    public NoteModel getNoteModel(int currentDayNumber, int currentMonthNumber, int currentYearNumber) {
        NoteModel result = null;
        QueryBuilder<NoteModel, Long> queryBuilder = queryBuilder();
        try {
            queryBuilder.where().eq(NoteModel.DAY_COLUMN_NAME, currentDayNumber).
                    and().eq(NoteModel.MONTH_COLUMN_NAME, currentMonthNumber)
                    .and().eq(NoteModel.YEAR_COLUMN_NAME, currentYearNumber);
            PreparedQuery<NoteModel> preparedQuery = queryBuilder.prepare();
            List<NoteModel> models = query(preparedQuery);
            if (models != null && models.size() > 0) {
                if (models.get(0) != null) {
                    result = models.get(0);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Filters on month and year only, so the notes of every day in that month come back. The list
     * is empty when there are none and null only after a SQLException.
     */
    public  List<NoteModel>  getNoteModels(int currentMonthNumber, int currentYearNumber) {
        List<NoteModel>  result = null;
        QueryBuilder<NoteModel, Long> queryBuilder = queryBuilder();
        try {
            queryBuilder.where().eq(NoteModel.MONTH_COLUMN_NAME, currentMonthNumber)
                    .and().eq(NoteModel.YEAR_COLUMN_NAME, currentYearNumber);
            PreparedQuery<NoteModel> preparedQuery = queryBuilder.prepare();
            result= query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Matches the year column alone, so notes from all months of that year are returned. Failure
     * gives null.
     */
    public  List<NoteModel>  getNoteModels(int currentYearNumber) {
        List<NoteModel>  result = null;
        QueryBuilder<NoteModel, Long> queryBuilder = queryBuilder();
        try {
            queryBuilder.where().eq(NoteModel.YEAR_COLUMN_NAME, currentYearNumber);
            PreparedQuery<NoteModel> preparedQuery = queryBuilder.prepare();
            result= query(preparedQuery);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
