/*
 * Stores the current-cycle record. getMenstruationModel reads the first row of the table.
 * createOrUpdate first deletes previous-cycle rows dated on or after the new record's month and
 * year, then saves the record through the base ORMLite implementation.
 */
package miracle.women.calendar.database.daos;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.MenstruationModel;

public class MenstruationDAO extends BaseDaoImpl<MenstruationModel, Long> {

    public MenstruationDAO(ConnectionSource connectionSource, Class<MenstruationModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Returns the first row of queryForAll, or null when the table is empty or the query throws a
     * SQLException. Which row comes first is whatever order the database returns.
     */
    public MenstruationModel getMenstruationModel() {
        MenstruationModel result = null;
        try {
            List<MenstruationModel> modelList = this.queryForAll();
            if (modelList != null && modelList.size() > 0) {
                result = modelList.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(MenstruationModel data) throws SQLException {
        // Drop stored previous cycles from the new current month onward before saving
        HelperFactory.getHelper().getPrevMenstruationDAO().removeNextModels(
                data.getCurrentMonthNumber(), data.getCurrentYearNumber());
        return super.createOrUpdate(data);
    }
}
