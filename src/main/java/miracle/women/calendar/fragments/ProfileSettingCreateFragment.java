/*
 * Runs a form for email, user name, password and its confirmation, plus a cover image. Tapping the
 * image opens the gallery, and the picked Uri returns through onActivityResult to setAccountCover,
 * which keeps it in mUriCover only if the bitmap loads. The apply button reads the four fields and
 * passes them with that Uri to validateAndSaveData, which reports empty or mismatched input by
 * toast. initData is an empty hook called with the email, name and cover views before the
 * listeners are attached.
 */
package miracle.women.calendar.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import miracle.women.calendar.R;
import miracle.women.calendar.interfaces.IOnActivityResult;
import miracle.women.calendar.utils.BitmapUtils;
import miracle.women.calendar.utils.TextUtils;

public class ProfileSettingCreateFragment extends BaseFragment implements IOnActivityResult {

    private EditText mUserName;
    private EditText mEmail;
    private EditText mPassword;
    private EditText mConfirmPassword;
    private ImageView mCoverImageview;
    /**
     * Null until a picked image loads successfully. Apply passes it as it is, so it may still be
     * null.
     */
    private Uri mUriCover = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        CURRENT_VIEW = inflater.inflate(R.layout.registration_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mEmail = (EditText) CURRENT_VIEW.findViewById(R.id.email_edit_text);
        mUserName = (EditText) CURRENT_VIEW.findViewById(R.id.username_edit_text);
        mPassword = (EditText) CURRENT_VIEW.findViewById(R.id.pass_edit_text);
        mConfirmPassword = (EditText) CURRENT_VIEW.findViewById(R.id.conf_pass_edit_text);
        mCoverImageview = (ImageView)CURRENT_VIEW.findViewById(R.id.cover_imageview);
        Button apply = (Button) CURRENT_VIEW.findViewById(R.id.apply_button);

        initData(mEmail, mUserName, mCoverImageview);

        apply.setText(R.string.save_text);
        mCoverImageview.setOnClickListener(this);
        apply.setOnClickListener(this);
    }

    /**
     * Does nothing here. It is public and runs in initView after the views are found, so a
     * subclass can prefill them.
     */
    public void initData(EditText email, EditText userName, ImageView coverImageview){ }

    @Override
    public void onClick(final View v){
        switch (v.getId()) {
            case R.id.cover_imageview:{
                openGaleryForResult(this);
                break;
            }
            case R.id.apply_button: {
                String email = mEmail.getText().toString();
                String userName = mUserName.getText().toString();
                String password = mPassword.getText().toString();
                String confirmPassword = mConfirmPassword.getText().toString();
                validateAndSaveData(email, userName, password, confirmPassword, mUriCover, getActivity());
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery pick started by openGaleryForResult comes back here with the image's Uri.
        if (requestCode == SELECT_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            setAccountCover(data.getData());
        }
    }

    @Override
    public void setAccountCover(Uri uri) {
        // A failed load leaves mUriCover unchanged, so the kept Uri is that of the last image that
        // loaded.
        if(BitmapUtils.loadAndSetBitmapToImageView(mCoverImageview, getActivity().getContentResolver(), uri))
            mUriCover = uri;
    }

    public boolean validateAndSaveData(String email, String userName, String password, String confirmPassword, Uri uriCover, Context context){
        boolean result = false;
        // Emptiness is checked first, so a missing field gets its own message. The match and email
        // checks run only when all four fields are filled; for example, password "a" with
        // confirmation "b" passes the first test and fails the second.
        if(TextUtils.isEmpty(email, userName, password, confirmPassword)){
            Toast.makeText(context, "Something is empty", Toast.LENGTH_SHORT).show();
        } else {
            if(!password.equals(confirmPassword) || !TextUtils.isEmailAddress(email)){
                Toast.makeText(context, "Password or email wrong", Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    public void openGaleryForResult(BaseFragment fragment){
        Intent coverLoadIntent = new Intent(Intent.ACTION_PICK);
        coverLoadIntent.setType("image/*");
        // Starting it from the fragment routes the result to that fragment's onActivityResult.
        fragment.startActivityForResult(coverLoadIntent, SELECT_IMAGE_REQUEST_CODE);
    }
}
