/*
 * Keeps records of past cycles. getPrevMenstruationModels reads them all and can append the
 * current cycle, fetched through the menstruation DAO from HelperFactory, as a final entry.
 * removeNextModels deletes records dated on or after a given month. MenstruationDAO.createOrUpdate
 * calls it before saving a new current cycle, so the stored history ends before the new current
 * month.
 */
package miracle.women.calendar.database.daos;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.models.PrevMenstruationModel;

public class PrevMenstruationDAO extends BaseDaoImpl<PrevMenstruationModel, Long> {

    public PrevMenstruationDAO(ConnectionSource connectionSource, Class<PrevMenstruationModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * The current cycle is copied into a new PrevMenstruationModel built from its start, length,
     * luteal length, cycle length, month and year. That entry exists only in the returned list and
     * is not saved. The result is null on a SQLException.
     */
    public  List<PrevMenstruationModel>  getPrevMenstruationModels(boolean isWithCurrentModel) {
        List<PrevMenstruationModel>  result = null;
        try {
            result = this.queryForAll();
            if(result != null && isWithCurrentModel) {
                // Append the current cycle as one more entry when it has a start day
                MenstruationModel currentMenstruationModel = HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel();
                if(currentMenstruationModel !=null && currentMenstruationModel.getStartMenstruation() > 0) {
                    result.add(new PrevMenstruationModel(currentMenstruationModel.getStartMenstruation(),
                            currentMenstruationModel.getLenMenstruation(),
                            currentMenstruationModel.getLutealLen(),
                            currentMenstruationModel.getCycleLength(),
                            currentMenstruationModel.getCurrentMonthNumber(),
                            currentMenstruationModel.getCurrentYearNumber()));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Example: with month 3 and year Y, this deletes rows of year Y with month 3 or later and all
     * rows of later years, while rows of earlier years and of months 1–2 of year Y remain. Errors
     * are printed and swallowed, so callers cannot tell whether anything was deleted.
     */
    public void removeNextModels(int currentMonthNumber,int currentYearNumber){
        DeleteBuilder<PrevMenstruationModel, Long> deleteBuilder = deleteBuilder();
        try {
            // On or after (year, month): that year from that month on, or any later year.
            deleteBuilder.where().eq(PrevMenstruationModel.YEAR_FIELD_NAME, new SelectArg(currentYearNumber)).and().ge(PrevMenstruationModel.MONTH_FIELD_NAME, new SelectArg(currentMonthNumber))
                    .or().gt(PrevMenstruationModel.YEAR_FIELD_NAME, new SelectArg(currentYearNumber));
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
