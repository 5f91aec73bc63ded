/*
 * Shows an email field and a restore button. A click checks the text with TextUtils.isEmailAddress
 * and shows a short wrong-email toast when the check fails. Otherwise it calls the inherited
 * onBackPressed.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import miracle.women.calendar.R;
import miracle.women.calendar.utils.TextUtils;

public class ForgotPasswordFragment extends BaseFragment {
    private EditText mEmailEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.forgot_pass_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        CURRENT_VIEW.findViewById(R.id.restore_button).setOnClickListener(this);
        mEmailEditText = (EditText) CURRENT_VIEW.findViewById(R.id.email_edit_text);
    }

    @Override
    public void onClick(View v) {
        // Only the restore button is registered, so every click here comes from it; the text is
        // checked exactly as typed, with no trimming.
        String email = mEmailEditText.getText().toString();
        if (!TextUtils.isEmailAddress(email)) {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.wrong_email_text),
                    Toast.LENGTH_SHORT).show();
        } else {
            onBackPressed();
        }
    }
}
