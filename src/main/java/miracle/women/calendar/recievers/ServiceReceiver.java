/*
 * Posts cycle reminders whose day, hour and minute equal the current moment: either a pre-start or
 * a start reminder, and separately an ovulation reminder. Days are plain day-of-month numbers, and
 * a start earlier than today is pushed one cycle forward, so it can exceed the month's length. The
 * helper factory must get a context before the record is read. Because matching is to the exact
 * minute, reminders fire only if the receiver is invoked every minute.
 */
package miracle.women.calendar.recievers;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import java.util.Calendar;

import miracle.women.calendar.R;
import miracle.women.calendar.activitys.MainActivity;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.models.MenstruationModel;

public class ServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Hour, minute and day come from one instance, so all comparisons refer to the same
        // moment.
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        HelperFactory.setHelper(context);
        MenstruationModel menstruationModel = HelperFactory.getHelper().getMenstruationDAO().getMenstruationModel();

        // A start of -1 means no recorded start, and no reminder is posted.
        if (menstruationModel != null && menstruationModel.getStartMenstruation() != -1) {

            int startMenstruation = menstruationModel.getStartMenstruation();

            // Example: start 5, cycle 28, today 12 gives 33, so the start reminder cannot match
            // this month.
            if (startMenstruation < currentDay) {
                startMenstruation += menstruationModel.getCycleLength();
            }

            int ovulationStartDay;

            // Both branches count the luteal length back from the next start. Example: start 20,
            // cycle 28, luteal 14 gives 34 when today is 25, and 6 when today is 15.
            if (menstruationModel.getStartMenstruation() < currentDay) {
                ovulationStartDay = menstruationModel.getStartMenstruation() + menstruationModel.getCycleLength() - menstruationModel.getLutealLen();
            } else {
                ovulationStartDay = menstruationModel.getStartMenstruation() - menstruationModel.getLutealLen();
            }

            // Example: start 20, today 17 gives 17, so the pre-start reminder fires three days
            // ahead at its set time.
            int preStartMenstruation = startMenstruation - 3;

            // Pre-start and start are exclusive through else-if, and pre-start wins. Ids 202, 203
            // and 204 keep each reminder from replacing the others.
            if (menstruationModel.getReminderPreMenstruation().isReminderOn()
                    && preStartMenstruation == currentDay
                    && menstruationModel.getReminderPreMenstruation().getReminderHours() == hour
                    && menstruationModel.getReminderPreMenstruation().getReminderMinutes() == minutes) {
                NotificationManagerCompat.from(context).notify(202,
                        getNotification(context, context.getResources().getString(R.string.redmine_text),
                                context.getResources().getString(R.string.monthly_through_text)));
            } else if (menstruationModel.getReminderMenstruation().isReminderOn()
                    && currentDay == startMenstruation
                    && menstruationModel.getReminderMenstruation().getReminderHours() == hour
                    && menstruationModel.getReminderMenstruation().getReminderMinutes() == minutes) {
                NotificationManagerCompat.from(context).notify(203,
                        getNotification(context, context.getResources().getString(R.string.redmine_text),
                                context.getResources().getString(R.string.monthly_start_text)));
            }

            if (menstruationModel.getReminderOvulation().isReminderOn()
                    && currentDay == ovulationStartDay
                    && menstruationModel.getReminderOvulation().getReminderHours() == hour
                    && menstruationModel.getReminderOvulation().getReminderMinutes() == minutes) {
                NotificationManagerCompat.from(context).notify(204,
                        getNotification(context, context.getResources().getString(R.string.redmine_text),
                                context.getResources().getString(R.string.ovulation_start_text)));
            }
        }
    }

    /**
     * Builds a reminder with the launcher icon that opens MainActivity when tapped;
     * FLAG_AUTO_CANCEL dismisses it after the tap.
     */
    private Notification getNotification(Context context, String title, String message) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setSmallIcon(R.mipmap.ic_launcher);

        Intent appIntent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
        builder.setContentIntent(pendingIntent);

        Notification res = builder.build();
        res.flags |= Notification.FLAG_AUTO_CANCEL;
        return res;
    }
}
