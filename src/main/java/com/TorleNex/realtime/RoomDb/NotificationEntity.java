/*
 * Room maps each public field to a column of push_notification and stores imageBase under the
 * column name image; the constructor leaves id at 0, and the getters only return the fields.
 */
package com.TorleNex.realtime.RoomDb;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/** One received push message; the image is kept as a Base64 string ("" when the message has none). */
@Entity(tableName = "push_notification")
public class NotificationEntity {

    /**
     * Because id is an int, the 0 left by the constructor counts as unset, and Room assigns the
     * next key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String user_id;
    public String title;
    public String message;
    @ColumnInfo(name = "image")
    public String imageBase;

    public NotificationEntity(String user_id, String title, String message, String imageBase) {
        this.user_id = user_id;
        this.title = title;
        this.message = message;
        this.imageBase = imageBase;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageBase() {
        return imageBase;
    }
}
