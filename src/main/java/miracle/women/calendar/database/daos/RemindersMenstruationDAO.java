/*
 * Reads reminder records. Inserts, updates and deletes come from the inherited ORMLite DAO
 * methods.
 */
package miracle.women.calendar.database.daos;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import miracle.women.calendar.models.ReminderMenstruationModel;

public class RemindersMenstruationDAO extends BaseDaoImpl<ReminderMenstruationModel, Long> {

	public RemindersMenstruationDAO(
			ConnectionSource connectionSource,
			Class<ReminderMenstruationModel> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	/**
	 * Returns every reminder row, which is an empty list for an empty table, or null when the
	 * query throws.
	 */
	public List<ReminderMenstruationModel> getReminderMenstruationModels() {
		List<ReminderMenstruationModel> result = null;
		try {
			result = this.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}
}
