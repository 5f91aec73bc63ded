/*
 * Edits the three reminders held by the stored menstruation model: pre-menstruation, menstruation
 * start and ovulation, each with an on/off flag and an hour and minute. Switches and time labels
 * change only the in-memory mMenstruationModel. Nothing reaches the database until the save button
 * writes all three reminders and returns to the main fragment. initView loads the model, or makes
 * an empty one when none is stored, and reinitData redraws the three time labels from it after
 * each change.
 */
package miracle.women.calendar.fragments;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.TimePicker;

import java.sql.SQLException;

import miracle.women.calendar.R;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.MenstruationModel;
import miracle.women.calendar.utils.TextUtils;

public class RemindersFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    private TextView mMonthlyThroughTextView;
    private TextView mMonthlyStartTextView;
    private TextView mOvulationTextView;
    private boolean mIsModelExists = true;

    /**
     * Shared by all listeners and loaded once in initView, so it must be set before any click or
     * switch callback runs.
     */
    private MenstruationModel mMenstruationModel = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        CURRENT_VIEW = inflater.inflate(R.layout.reminders_fragment, null);
        initView();
        return CURRENT_VIEW;
    }

    @Override
    void initView() {
        // Yields null when nothing is stored, which selects the new-model branch below.
        mMenstruationModel = HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel();

        SwitchCompat monthlyThroughSwitch = (SwitchCompat) CURRENT_VIEW.findViewById(R.id.monthly_through_switch);
        SwitchCompat monthlyStartSwitch = (SwitchCompat) CURRENT_VIEW.findViewById(R.id.monthly_start_switch);
        SwitchCompat ovulationSwitch = (SwitchCompat) CURRENT_VIEW.findViewById(R.id.ovulation_switch);

        mMonthlyThroughTextView = (TextView) CURRENT_VIEW.findViewById(R.id.monthly_through_text_view);
        mMonthlyStartTextView = (TextView) CURRENT_VIEW.findViewById(R.id.monthly_start_text_view);
        mOvulationTextView = (TextView) CURRENT_VIEW.findViewById(R.id.ovulation_text_view);
        TextView saveTextView = (TextView) CURRENT_VIEW.findViewById(R.id.save_button);

        // For a new model, the labels and switches keep their layout defaults, since neither
        // reinitData nor setChecked runs.
        if(mMenstruationModel == null){
            mIsModelExists = false;
            mMenstruationModel = new MenstruationModel();
        } else {
            mIsModelExists = true;
            // reinitData writes into the three label fields, so it has to come after their lookups
            // above.
            reinitData();
            // The switches are set before their listeners are attached below, so restoring the
            // stored state does not call onCheckedChanged.
            monthlyThroughSwitch.setChecked(mMenstruationModel.getReminderPreMenstruation().isReminderOn());
            monthlyStartSwitch.setChecked(mMenstruationModel.getReminderMenstruation().isReminderOn());
            ovulationSwitch.setChecked(mMenstruationModel.getReminderOvulation().isReminderOn());
        }

        // The theme value indexes the colour arrays, so it must lie within CALENDAR_TEXT_COLOR,
        // BUTTON_BACK_COLOR and BUTTON_TEXT_COLOR.
        monthlyThroughSwitch.setTextColor(getResources().getColor(CALENDAR_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        monthlyStartSwitch.setTextColor(getResources().getColor(CALENDAR_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        ovulationSwitch.setTextColor(getResources().getColor(CALENDAR_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        saveTextView.setBackgroundColor(getResources().getColor(BUTTON_BACK_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));
        saveTextView.setTextColor(getResources().getColor(BUTTON_TEXT_COLOR[MAIN_ACTIVITY.getCurrentTheme()]));

        saveTextView.setOnClickListener(this);
        monthlyThroughSwitch.setOnCheckedChangeListener(this);
        monthlyStartSwitch.setOnCheckedChangeListener(this);
        ovulationSwitch.setOnCheckedChangeListener(this);
        mMonthlyThroughTextView.setOnClickListener(this);
        mMonthlyStartTextView.setOnClickListener(this);
        mOvulationTextView.setOnClickListener(this);
    }

    /**
     * Formats each reminder's hour and minute through TextUtils.timeToString into its label. All
     * three labels are redrawn, whichever one changed.
     */
    private void reinitData(){
        int hour = mMenstruationModel.getReminderPreMenstruation().getReminderHours();
        int minutes = mMenstruationModel.getReminderPreMenstruation().getReminderMinutes();
        mMonthlyThroughTextView.setText(TextUtils.timeToString(hour, minutes));
        hour = mMenstruationModel.getReminderMenstruation().getReminderHours();
        minutes = mMenstruationModel.getReminderMenstruation().getReminderMinutes();
        mMonthlyStartTextView.setText(TextUtils.timeToString(hour, minutes));
        hour = mMenstruationModel.getReminderOvulation().getReminderHours();
        minutes = mMenstruationModel.getReminderOvulation().getReminderMinutes();
        mOvulationTextView.setText(TextUtils.timeToString(hour, minutes));
    }

    @Override
    public void onClick(final View v){
        switch (v.getId()){
            // Each reminder is created or updated through the reminders DAO, then refreshed to
            // reload its fields from the database. A SQLException is only printed, and the switch
            // to the main fragment happens either way, so a failed write still leaves the screen.
            case R.id.save_button:{
                try {
                    HelperFactory.getHelper().getRemindersMenstruationDAO().createOrUpdate(mMenstruationModel.getReminderPreMenstruation());
                    HelperFactory.getHelper().getRemindersMenstruationDAO().createOrUpdate(mMenstruationModel.getReminderMenstruation());
                    HelperFactory.getHelper().getRemindersMenstruationDAO().createOrUpdate(mMenstruationModel.getReminderOvulation());
                    HelperFactory.getHelper().getRemindersMenstruationDAO().refresh(mMenstruationModel.getReminderPreMenstruation());
                    HelperFactory.getHelper().getRemindersMenstruationDAO().refresh(mMenstruationModel.getReminderMenstruation());
                    HelperFactory.getHelper().getRemindersMenstruationDAO().refresh(mMenstruationModel.getReminderOvulation());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                MAIN_ACTIVITY.switchFragment(MAIN_ACTIVITY.getMainFragment());
                break;
            }
            case R.id.monthly_through_text_view:{
                // The picked time is stored on the pre-menstruation reminder and all labels are
                // redrawn. The dialog opens at the reminder's current time, and true selects the
                // 24-hour view; choosing 7:05 calls setReminderTime(7, 5). Nothing is saved until
                // the save button is pressed.
                TimePickerDialog.OnTimeSetListener preMenstruationListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mMenstruationModel.getReminderPreMenstruation().setReminderTime(hourOfDay, minute);
                        reinitData();
                    }
                };
                TimePickerDialog preMenstruationDialog = new TimePickerDialog(MAIN_ACTIVITY, preMenstruationListener,
                        mMenstruationModel.getReminderPreMenstruation().getReminderHours(),
                        mMenstruationModel.getReminderPreMenstruation().getReminderMinutes(),
                        true);
                preMenstruationDialog.show();
                break;
            }
            case R.id.monthly_start_text_view:{
                // Same flow as above, for the menstruation start reminder.
                TimePickerDialog.OnTimeSetListener menstruationListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mMenstruationModel.getReminderMenstruation().setReminderTime(hourOfDay, minute);
                        reinitData();
                    }
                };
                TimePickerDialog menstruationDialog = new TimePickerDialog(MAIN_ACTIVITY, menstruationListener,
                        mMenstruationModel.getReminderMenstruation().getReminderHours(),
                        mMenstruationModel.getReminderMenstruation().getReminderMinutes(),
                        true);
                menstruationDialog.show();
                break;
            }
            case R.id.ovulation_text_view:{
                // Same flow as above, for the ovulation reminder.
                TimePickerDialog.OnTimeSetListener ovulationListener = new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mMenstruationModel.getReminderOvulation().setReminderTime(hourOfDay, minute);
                        reinitData();
                    }
                };
                TimePickerDialog ovulationDialog = new TimePickerDialog(MAIN_ACTIVITY, ovulationListener,
                        mMenstruationModel.getReminderOvulation().getReminderHours(),
                        mMenstruationModel.getReminderOvulation().getReminderMinutes(),
                        true);
                ovulationDialog.show();
                break;
            }
        }
    }

    /**
     * Only the matching reminder's on/off flag changes, in memory. It is persisted with the other
     * fields when save is pressed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()){
            case R.id.monthly_through_switch:{
                mMenstruationModel.getReminderPreMenstruation().setIsReminderOn(isChecked);
                break;
            }
            case R.id.monthly_start_switch:{
                mMenstruationModel.getReminderMenstruation().setIsReminderOn(isChecked);
                break;
            }
            case R.id.ovulation_switch:{
                mMenstruationModel.getReminderOvulation().setIsReminderOn(isChecked);
                break;
            }
        }
    }

}
