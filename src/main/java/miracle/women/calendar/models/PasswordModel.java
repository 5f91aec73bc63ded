/*
 * Persists a password and a code word as strings in one ORMLite row with a database-generated long
 * id.
 */
package miracle.women.calendar.models;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "passwordTable")
public class PasswordModel {

    @DatabaseField(generatedId = true)
    private long mId;
    @DatabaseField(dataType = DataType.STRING)
    private String mPassword;
    @DatabaseField(dataType = DataType.STRING)
    private String mCodeWord;

    /**
     * Takes the code word first, the reverse of the two-argument constructor, so the two string
     * arguments are easy to swap by mistake.
     */
    public PasswordModel(String codeWord, String pass, long id) {
        mCodeWord = codeWord;
        mPassword = pass;
        mId = id;
    }

    public PasswordModel(String pass, String codeWord) {
        mPassword = pass;
        mCodeWord = codeWord;
    }

    /**
     * ORMLite needs this constructor to build rows read from the table.
     */
    public PasswordModel() {

    }

    public long getId() {
        return mId;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getCodeWord() {
        return mCodeWord;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setCodeWord(String mCodeWord) {
        this.mCodeWord = mCodeWord;
    }
}
