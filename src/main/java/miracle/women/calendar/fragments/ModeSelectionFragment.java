/*
 * Asks the user to pick a usage mode from a radio group and then opens the calendar fragment;
 * initView wires the Next button to onClick.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import miracle.women.calendar.R;

/**
 * Фрагмент выбора пользователем режима использования приложения
 */

public class ModeSelectionFragment extends BaseFragment {
    private RadioGroup mModeRadioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.mode_select_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        mModeRadioGroup = (RadioGroup) CURRENT_VIEW.findViewById(R.id.mode_radio_group);
        Button nextButton = (Button) CURRENT_VIEW.findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_button:
                int radioButtonId = mModeRadioGroup.getCheckedRadioButtonId();
                // getCheckedRadioButtonId returns -1 when no button is checked, so the user is
                // asked to choose and stays on this screen.
                if (radioButtonId == -1) {
                    Toast.makeText(getActivity(), R.string.select_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                View checkedRadioButton = mModeRadioGroup.findViewById(radioButtonId);
                mModeRadioGroup.indexOfChild(checkedRadioButton);
                // Every selected mode leads to the same calendar fragment.
                MAIN_ACTIVITY.switchFragment(CALENDAR_FRAGMENT_ID);
                break;
        }
    }
}
