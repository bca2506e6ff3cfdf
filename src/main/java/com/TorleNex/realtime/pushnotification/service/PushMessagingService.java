/*
 * Handles one incoming push on each start. It stores the push in Room, appends it to the in-memory
 * message list, posts a notification that opens PushNotificationActivity, broadcasts the text as
 * "unique_name", then stops. Each start opens and closes its own database.
 */
package com.TorleNex.realtime.pushnotification.service;

import android.app.Service;
import android.arch.persistence.room.Room;
import android.content.Intent;
import android.os.IBinder;

import com.TorleNex.realtime.RoomDb.AppDB;
import com.TorleNex.realtime.RoomDb.NotificationEntity;
import com.TorleNex.realtime.dashboard.admin.PushNotificationActivity;
import com.TorleNex.realtime.pushnotification.util.NotificationUtils;
import com.TorleNex.realtime.utils.CommonMethod;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Stands in for the app's Firebase messaging service (no pre-AndroidX firebase-messaging on Maven Central): the push
 * service starts it with the message's fields "user_id", "title", "message" and "image" (Base64, may be absent).
 */
public class PushMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        String image = intent.getStringExtra("image");
        // Built on the main thread, which allowMainThreadQueries permits; a schema change wipes
        // stored notifications instead of migrating them.
        AppDB appDB = Room.databaseBuilder(this, AppDB.class, "push_notifications").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        // A missing image is stored as an empty string, not null.
        appDB.notificationDao().insert(new NotificationEntity(intent.getStringExtra("user_id"), title, message, image == null ? "" : image));
        appDB.close();
        CommonMethod.pushMessages.add(title + "\n" + message);

        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        new NotificationUtils(this).showNotificationMessage(title, message, timeStamp, new Intent(this, PushNotificationActivity.class));

        Intent received = new Intent("unique_name");
        received.putExtra("message", message);
        sendBroadcast(received);
        // stopSelf(startId) stops only if no later start arrived, and START_NOT_STICKY keeps the
        // system from restarting the service without a pending intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
