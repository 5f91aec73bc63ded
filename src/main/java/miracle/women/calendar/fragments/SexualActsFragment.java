/*
 * Counts the sexual acts recorded in the current year's notes, per month and in total, and shows
 * them on a graph and three text views. Notes for the year come from the notes DAO. Each note's
 * sex codes are tallied: code 1 into the protected count, code 2 into the undefended count, and
 * both into that note's month. With an empty or null list, the graph and text views keep their
 * layout defaults. Back returns to the graphs screen.
 */
package miracle.women.calendar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.interfaces.IConstants;
import miracle.women.calendar.models.NoteModel;
import miracle.women.calendar.views.GraphView;

public class SexualActsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        CURRENT_VIEW = inflater.inflate(R.layout.
                sexual_acts_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        TextView totalTextView = (TextView) CURRENT_VIEW.findViewById(R.id.total_text_view);
        TextView protectedTextView = (TextView) CURRENT_VIEW.findViewById(R.id.protected_text_view);
        TextView undefendedTextView = (TextView) CURRENT_VIEW.findViewById(R.id.undefended_text_view);
        GraphView actsGraphicView = (GraphView) CURRENT_VIEW.findViewById(R.id.acts_graphic_view);
        // The year shown in the graph's corner is the same year used to query notes.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        actsGraphicView.setTopLeftText(year);
        List<NoteModel> list = HelperFactory.getHelper().getNotesDAO().getNoteModels(year);
        if (list != null && list.size() > 0) {
            int count = 0;
            int countProtected = 0;
            // There is one slot per month, indexed by getMonth(), which must return 0 to 11.
            int[] values = new int[12];
            for (int i = 0; i < list.size(); i++) {
                // The two checks are independent, so a note holding both codes adds two to its
                // month. For example, month-3 notes {1} and {1,2} give values[3] = 3,
                // countProtected = 2 and count = 1.
                if (list.get(i).getSex().contains(1)) {
                    values[list.get(i).getMonth()]++;
                    countProtected++;
                }
                if (list.get(i).getSex().contains(2)) {
                    values[list.get(i).getMonth()]++;
                    count++;
                }
            }
            actsGraphicView.setValues(values);
            // The total is the sum of both counts, so it equals the sum of the twelve graph
            // values.
            totalTextView.setText(String.valueOf(count + countProtected));
            protectedTextView.setText(String.valueOf(countProtected));
            undefendedTextView.setText(String.valueOf(count));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Switches to the graphs screen here and returns true, reporting the back press as
        // handled.
        MAIN_ACTIVITY.switchFragment(IConstants.GRAPHS_FRAGMENT);
        return true;
    }

    @Override
    public void onClick(View v) {

    }
}
