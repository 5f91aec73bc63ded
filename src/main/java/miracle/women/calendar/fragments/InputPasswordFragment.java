/*
 * Shows a password screen and lets the user through only when the typed text equals the stored
 * password. initView applies the theme colours, underlines the forgot-password link and loads a
 * background image chosen by theme. onClick handles the sign-in button and the link.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import miracle.women.calendar.R;
import miracle.women.calendar.activitys.MainActivity;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.PasswordModel;
import miracle.women.calendar.utils.DialogUtils;
import miracle.women.calendar.utils.KeyboardUtils;

/**
 * Фрагмент ввода пароля
 */

public class InputPasswordFragment extends BaseFragment {
    private EditText mPasswordEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.input_password_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        ImageView backImageView = (ImageView) CURRENT_VIEW.findViewById(R.id.background_image_view);
        mPasswordEditText = (EditText) CURRENT_VIEW.findViewById(R.id.pass_edit_text);
        Button signInButton = (Button) CURRENT_VIEW.findViewById(R.id.sign_in);
        TextView forgotTextView = (TextView) CURRENT_VIEW.findViewById(R.id.forgot_password);
        TextView enterPassTextView = (TextView) CURRENT_VIEW.findViewById(R.id.enter_text_view);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.forgot_password_text));
        // The span covers the whole string, so the link text is underlined from end to end.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        forgotTextView.setText(spannableString);
        signInButton.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        signInButton.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        forgotTextView.setTextColor(getResources().
                getColor(PASSWORD_FRAGMENT_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        mPasswordEditText.setHintTextColor(getResources().getColor(PASSWORD_FRAGMENT_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        enterPassTextView.setTextColor(getResources().getColor(PASSWORD_FRAGMENT_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));

        // fit() makes Picasso wait until the ImageView has been measured, and then scale and
        // centre-crop the background to that size.
        Picasso.with(MAIN_ACTIVITY).
                load(PASSWORD_FRAGMENT_BACKGROUND[MAIN_ACTIVITY.getCurrentTheme()]).
                fit().
                centerCrop().into(backImageView);
        forgotTextView.setOnClickListener(this);
        signInButton.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false and does not switch fragment.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in:
                String password = mPasswordEditText.getText().toString();
                PasswordModel passwordModel = HelperFactory.getHelper().getPasswordDAO().getPasswordModel();
                // The comparison is exact and case-sensitive. When no password record exists,
                // every attempt fails and shows the wrong-password toast.
                if (passwordModel != null && password.equals(passwordModel.getPassword())) {
                    // Hides the keyboard, then opens whichever fragment the activity reports as
                    // its main one.
                    KeyboardUtils.hideKeyboard(MAIN_ACTIVITY);
                    MAIN_ACTIVITY.switchFragment(MAIN_ACTIVITY.getMainFragment());
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.wrong_pass_text), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.forgot_password:
                // The false flag is passed unchanged to DialogUtils, and the dialog it builds is
                // shown at once.
                DialogUtils.getRestoreDeletePasswordDialog((MainActivity) getActivity(), false).show();
                break;

        }
    }

}
