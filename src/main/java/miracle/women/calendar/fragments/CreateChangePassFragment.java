/*
 * Creates or changes the app password and its codeword. initView loads the stored password model,
 * and whether it is null decides the mode: with a saved password it also reveals the change
 * section with new and confirm fields. On save, create mode stores a new model and sets the
 * "password exists" preference. Change mode first checks the current password and matching
 * four-character entries, then updates. Saving and back both hide the keyboard and navigate to
 * password settings or the calendar, depending on that preference.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.SQLException;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.PasswordModel;
import miracle.women.calendar.sharedpreferences.SharedPreferences;
import miracle.women.calendar.utils.KeyboardUtils;
import miracle.women.calendar.utils.TextUtils;

public class CreateChangePassFragment extends BaseFragment {
    /**
     * Null means no saved password and selects create mode in both initView and onClick.
     */
    private PasswordModel mPasswordModel = null;
    private EditText mCurrentPass;
    private EditText mNewPass;
    private EditText mConfPass;
    private EditText mCodeword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.enter_edit_password_layout, null);
        initView();

        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mPasswordModel = HelperFactory.getHelper().getPasswordDAO().getPasswordModel();

        if (mPasswordModel != null) {
            // mNewPass and mConfPass are assigned only here, so they exist only when a password
            // was already saved.
            CURRENT_VIEW.findViewById(R.id.change_password_layout).setVisibility(View.VISIBLE);
            mNewPass = (EditText) CURRENT_VIEW.findViewById(R.id.new_pass_edittext);
            mConfPass = (EditText) CURRENT_VIEW.findViewById(R.id.conf_new_pass_edittext);
            TextView currentPassTextView = (TextView) CURRENT_VIEW.findViewById(R.id.current_pass_textview);
            // Relabels the first field as "current password"; in create mode that same field holds
            // the password being created.
            currentPassTextView.setText(getResources().getString(R.string.enter_current_pass_text));
        }

        mCurrentPass = (EditText) CURRENT_VIEW.findViewById(R.id.current_pass_edittext);

        mCodeword = (EditText) CURRENT_VIEW.findViewById(R.id.codeword_edittext);

        TextView saveTextView = (TextView) CURRENT_VIEW.findViewById(R.id.save_button);

        saveTextView.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        saveTextView.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        saveTextView.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard before the screen switch, since the edit fields lose their screen.
        KeyboardUtils.hideKeyboard(MAIN_ACTIVITY);
        // Goes by the preference flag, not by the loaded model.
        if (SharedPreferences.getSharedPreferences().isAppPasswordExist()) {
            MAIN_ACTIVITY.switchFragment(PASSWORD_SETTING_FRAGMENT_ID);
        } else {
            MAIN_ACTIVITY.switchFragment(CALENDAR_FRAGMENT_ID);
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        if (mPasswordModel == null) {
            // The negated TextUtils.isEmpty check over password and codeword guards creation; if
            // it fails, the wrong-input toast is shown.
            if (!TextUtils.isEmpty(mCurrentPass.getText().toString(), mCodeword.getText().toString())) {
                // Length must be exactly 4: both 3 and 5 characters get the short-password toast.
                if (mCurrentPass.length() != 4) {
                    Toast.makeText(MAIN_ACTIVITY, getResources().getString(R.string.short_password_text), Toast.LENGTH_SHORT).show();
                } else {
                    mPasswordModel = new PasswordModel(mCurrentPass.getText().toString(), mCodeword.getText().toString());
                    try {
                        HelperFactory.getHelper().getPasswordDAO().create(mPasswordModel);
                        // The flag is set only after create returns; on SQLException it keeps its
                        // old value.
                        SharedPreferences.getSharedPreferences().setAppPasswordExist(true);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Runs whether or not the save succeeded, so navigation then follows the flag
                    // as it stands.
                    onBackPressed();
                }
            } else {
                Toast.makeText(MAIN_ACTIVITY, getResources().getString(R.string.wrong_input_data_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            String currentSavedPassword = mPasswordModel.getPassword();
            String currentPassword = mCurrentPass.getText().toString();
            String newPassword = mNewPass.getText().toString();
            String confPassword = mConfPass.getText().toString();
            // All checks must pass: new and confirm are 4 characters, the multi-argument isEmpty
            // check fails, the current entry equals the saved password, and new equals confirm.
            // For example, saved "abcd", current "abcd", new and confirm "wxyz" passes; a confirm
            // of "wxya" fails.
            if (newPassword.length() == 4 && confPassword.length() == 4 && !TextUtils.isEmpty(currentPassword, mCodeword.getText().toString(), newPassword, confPassword) && currentSavedPassword.equals(currentPassword) && newPassword.equals(confPassword)) {
                mPasswordModel.setPassword(newPassword);
                // The codeword is replaced with whatever was entered, as well as the password.
                mPasswordModel.setCodeWord(mCodeword.getText().toString());
                try {
                    HelperFactory.getHelper().getPasswordDAO().update(mPasswordModel);
                    SharedPreferences.getSharedPreferences().setAppPasswordExist(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // The success toast appears even when update threw, because it comes after the
                // catch.
                Toast.makeText(MAIN_ACTIVITY, getResources().getString(R.string.changed_pass_text), Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                Toast.makeText(MAIN_ACTIVITY, getResources().getString(R.string.wrong_input_data_text), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
