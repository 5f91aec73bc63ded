/*
 * Foreground service that keeps the reminder receiver running. On creation it prepares the
 * database helper, registers ServiceReceiver for the per-minute time tick and shows a persistent
 * notification; on destruction it undoes each step.
 */
package miracle.women.calendar.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import miracle.women.calendar.R;
import miracle.women.calendar.activitys.MainActivity;
import miracle.women.calendar.database.factoryes.HelperFactory;
import miracle.women.calendar.recievers.ServiceReceiver;

public class CalendarService extends Service {

    private static final int NOTIFICATION_ID = 201;
    private ServiceReceiver serviceReceiver = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    private void startForeground() {
        startForeground(NOTIFICATION_ID, getServiceNotification());
    }

    private Notification getServiceNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getResources().getString(R.string.app_name));

        Intent appIntent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, appIntent, 0);
        builder.setContentIntent(pendingIntent);

        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HelperFactory.setHelper(this);
        serviceReceiver = new ServiceReceiver();
        IntentFilter broadcastIntentFilter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute and only reaches receivers registered in code, so
        // reminders work only while this service lives.
        broadcastIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(serviceReceiver, broadcastIntentFilter);
        // Id 201 differs from the reminder ids 202 to 204, so reminders never replace this
        // notification.
        startForeground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HelperFactory.releaseHelper();
        if(serviceReceiver != null) {
            unregisterReceiver(serviceReceiver);
        }
        // Passing true also removes the service notification.
        stopForeground(true);
    }
}
