package com.TorleNex.realtime.RoomDb;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

/** The Room database "push_notifications": push messages kept for the notification inbox. */
@Database(entities = {NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDB extends RoomDatabase {

    public abstract NotificationDao notificationDao();
}
