/*
 * Turns each alarm broadcast into a status-bar notification. onReceive reads the id, title and
 * content extras that PushGmService puts on the alarm intent. It builds a tap action that opens
 * MainActivity and posts the notification under that same id, so a later alarm with the same id
 * replaces the earlier notification instead of adding another. On Android 8.0 and later it posts
 * through the "Luna" channel with high importance; on older versions it uses the compat builder
 * without a channel.
 */
package com.fenlatra.ru;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class GmReceiver extends BroadcastReceiver {
    private NotificationManager manager;
    @Override
    public void onReceive(Context context, Intent intent) { //a广播在收到闹铃的时候会调用这个onReceive()方法执行响应的操作

        // A missing id falls back to 0, so alarms sent without one all share notification id 0.
        int int_id = intent.getIntExtra("int_id", 0);//闹铃的详细信息获取
        String title = intent.getStringExtra("title");//闹铃的详细信息获取
        String content = intent.getStringExtra("content");//闹铃的详细信息获取

        //通知管理器根据通知=>跳转相应的活动
        PendingIntent pi = PendingIntent.getActivity(context, int_id, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8.0 on; creating the "Luna" channel again on each
            // broadcast does not add a second channel with the same id.
            NotificationChannel notificationChannel = new NotificationChannel("Luna", "Luna", NotificationManager.IMPORTANCE_HIGH);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
            Notification notification = new Notification.Builder(context, "Luna")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.app_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon))
                    .setContentIntent(pi)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .setNumber(1).build();
            manager.notify(int_id, notification);

        }
        else{
            NotificationCompat.Builder builder = null;
            try {
                builder = new NotificationCompat.Builder(context)
                        .setContentTitle(title)//设置通知标题
                        .setContentText(content)//通知内容
                        .setSmallIcon(R.drawable.app_icon)//小图标
                        .setContentIntent(pi)//绑定跳转事件
                        .setAutoCancel(true);//打开程序后图标消失
            }  catch (Exception e) {
                e.printStackTrace();
            }

            Notification note = null;
            if (builder != null) {
                note = builder.build();
            }
            if (note != null) {
                // Plain assignment leaves auto-cancel as the only flag on the built notification,
                // so tapping it dismisses it.
                note.flags = Notification.FLAG_AUTO_CANCEL;
            }
            manager.notify(int_id, note);//初始化响应通知

        }
    }

    /**
     * Builds a channel from the given id, name and importance; NotificationChannel exists only
     * from Android 8.0, so a caller has to check the SDK level before calling this.
     */
    private void createNotificationChannel(Context context, String channelId, String channelName, int importance) { // 创建Notification Channel方法
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }
}
