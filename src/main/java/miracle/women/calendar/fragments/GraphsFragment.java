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
        CURRENT_VIEW.findViewById(R.id.my_menstruation_text_view).setOnClickListener(this);
        CURRENT_VIEW.findViewById(R.id.my_acts_text_view).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each text view opens another screen by the index switchFragment expects, so 19 and 20
        // must stay in step with that numbering. Clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.my_menstruation_text_view:
                MAIN_ACTIVITY.switchFragment(19);
                break;
            case R.id.my_acts_text_view:
                MAIN_ACTIVITY.switchFragment(20);
                break;
        }
    }
}
