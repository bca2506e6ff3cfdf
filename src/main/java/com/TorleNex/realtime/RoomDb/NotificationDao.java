/*
 * Room generates the implementation; the query, the single-row insert and the delete of every row
 * all work on the push_notification table that NotificationEntity declares.
 */
package com.TorleNex.realtime.RoomDb;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import java.util.List;

/** Reads, adds and clears the stored push messages. */
@Dao
public interface NotificationDao {

    // newest first
    @Query("SELECT * FROM push_notification ORDER BY id DESC")
    List<NotificationEntity> getNotifiations();

    @Insert
    void insert(NotificationEntity notificationEntity);

    @Query("DELETE FROM push_notification")
    void clearPushNotificaiton();
}
