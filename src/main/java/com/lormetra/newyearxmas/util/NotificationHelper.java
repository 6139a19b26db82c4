/*
 * scheduleRepeatingAlarm asks for the notification permission where the platform requires it, then
 * registers a daily RTC_WAKEUP alarm whose PendingIntent targets this receiver. The alarm is set
 * whether or not the permission is granted. On each delivery onReceive posts a notification under
 * a fixed id; a tap opens ChooseCategoryActivity and dismisses the notification.
 */
package com.lormetra.newyearxmas.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lormetra.newyearxmas.newyearxmasgreetings.ChooseCategoryActivity;
import com.lormetra.newyearxmas.newyearxmasgreetings.MainActivity;
import com.lormetra.newyearxmas.newyearxmasgreetings.R;

/**
 * The daily reminder: a repeating alarm whose broadcast this receiver turns into a notification in
 * the "default" channel that opens the start screen.
 */
public class NotificationHelper extends BroadcastReceiver {

    public static void scheduleRepeatingAlarm(Activity activity) {
        // Only API 33 and later have a runtime notification permission. The request is
        // asynchronous and its result is not awaited.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 2);
        // The same request code and explicit intent yield the same PendingIntent, so calling this
        // again replaces the earlier alarm instead of adding a second one.
        PendingIntent alarm = PendingIntent.getBroadcast(activity, MainActivity.DAILY_REMINDER_REQUEST_CODE,
                new Intent(activity, NotificationHelper.class), PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The first delivery is one day from now, then every INTERVAL_DAY. Since API 19
        // setRepeating is inexact, so the system may shift delivery times.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
                AlarmManager.INTERVAL_DAY, alarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reuses the request code; activity and broadcast PendingIntents are kept apart, so this
        // does not clash with the alarm's.
        PendingIntent open = PendingIntent.getActivity(context, MainActivity.DAILY_REMINDER_REQUEST_CODE,
                new Intent(context, ChooseCategoryActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The fixed id means a new reminder replaces one still showing rather than stacking beside
        // it.
        NotificationManagerCompat.from(context).notify(MainActivity.DAILY_REMINDER_REQUEST_CODE,
                new NotificationCompat.Builder(context, "default")
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.reminder))
                        .setContentIntent(open)
                        .setAutoCancel(true)
                        .build());
    }
}
