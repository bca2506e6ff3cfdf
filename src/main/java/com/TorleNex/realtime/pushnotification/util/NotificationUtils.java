/*
 * Builds and posts status-bar notifications for incoming messages, using a big-picture layout when
 * the image URL downloads and decodes, and an inbox-style layout when no image URL is given. The
 * public showNotificationMessage methods wrap the caller's intent in a PendingIntent and pass one
 * fresh builder to one of two private show methods. Each show method posts under its own fixed id,
 * so a new notification replaces the previous one of the same layout. Static helpers report
 * whether the app's package is in the foreground, cancel all of the app's notifications, and turn
 * a "yyyy-MM-dd HH:mm:ss" timestamp into epoch milliseconds.
 */
package com.TorleNex.realtime.pushnotification.util;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.TorleNex.realtime.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationUtils {
    private static String TAG = NotificationUtils.class.getSimpleName();
    /**
     * Supplies the package name, resources and system services for every instance method.
     */
    private Context mContext;

    public NotificationUtils(Context context) {
        this.mContext = context;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        Log.i(getClass().getName(), "show llllllllllllllllll ");
        // Passes a null image URL, so this overload only ever leads to the inbox-style
        // notification.
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty message posts nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // CLEAR_TOP with SINGLE_TOP means that if the target activity is already in the task, the
        // activities above it are closed and the existing instance receives the intent instead of
        // a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every notification uses request code 0, so FLAG_CANCEL_CURRENT cancels the previous
        // pending intent and the tap delivers this intent's extras rather than stale ones.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this.mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.mContext);
        // Points at the raw resource named "notification" in this app's own package, which is used
        // as the notification sound.
        Uri alarmSound = Uri.parse("android.resource://" + this.mContext.getPackageName() + "/raw/notification");
        if (!TextUtils.isEmpty(imageUrl)) {
            // The URL must be longer than four characters and match the platform's web-URL pattern
            // before any download is tried.
            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                // The download runs on the calling thread and blocks it until the image arrives or
                // fails.
                Bitmap bigPicture = getBitmapFromURL(imageUrl);
                if (bigPicture != null) {
                    showBigNotification(bigPicture, mBuilder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound);
                } else {
                    // A null bitmap means the download or the decoding failed, so the text-only
                    // layout is used.
                    showSmallNotification(mBuilder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound);
                }
            }
        } else {
            showSmallNotification(mBuilder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound);
        }
    }

    private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);
        // Later setters override earlier ones: the timestamp replaces the 0 "when" value, and
        // newnotificationicon replaces the launcher icon as the small icon, while the launcher
        // icon is still decoded for the large icon. An unparseable timestamp gives a "when" of 0.
        Notification notification = mBuilder.setSmallIcon(icon).setTicker(title).setWhen(0L).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setSound(alarmSound).setStyle(inboxStyle).setWhen(getTimeMilliSec(timeStamp)).setSmallIcon(R.drawable.newnotificationicon).setLargeIcon(BitmapFactory.decodeResource(this.mContext.getResources(), icon)).setContentText(message).build();
        NotificationManager notificationManager = (NotificationManager) this.mContext.getSystemService("notification");
        // Id 100 is fixed, so each new inbox-style notification replaces the last one.
        notificationManager.notify(100, notification);
    }

    private void showBigNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // The HTML is parsed to plain text for the expanded summary, while the collapsed content
        // text keeps the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        Notification notification = mBuilder.setSmallIcon(icon).setTicker(title).setWhen(0L).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setSound(alarmSound).setStyle(bigPictureStyle).setWhen(getTimeMilliSec(timeStamp)).setSmallIcon(R.mipmap.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(this.mContext.getResources(), icon)).setContentText(message).build();
        NotificationManager notificationManager = (NotificationManager) this.mContext.getSystemService("notification");
        // Id 101 differs from the inbox-style id, so one picture notification and one text
        // notification can be shown at the same time.
        notificationManager.notify(101, notification);
    }

    /**
     * Returns null on any IOException. Otherwise it returns whatever BitmapFactory decodes, which
     * is null when the bytes are not an image.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plays the device's default notification ringtone. Any exception is printed and not rethrown.
     */
    public void playNotificationSound() {
        try {
            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(this.mContext, alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from "in background" and changes to false only when this app's package is found in
     * the foreground.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService("activity");
        // Up to API 20 it checks the top activity of the most recent task. Later versions scan the
        // running processes marked IMPORTANCE_FOREGROUND and their package lists.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        } else {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }
        return isInBackground;
    }

    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // Removes every notification this app has posted, including both fixed ids.
        notificationManager.cancelAll();
    }

    /**
     * The string is parsed in the device's default time zone. Text that does not fit the pattern
     * returns 0.
     */
    public static long getTimeMilliSec(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }
}
