/*
 * Builds the content view for a password dialog in one of two modes and keeps the views needed
 * afterwards. In delete mode the caller later invokes deletePassword, which compares the typed
 * text with the stored password and removes the record on a match. In restore mode the instance
 * watches the code-word field and shows the stored password once the typed code word equals the
 * saved one. getRestoreDeletePasswordView has to run first, because it assigns the fields the
 * other methods read.
 */
package miracle.women.calendar.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.sql.SQLException;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.PasswordModel;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

public class PasswordRestoreDialog implements TextWatcher {

    /**
     * Assigned only in delete mode.
     */
    private EditText deleteEditText = null;
    /**
     * Assigned only in restore mode.
     */
    private TextView passwordTextView = null;

    public View getRestoreDeletePasswordView(Context context, boolean isDelete) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.restore_password_dialog, null);
        if (isDelete) {
            rootView.findViewById(R.id.restore_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
            deleteEditText = (EditText) rootView.findViewById(R.id.delete_edittext);
        } else {
            EditText codewordEditText = (EditText) rootView.findViewById(R.id.codeword_edittext);
            passwordTextView = (TextView) rootView.findViewById(R.id.password_textview);
            // The watcher is attached only when the preferences report a password, so without one
            // the code-word field never reveals anything.
            if (SharedPreferences.getSharedPreferences().isAppPasswordExist()) {
                codewordEditText.addTextChangedListener(this);
            }
        }
        return rootView;
    }


    /**
     * Returns true only when the delete call completes without throwing. The preference flag is
     * cleared on any match, even if the delete throws.
     */
    public boolean deletePassword() {
        boolean result = false;
        String password = deleteEditText.getText().toString();
        PasswordModel passwordModel = HelperFactory.getHelper().getPasswordDAO().getPasswordModel();
        if (password.equals(passwordModel.getPassword())) {
            try {
                HelperFactory.getHelper().getPasswordDAO().delete(passwordModel);
                result = true;
            } catch (SQLException e) {
                e.printStackTrace();
            }
            SharedPreferences.getSharedPreferences().setAppPasswordExist(false);
        }
        return result;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reveal the stored password once the entered code word matches
        PasswordModel passwordModel = HelperFactory.getHelper().getPasswordDAO().getPasswordModel();
        if (passwordModel != null && s.toString().equals(passwordModel.getCodeWord())) {
            passwordTextView.setText(passwordModel.getPassword());
        } else {
            passwordTextView.setText("");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
