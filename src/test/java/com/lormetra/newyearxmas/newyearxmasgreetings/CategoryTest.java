/*
 * Drives the start, category and menu screens under Robolectric and checks the intents they start
 * without following them. The category buttons must pass Utils' three list URLs, and
 * MainActivity's buttons must set MainActivity.type and forward their extras. The back dialog must
 * finish the activity only on yes, and launching the start screen must leave one daily alarm whose
 * broadcast posts the reminder.
 */
package com.lormetra.newyearxmas.newyearxmasgreetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lormetra.newyearxmas.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    /**
     * The same Application whose shadow records every startActivity made by the activities under
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idles the main looper so work posted by a click has run, then takes the oldest recorded
     * start. Each call consumes one, and it returns null when none is left.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private ChooseCategoryActivity start() {
        // Resolving the launcher intent from the manifest proves ChooseCategoryActivity is the
        // entry screen before it is built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ChooseCategoryActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs the activity from create through resume and makes it visible.
        return Robolectric.buildActivity(ChooseCategoryActivity.class, launch).setup().get();
    }

    @Test
    public void eachCategoryOpensMainActivityWithItsThreeUrls() {
        ChooseCategoryActivity activity = start();
        String[] categories = {"newyear/", "xmas/"};
        int[] buttons = {R.id.new_year, R.id.xms};
        // i = 0 is the New Year button with newyear/ and i = 1 the Christmas button with xmas/,
        // matching the order of Utils.Urls.
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent intent = next();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            String base = Utils.BASE_URL + categories[i];
            assertEquals(base + "gif.json", intent.getStringExtra("gifurl"));
            assertEquals(base + "images.json", intent.getStringExtra("imgUrl"));
            assertEquals(base + "quotes.json", intent.getStringExtra("QutUrl"));
        }
    }

    @Test
    public void mainActivityButtonsReachTheirScreensAndIntents() {
        // Distinct one-letter extras let each check see that a button forwards the matching extra
        // unchanged.
        Intent open = new Intent(app, MainActivity.class).putExtra("gifurl", "g").putExtra("imgUrl", "i").putExtra("QutUrl", "q");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Each row holds the button id, the expected screen, the extra key, its expected value and
        // the type the click must leave in MainActivity.type.
        Object[][] lists = {{R.id.gif, TemplateActivity.class, "gifurl", "g", MainActivity.SERVERGIF},
                {R.id.images, TemplateActivity.class, "imgUrl", "i", MainActivity.SERVERIMG},
                {R.id.quotes, QuotesActivity.class, "QutUrl", "q", MainActivity.SERVERQUOTES}};
        for (Object[] list : lists) {
            activity.findViewById((int) list[0]).performClick();
            Intent intent = next();
            assertEquals(((Class<?>) list[1]).getName(), intent.getComponent().getClassName());
            assertEquals(list[3], intent.getStringExtra((String) list[2]));
            // MainActivity.type is static, so it is checked right after each click, before the
            // next button overwrites it.
            assertEquals(list[4], MainActivity.type);
        }
        activity.findViewById(R.id.share).performClick();
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.bitly), share.getStringExtra(Intent.EXTRA_TEXT));
        // Both rate and more are expected to open the store page of this same package.
        for (int id : new int[]{R.id.rate, R.id.more}) {
            activity.findViewById(id).performClick();
            assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        }
        activity.findViewById(R.id.prvc).performClick();
        assertEquals(app.getString(R.string.privacy_url), next().getDataString());
    }

    @Test
    public void backAsksBeforeLeaving() {
        ChooseCategoryActivity activity = start();
        // On the first back press the dialog must appear, and its no button must close it while
        // the activity stays.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.nobutton).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press opens a new dialog, so getLatestDialog is read again.
        activity.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ratebutton).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), next().getDataString());
        // Only yes finishes the activity.
        dialog.findViewById(R.id.yesbutton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dailyReminderPostsNotificationThatOpensStartScreen() throws Exception {
        // Starting the launcher screen is what schedules the alarm, and exactly one alarm is
        // expected.
        start();
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.get(0).getIntervalMs());

        // send() fires the alarm's broadcast PendingIntent as the system would, and idling the
        // looper lets onReceive run.
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("default", posted.get(0).getChannelId());
        // The saved intent of the content PendingIntent shows where a tap on the notification
        // leads.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ChooseCategoryActivity.class.getName(), tap.getComponent().getClassName());
    }
}
