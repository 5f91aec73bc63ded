/*
 * Offers three password actions from one settings screen. Restore and delete go through a shared
 * dialog builder whose boolean picks the delete variant, and change switches to the password edit
 * fragment. initView registers this fragment as the click listener of all three text views, and
 * onClick dispatches on the view id.
 */
package miracle.women.calendar.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miracle.women.calendar.R;
import miracle.women.calendar.activitys.MainActivity;
import miracle.women.calendar.sharedpreferences.SharedPreferences;
import miracle.women.calendar.utils.DialogUtils;

public class PasswordSettingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.password_settings_layout, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        CURRENT_VIEW.findViewById(R.id.restore_pass_textview).setOnClickListener(this);
        CURRENT_VIEW.findViewById(R.id.change_pass_textview).setOnClickListener(this);
        CURRENT_VIEW.findViewById(R.id.delete_pass_textview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.restore_pass_textview:{
                // false requests the restore variant of the dialog. The fragment's activity is
                // cast to MainActivity, which is the type the builder takes.
                DialogUtils.getRestoreDeletePasswordDialog((MainActivity) getActivity(), false).show();
                break;
            }
            case R.id.change_pass_textview:{
                MAIN_ACTIVITY.switchFragment(PASSWORD_EDIT_FRAGMENT_ID);
                break;
            }
            case R.id.delete_pass_textview:{
                // The dialog is built and held first, rather than shown straight away as for
                // restore, so that the dismiss listener can be attached before show.
                AlertDialog dialog = DialogUtils.getRestoreDeletePasswordDialog((MainActivity) getActivity(), true);
                // Once the delete dialog closes, it moves on to password creation, the same target
                // as the change action, only if no app password remains. Closing it with the
                // password still set stays here.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if(!SharedPreferences.getSharedPreferences().isAppPasswordExist()) {
                            MAIN_ACTIVITY.switchFragment(PASSWORD_EDIT_FRAGMENT_ID);
                        }
                    }
                });
                dialog.show();
                break;
            }
        }
    }
}
