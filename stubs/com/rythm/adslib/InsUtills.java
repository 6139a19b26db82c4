package com.rythm.adslib;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the ad library's helpers, which no registry serves. The app's own reminder is
 * NotificationHelper's, so the library's notification does nothing here.
 */
public class InsUtills {
    public static void sysprint(String text) {
        System.out.println(text);
    }

    public static void printAndroidID(Context context) {
        sysprint(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public static void scheduleRepeatingLocalNotification(Activity activity) {
    }
}
