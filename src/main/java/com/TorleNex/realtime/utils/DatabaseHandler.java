// Written for the missing utils.DatabaseHandler: the local queue of punches that wait for the server,
// mark_attendance (sent by SyncAttendanceService) and local_attendance (with a photo, sent by SyncPunchAttendance).
package com.TorleNex.realtime.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the on-device SQLite file. getWritableDatabase, called by each add method, opens it and
 * runs onCreate the first time or onUpgrade when the stored version is lower than
 * DATABASE_VERSION.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "realtime_attendance";
    /**
     * Raising this number makes the next open run onUpgrade, which drops both tables, so any rows
     * still waiting to be sent are lost.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Column order is the one the sync classes read by index; flag says what queued the row ("punch"/"tracking").
    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT numbers rows in insertion order and never hands a deleted id out again.
        db.execSQL("CREATE TABLE mark_attendance (id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, password TEXT,"
                + " date TEXT, imei TEXT, flag TEXT, latitude TEXT, longitude TEXT, address TEXT)");
        // Unlike mark_attendance, which keeps a user id and password, this table keeps the login's
        // domain and names, plus the photo as text in whatever encoding the caller passes.
        db.execSQL("CREATE TABLE local_attendance (id INTEGER PRIMARY KEY AUTOINCREMENT, domain TEXT, login_name TEXT,"
                + " user_name TEXT, date TEXT, imei TEXT, flag TEXT, latitude TEXT, longitude TEXT, address TEXT,"
                + " photo TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops must come before onCreate, because CREATE TABLE without IF NOT EXISTS fails on
        // a table that still exists.
        db.execSQL("DROP TABLE IF EXISTS mark_attendance");
        db.execSQL("DROP TABLE IF EXISTS local_attendance");
        onCreate(db);
    }

    /**
     * Queues one row with every argument stored as given; a null becomes SQL NULL. insert returns
     * the new row id, or -1 on failure, and that result is not passed back to the caller.
     */
    public void addMarkAttendance(String userId, String password, String date, String imei, String flag,
                                  String latitude, String longitude, String address) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("password", password);
        values.put("date", date);
        values.put("imei", imei);
        values.put("flag", flag);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("address", address);
        getWritableDatabase().insert("mark_attendance", null, values);
    }

    /**
     * Same pattern as addMarkAttendance, but for the table that carries the photo.
     */
    public void addLocalAttendance(String domain, String loginName, String userName, String date, String imei,
                                   String flag, String latitude, String longitude, String address, String photo) {
        ContentValues values = new ContentValues();
        values.put("domain", domain);
        values.put("login_name", loginName);
        values.put("user_name", userName);
        values.put("date", date);
        values.put("imei", imei);
        values.put("flag", flag);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        values.put("address", address);
        values.put("photo", photo);
        getWritableDatabase().insert("local_attendance", null, values);
    }
}
