/*
 * Shows the sign-in screen: login and password fields, an underlined forgot-password link, and
 * buttons that route through the main activity. Skip goes to the calendar when the stored launch
 * count is zero and to the mode screen otherwise. The link opens password recovery, and log-in
 * opens profile editing. Back presses are reported as not handled by this fragment.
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
import android.widget.TextView;

import miracle.women.calendar.R;
import miracle.women.calendar.interfaces.IConstants;
import miracle.women.calendar.sharedpreferences.SharedPreferences;

public class SignInFragment extends BaseFragment {

    private EditText mUserName;
    private EditText mPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.sign_in_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mUserName = (EditText) CURRENT_VIEW.findViewById(R.id.login_edit_text);
        mPassword = (EditText) CURRENT_VIEW.findViewById(R.id.pass_edit_text);
        Button signIn = (Button) CURRENT_VIEW.findViewById(R.id.sign_in);
        Button logIn = (Button) CURRENT_VIEW.findViewById(R.id.log_in);
        Button skip = (Button) CURRENT_VIEW.findViewById(R.id.skip);
        TextView forgotTextView = (TextView) CURRENT_VIEW.findViewById(R.id.forgot_password);
        // The underline span covers the whole string, from 0 to its length, with no span flags
        // set.
        SpannableString spannableString = new SpannableString(getResources().
                getString(R.string.forgot_password_text));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        forgotTextView.setText(spannableString);
        skip.setOnClickListener(this);
        signIn.setOnClickListener(this);
        logIn.setOnClickListener(this);
        forgotTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                // Only a launch count of exactly zero leads to the calendar; any other value,
                // including a negative one, leads to the mode fragment.
                if(SharedPreferences.getSharedPreferences().getLaunchCount() == 0){
                    MAIN_ACTIVITY.switchFragment(IConstants.CALENDAR_FRAGMENT_ID);
                }else{
                    MAIN_ACTIVITY.switchFragment(IConstants.MODE_FRAGMENT_ID);
                }

                break;
            case R.id.forgot_password:
                MAIN_ACTIVITY.switchFragment(IConstants.FORGOT_PASS_FRAGMENT_ID);
                break;
            case R.id.log_in:
                MAIN_ACTIVITY.switchFragment(IConstants.PROFILE_EDIT_FRAGMENT_ID);
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning false reports the back press as not consumed here.
        return false;
    }
}
