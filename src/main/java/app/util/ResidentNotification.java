/*
 * Shows and refreshes one ongoing notification with id 1, whose custom layout opens HomeActivity
 * when its home area is tapped. showResident creates the channel on Android O and above, builds
 * the notification and keeps the builder and manager in static fields. updateResident and
 * refreshResidentIntent reuse those fields and do nothing until showResident has run once.
 * updateResident counts its calls and rebuilds the whole notification through showResident on
 * every 100th call.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.widget.RemoteViews;

import com.lannevel.box.BaseApplication;
import com.lannevel.box.R;
import com.callevex.video.home.HomeActivity;

public class ResidentNotification {
    private static Notification.Builder builder;
    private static NotificationManager notificationManager;
    /**
     * Counts the updateResident calls since the last full rebuild; it is reset to 0 once it
     * reaches 100.
     */
    private static int updateCount = 0;

    public static Notification showResident(Context context, String content, String toucontent) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n;
        builder = new Notification.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel "1" is created on each call, and its sound is cleared so the notification
            // plays no sound on O and above.
            String channelId = "1";
            String channelName =  "清理快捷工具";
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelId);
        }
        // 常驻通知栏样式
        RemoteViews contentView = new RemoteViews(context.getPackageName(),R.layout.music_notification_layout);
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("action", "start_home");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT makes each call reuse one PendingIntent and
        // replace its extras; refreshResidentIntent uses the same code.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.lay_home, pendingIntent);
        contentView.setTextViewText(R.id.tv_desc, Html.fromHtml(content));
        contentView.setTextViewText(R.id.tv_btn, toucontent);
        builder.setContent(contentView);
        builder.setContent(contentView);
        builder.setSmallIcon(R.drawable.logo);
        // 点击后不自动消失
        builder.setAutoCancel(false);
        // 设置不可滑动删除通知栏消息
        builder.setOngoing(true);
        // Keeps every default except sound and vibration, so default lights still apply.
        builder.setDefaults(Notification.DEFAULT_ALL & ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE));
        builder.setPriority(Notification.PRIORITY_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSound(null, null);
        } else {
            builder.setSound(null);
        }
        n = builder.build();
        // The flags are assigned rather than OR-ed, which replaces whatever build() set with
        // no-clear plus ongoing.
        n.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(1, n);

        return n;
    }

    /**
     * Each call posts an update while fewer than 100 have been counted; the call that brings the
     * count to 100 also rebuilds the notification from AccountManager's barMsg and resets the
     * count to 0.
     */
    public static void updateResident(String content, String toucontent) {
        if (notificationManager != null && builder != null && updateCount < 100) {
            updateCount++;
            Logger.log("notification_resident_now_garbage","update");
            Notification n = builder.build();
            RemoteViews remoteViews = n.contentView;
            remoteViews.setTextViewText(R.id.tv_desc, Html.fromHtml(content));
            remoteViews.setTextViewText(R.id.tv_btn, toucontent);
            notificationManager.notify(1, builder.build());
        }
        if (updateCount>=100) {//每循环100次重新show一次
            // Both text views get barMsg here, not the content and toucontent passed in.
            showResident(BaseApplication.getContext(), AccountManager.getInstance().barMsg, AccountManager.getInstance().barMsg);
            updateCount = 0;
        }
    }


    /**
     *  刷新通知栏图标点击事件。
     */
    public static void refreshResidentIntent(Context context, boolean hasroot) {
        // Returns silently when showResident has not yet stored the manager and the builder.
        if (null == context || notificationManager == null || builder == null) {
            return;
        }
        Logger.log("notification_resident_now_garbage","update");
        Notification n = builder.build();
        RemoteViews remoteViews = n.contentView;
        Intent intent = new Intent(context, HomeActivity.class);
        if (hasroot) {
            intent.putExtra("action", "start_home");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            // Without the root flag the tap target is an empty Intent, so tapping the home area no
            // longer opens HomeActivity.
            intent = new Intent();
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        remoteViews.setOnClickPendingIntent(R.id.lay_home, pendingIntent);
        notificationManager.notify(1, builder.build());
    }
}
