/*
 * Owns the SQLite database behind the app and hands out one cached DAO per table. onCreate builds
 * the five tables when the database is first created. Each getter builds its DAO lazily on the
 * shared connection source. close releases the connection and drops the cached DAOs, so the next
 * getter call builds fresh ones. clearAllData empties every table but keeps the tables themselves.
 */
package miracle.women.calendar.database.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import miracle.women.calendar.database.daos.MenstruationDAO;
import miracle.women.calendar.database.daos.NotesDAO;
import miracle.women.calendar.database.daos.PasswordDAO;
import miracle.women.calendar.database.daos.PrevMenstruationDAO;
import miracle.women.calendar.database.daos.RemindersMenstruationDAO;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.models.NoteModel;
import miracle.women.calendar.models.PasswordModel;
import miracle.women.calendar.models.PrevMenstruationModel;
import miracle.women.calendar.models.ReminderMenstruationModel;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * File name and version passed to the SQLite open helper. Raising the version makes the
     * framework call onUpgrade on existing databases.
     */
    private static final String DATABASE_NAME = "myDB.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * Cached DAO fields: each is null until first requested and set back to null by close.
     */
    private MenstruationDAO mMenstruationDAO = null;

    private PasswordDAO mPasswordDAO = null;

    private RemindersMenstruationDAO mRemindersMenstruationDAO = null;

    private PrevMenstruationDAO mPrevMenstruationDAO = null;

    private NotesDAO mNotesDAO = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Tables are created in this order. The first SQLException stops the remaining
            // createTable calls and is only printed.
            TableUtils.createTable(connectionSource, MenstruationModel.class);
            TableUtils.createTable(connectionSource, PasswordModel.class);
            TableUtils.createTable(connectionSource, ReminderMenstruationModel.class);
            TableUtils.createTable(connectionSource, NoteModel.class);
            TableUtils.createTable(connectionSource, PrevMenstruationModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty body: a version change leaves existing tables and rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
    }

    /**
     * Builds the DAO on the first call and reuses it afterwards. If construction throws, null is
     * returned and the next call tries again.
     */
    public MenstruationDAO getMenstruationDAO() {
        if (mMenstruationDAO == null) {
            try {
                mMenstruationDAO = new MenstruationDAO(getConnectionSource(), MenstruationModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mMenstruationDAO;
    }

    /**
     * Same lazy caching as getMenstruationDAO.
     */
    public PrevMenstruationDAO getPrevMenstruationDAO() {
        if (mPrevMenstruationDAO == null) {
            try {
                mPrevMenstruationDAO = new PrevMenstruationDAO(getConnectionSource(), PrevMenstruationModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mPrevMenstruationDAO;
    }

    /**
     * Same lazy caching as getMenstruationDAO.
     */
    public RemindersMenstruationDAO getRemindersMenstruationDAO() {
        if (mRemindersMenstruationDAO == null) {
            try {
                mRemindersMenstruationDAO = new RemindersMenstruationDAO(
                        getConnectionSource(), ReminderMenstruationModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mRemindersMenstruationDAO;
    }

    /**
     * Deletes all rows of the five tables one after another, with the password table first. An
     * exception stops the remaining clears and is only printed.
     */
    public void clearAllData() {
        try {
            TableUtils.clearTable(getConnectionSource(), PasswordModel.class);
            TableUtils.clearTable(getConnectionSource(), MenstruationModel.class);
            TableUtils.clearTable(getConnectionSource(), ReminderMenstruationModel.class);
            TableUtils.clearTable(getConnectionSource(), NoteModel.class);
            TableUtils.clearTable(getConnectionSource(), PrevMenstruationModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lazy caching as getMenstruationDAO.
     */
    public PasswordDAO getPasswordDAO() {
        if (mPasswordDAO == null) {
            try {
                mPasswordDAO = new PasswordDAO(getConnectionSource(), PasswordModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mPasswordDAO;
    }

    /**
     * Same lazy caching as getMenstruationDAO.
     */
    public NotesDAO getNotesDAO() {
        if (mNotesDAO == null) {
            try {
                mNotesDAO = new NotesDAO(getConnectionSource(), NoteModel.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return mNotesDAO;
    }

    /**
     * super.close releases the connection source first. The cached DAOs were built on that source,
     * so they are nulled, and each getter creates a new one on its next use.
     */
    @Override
    public void close() {
        super.close();
        mPasswordDAO = null;
        mMenstruationDAO = null;
        mRemindersMenstruationDAO = null;
        mNotesDAO = null;
        mPrevMenstruationDAO = null;
    }
}
