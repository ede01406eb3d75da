/*
 * Schedules and cancels alarms that later fire GmReceiver to show notifications. Each scheduling
 * method packs id, title and content into a broadcast intent and wraps it in a PendingIntent keyed
 * by the id. It then hands that to AlarmManager as a one-shot delay, a daily repeat or a weekly
 * repeat. All of them use the static Instance as their context, so onCreate must have run before
 * any of them is called. Calendar fields are read in GMT+8, so hours and weekdays refer to that
 * zone whatever the device setting.
 */
package com.fenlatra.ru;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Calendar;
import java.util.TimeZone;

public class PushGmService extends Service {
    public static String TAG = "MyProject";
    /**
     * Holds the most recently created service; onDestroy does not reset it.
     */
    public static PushGmService Instance = null;
    /**
     * Seven days in milliseconds (604,800,000), the repeat period of weekly alarms.
     */
    public static final long intervalTime = 7 * 24 * 60 * 60 * 1000L;
    @Override
    public void onCreate() { //x用于初始化服务
        super.onCreate();
        Instance = this;
    }

    @Override
    public void onDestroy()//x销毁服务,进行清理工作
    {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) { //后台服务不需绑定
        return null;
    }

    //x这个函数用于设定定时通知指定时间后提醒
    public void NotificationMessageBySeconds(int int_id, String title, String content, int second) {
        Intent intent = new Intent(Instance, GmReceiver.class);//x由该意图创建pendingIntent发送广播
        intent.putExtra("content", content);//x在该意图中放入参数，传递给广播接收器，接收器将其写入通知
        intent.putExtra("int_id", int_id);
        intent.putExtra("title", title);
        // Alarms are matched by target component and request code, not by extras. Scheduling again
        // with the same int_id replaces the earlier alarm and its title and content, and
        // StopAlarmById can cancel it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(Instance, int_id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Changing the zone after setting the time keeps the same instant, so adding seconds below
        // gives the same result in any zone.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.add(Calendar.SECOND, second);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // One-shot wall-clock alarm that wakes the device; for example, second = 60 fires one
        // minute after this call.
        alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);

    }

    //x这个函数用于设定每日定时通知
    public void NotificationMessageByDate(int int_id, String title, String content, int Hour, int Minutes) {
        Intent intent = new Intent(Instance, GmReceiver.class);//x由该意图创建pendingIntent发送广播
        intent.putExtra("content", content);
        intent.putExtra("int_id", int_id);
        intent.putExtra("title", title);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(Instance, int_id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // After the zone switch these fields are interpreted in GMT+8, so Hour 20 means 20:00 in
        // that zone.
        calendar.set(Calendar.MINUTE, Minutes);
        calendar.set(Calendar.HOUR_OF_DAY, Hour);
        calendar.set(Calendar.SECOND, 0);//x将其余部分置零
        calendar.set(Calendar.MILLISECOND, 0);
        long targetTime = calendar.getTimeInMillis(); // 触发的时间时间戳
        long currentTime = System.currentTimeMillis(); // 当前时间时间戳
        // Example: at 21:00 with a 20:30 target the time has passed, so it moves to 20:30 tomorrow
        // and delay becomes 23.5 hours.
        if (currentTime > targetTime) {
            calendar.add(Calendar.DATE, 1); // 第二天触发
            // 需跟新时间时间戳
            targetTime = calendar.getTimeInMillis();
        }
        long delay = targetTime - currentTime; // 首次触发时间
        // ELAPSED_REALTIME alarms count from boot, so the wall-clock delay is added to the
        // boot-relative clock.
        long triggerAtMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
        // Repeats every 24 hours.
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, AlarmManager.INTERVAL_DAY, pendingIntent);//x重复触发
    }

    //x这个函数用于设定每周定时通知
    public void NotificationMessageByWeek(int int_id, int Week, String title, String content, int Hour, int Minutes) {
        Intent intent = new Intent(Instance, GmReceiver.class);//x由该意图创建pendingIntent发送广播
        intent.putExtra("content", content);
        intent.putExtra("int_id", int_id);
        intent.putExtra("title", title);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(Instance, int_id, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        calendar.set(Calendar.MINUTE, Minutes);
        calendar.set(Calendar.HOUR_OF_DAY, Hour);
        calendar.set(Calendar.SECOND, 0);//x将其余部分置零
        calendar.set(Calendar.MILLISECOND, 0);
        long targetTime = calendar.getTimeInMillis(); // 触发的时间时间戳
        long currentTime = System.currentTimeMillis(); // 获取系统当前实际时间
        // Converts Calendar's Sunday=1..Saturday=7 into Monday=1..Sunday=7, so Week is read in
        // 1..7 with 7 meaning Sunday.
        int currentWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (currentWeek == 0) currentWeek = 7;
        // Example: on Wednesday (3) with Week 1 (Monday) it adds 7 - 3 + 1 = 5 days; with Week 5
        // (Friday) it adds 2 days.
        if (currentWeek > Week)//x当前星期大于目标星期则推到下周对应的那一天
            calendar.add(Calendar.DATE, 7 - currentWeek + Week);
        else if (currentWeek < Week)
            calendar.add(Calendar.DATE, Week - currentWeek);
        else {
            // On the target weekday the alarm stays today unless that time has already passed, in
            // which case it moves a full week ahead.
            if (currentTime > targetTime)
                calendar.add(Calendar.DATE, 7);

        }
        targetTime = calendar.getTimeInMillis(); // 目标时间
        long delay = targetTime - currentTime; // 首次触发时间
        long triggerAtMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(pendingIntent);
        alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtMillis, intervalTime, pendingIntent);//x重复触发
    }

    //x根据ID删除定时提醒
    public void StopAlarmById(int int_id) {
        Intent intent = new Intent(Instance, GmReceiver.class);//x由该意图创建pendingIntent发送广播
        PendingIntent pendingIntent = PendingIntent.getBroadcast(Instance, int_id, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarm.cancel(pendingIntent);
    }
}
