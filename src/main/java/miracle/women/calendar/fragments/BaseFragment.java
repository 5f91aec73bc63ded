/*
 * Base class for the app's screens. On attach it stores the hosting MainActivity in a static
 * field. Subclasses put their inflated root view in a second static field in onCreateView and read
 * it in initView.
 */
package miracle.women.calendar.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import miracle.women.calendar.activitys.MainActivity;
import miracle.women.calendar.interfaces.IConstants;
import miracle.women.calendar.interfaces.IGraphicConstants;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, IConstants, IGraphicConstants {
    /**
     * Static, so every fragment shares the last attached activity; it stays null until an attach
     * with a MainActivity context.
     */
    protected static MainActivity MAIN_ACTIVITY;
    /**
     * Static and overwritten by each onCreateView, so it holds the root of the most recently
     * created screen.
     */
    protected static View CURRENT_VIEW;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            MAIN_ACTIVITY = (MainActivity) context;
        }
    }

    /**
     * Default back handling returns to the activity's main fragment and reports the press as
     * handled.
     */
    public boolean onBackPressed() {
        MAIN_ACTIVITY.switchFragment(MAIN_ACTIVITY.getMainFragment());
        return true;
    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    abstract void initView();
}
