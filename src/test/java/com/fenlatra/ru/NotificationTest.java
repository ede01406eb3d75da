/*
 * Tests how PushGmService schedules local notifications through AlarmManager. A one-shot alarm is
 * due after a number of seconds as an RTC_WAKEUP alarm, while daily and weekly alarms at
 * hour:minute repeat as ELAPSED_REALTIME_WAKEUP alarms. The tests also cover cancelling an alarm
 * by id and replacing an alarm's title and text by scheduling the same id again. Alarms are found
 * by the request code of their PendingIntent, which equals the id passed to the service. Firing an
 * alarm and then settling posts the notification under that same id.
 */
package com.fenlatra.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.TemporalAdjusters;

public class NotificationTest extends SdkTestBase {
    /**
     * JUnit creates a new instance for each test method, so every test gets a fresh service and
     * alarm shadow.
     */
    private final PushGmService service = Robolectric.setupService(PushGmService.class);
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) service.getSystemService(Context.ALARM_SERVICE));

    private ShadowAlarmManager.ScheduledAlarm alarm(int id) {
        // This is a linear scan. It returns null when no alarm carries the id, for example after
        // StopAlarmById.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) {
                return alarm;
            }
        }
        return null;
    }

    /** The next GMT+8 wall-clock time at hour:30 (on the weekday, Monday 1 … Sunday 7, when not 0) from now. */
    private static long next(long now, int weekday, int hour) {
        // Sets the time of day to hour:30 in GMT+8. For example, at 09:00 GMT+8 with hour 8 the
        // result is 08:30 that day, which is already past, so the loop moves it on one day.
        ZonedDateTime at = Instant.ofEpochMilli(now).atZone(ZoneId.of("GMT+8")).with(LocalTime.of(hour, 30));
        if (weekday > 0) {
            // nextOrSame keeps today when it is already that weekday, and the loop below then adds
            // 7 days if the time has passed.
            at = at.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(weekday)));
        }
        while (at.toInstant().toEpochMilli() < now) {
            at = at.plusDays(weekday > 0 ? 7 : 1);
        }
        return at.toInstant().toEpochMilli();
    }

    /**
     * The alarm, set between before and after, is due in elapsed time when the wall clock reaches the
     * next hour:30 (on the weekday) from then, and repeats daily (weekly).
     */
    private void assertDue(int id, int weekday, int hour, long before, long after) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(id);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals((weekday > 0 ? 7 : 1) * AlarmManager.INTERVAL_DAY, alarm.interval);
        // Converts the elapsed-time trigger into a delay from now, so that it can be compared with
        // wall-clock times.
        long delay = alarm.triggerAtTime - SystemClock.elapsedRealtime();
        // The service scheduled the alarm at some moment between before and after. These bounds
        // require the due time to fall between the next occurrence counted from before and the one
        // counted from after, with each shifted by the delay.
        assertTrue(next(before + delay, weekday, hour) <= after + delay);
        assertTrue(next(before, weekday, hour) <= after + delay && before + delay <= next(after, weekday, hour));
    }

    @Test
    public void anAlarmBySecondsPostsTheNotificationThatOpensTheGame() {
        long before = System.currentTimeMillis();
        // The arguments are id 3, the title, the text and 90 seconds, so the wall-clock trigger
        // must fall within 90000 ms of the window.
        service.NotificationMessageBySeconds(3, "Daily reward", "Come and collect it", 90);
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(3);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 90000 && alarm.triggerAtTime <= after + 90000);
        alarms.fireAlarm(alarm);
        settle();
        Notification notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3);
        assertEquals("Daily reward", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and collect it", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification must open MainActivity as an activity.
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(notification.contentIntent).isActivity());
    }

    @Test
    public void dailyAndWeeklyAlarmsRepeatFromTheNextGmt8TimeUntilStopped() {
        long before = System.currentTimeMillis();
        // Schedules 24 daily alarms with ids 0 to 23 and 14 weekly ones with ids day*100 and
        // day*100+23, for 38 in all with no shared id. Stopping two of them leaves 36.
        for (int hour = 0; hour < 24; hour++) {
            service.NotificationMessageByDate(hour, "t", "c", hour, 30);
        }
        for (int day = 1; day <= 7; day++) {
            service.NotificationMessageByWeek(day * 100, day, "t", "c", 0, 30);
            service.NotificationMessageByWeek(day * 100 + 23, day, "t", "c", 23, 30);
        }
        long after = System.currentTimeMillis();
        for (int hour = 0; hour < 24; hour++) {
            assertDue(hour, 0, hour, before, after);
        }
        for (int day = 1; day <= 7; day++) {
            assertDue(day * 100, day, 0, before, after);
            assertDue(day * 100 + 23, day, 23, before, after);
        }
        service.StopAlarmById(5);
        service.StopAlarmById(300);
        assertNull(alarm(5));
        assertNull(alarm(300));
        assertEquals(36, alarms.getScheduledAlarms().size());
    }

    @Test
    public void aRescheduledAlarmShowsItsNewTitleAndText() {
        // Each id is scheduled twice, and firing it must show the second title and text, so a
        // repeat replaces the earlier alarm's content.
        service.NotificationMessageBySeconds(1, "old", "old", 90);
        service.NotificationMessageBySeconds(1, "new", "new 1", 90);
        service.NotificationMessageByDate(2, "old", "old", 8, 30);
        service.NotificationMessageByDate(2, "new", "new 2", 8, 30);
        service.NotificationMessageByWeek(4, 3, "old", "old", 8, 30);
        service.NotificationMessageByWeek(4, 3, "new", "new 4", 8, 30);
        for (int id : new int[]{1, 2, 4}) {
            alarms.fireAlarm(alarm(id));
            settle();
            Notification notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
            assertEquals("new", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("new " + id, notification.extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
