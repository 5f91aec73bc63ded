/*
 * Shows two clickable text views. A click on either asks MAIN_ACTIVITY.switchFragment to open the
 * screen with id MY_MENSTRUATION_FRAGMENT or MY_SEXUAL_ACTS_FRAGMENT.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miracle.women.calendar.R;

//fragment with graphs
public class GraphsFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.graphs_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        // Both views share this fragment as listener, so onClick tells them apart by view id; a
        // new link needs both a registration here and a case there.
        CURRENT_VIEW.findViewById(R.id.my_menstruation_text_view).setOnClickListener(this);
        CURRENT_VIEW.findViewById(R.id.my_acts_text_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each text view opens another screen by its fragment id. Clicks from other views are
        // ignored.
        switch (v.getId()) {
            case R.id.my_menstruation_text_view:
                MAIN_ACTIVITY.switchFragment(MY_MENSTRUATION_FRAGMENT);
                break;
            case R.id.my_acts_text_view:
                MAIN_ACTIVITY.switchFragment(MY_SEXUAL_ACTS_FRAGMENT);
                break;
        }
    }
}
