/*
 * Gives access to the password table, where getPasswordModel treats the first row returned as the
 * app's password record.
 */
package miracle.women.calendar.database.daos;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import miracle.women.calendar.models.PasswordModel;

public class PasswordDAO extends BaseDaoImpl<PasswordModel, Long> {

    public PasswordDAO(ConnectionSource connectionSource, Class<PasswordModel> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Gives null when no password row exists or when the query throws, so a caller reading fields
     * needs a record to be present.
     */
    public PasswordModel getPasswordModel() {
        PasswordModel result = null;
        try {
            List<PasswordModel> models = this.queryForAll();
            if (models != null && models.size() > 0) {
                result = models.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }
}
