/*
 * Stores recently watched videos in a local SQLite table and reads them back newest first.
 * insertRow passes caller-built ContentValues straight to SQLite, getRecentVideos maps every row
 * into a VideoItem in descending auto_id order, and isRecent reports whether any row has a given
 * id. Each read method opens the database and closes it before it returns, so the helper keeps no
 * connection open between calls.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;

import java.util.ArrayList;

public class RecentVideoDbHelper extends SQLiteOpenHelper {

    public RecentVideoDbHelper(Context context) {
        // This is version 1 of the file named recentvideo.db. Raising the number makes
        // SQLiteOpenHelper run onUpgrade, which drops all stored rows.
        super(context, "recentvideo.db", null, 1);
    }


    public long insertRow(String tableName,
                          ContentValues values, String s) {
        // Returns the new row id, or -1 when SQLite rejects the insert. The argument s is the
        // null-column hack, which SQLite uses only when values is empty.
        return this.getWritableDatabase().insert(tableName, s, values);
    }


    public ArrayList<VideoItem> getRecentVideos() {

        ArrayList<VideoItem> islist = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();

        // auto_id grows with each insert, so descending order puts the most recently added row
        // first.
        Cursor mCursor = db.rawQuery("SELECT *  FROM recentfavourite ORDER BY auto_id DESC", null);

        if (mCursor.moveToFirst()) {

            do {

                VideoItem videoItem = new VideoItem();
                videoItem.setId(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("id")));

                videoItem.setTitle(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("title")));

                videoItem.setImage(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("image")));

                // The rate column is read back as the video's total views.
                videoItem.setTotalViews(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("rate")));

                videoItem.setType(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("type")));

                videoItem.setVideoId(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("playid")));

                videoItem.setDuration(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("time")));

                videoItem.setCategoryName(mCursor.getString(mCursor
                        .getColumnIndexOrThrow("cname")));

                islist.add(videoItem);

            } while (mCursor.moveToNext());

        }

        // The cursor and the database are closed even when no row matched, and the method then
        // returns an empty list.
        mCursor.close();
        db.close();
        return islist;
    }


    // Checks whether a video with this id is stored
    public boolean isRecent(String id) {

        SQLiteDatabase db = getWritableDatabase();

        Cursor mCursor = db.rawQuery("SELECT id FROM recentfavourite"
                + " WHERE id=? ", new String[]{id});

        // moveToFirst is true only if at least one row matched the id.
        boolean exist = (mCursor.moveToFirst());
        mCursor.close();
        db.close();
        return exist;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {


        // auto_id is the only key, and id is a plain INTEGER column with no uniqueness, so the
        // same id can be stored in several rows. Every other column is TEXT and is read back as a
        // string.
        String Queryfav = "CREATE TABLE recentfavourite(id INTEGER,"
                + "auto_id INTEGER PRIMARY KEY"
                + " AUTOINCREMENT,"
                + "title TEXT,"
                + "image TEXT,"
                + "rate TEXT,"
                + "type TEXT,"
                + "playid TEXT,"
                + "time TEXT,"
                + "cname TEXT"
                + ")";
        db.execSQL(Queryfav);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        String Queryfav = "DROP TABLE IF EXISTS "
                + "recentfavourite";

        db.execSQL(Queryfav);
        // Recreates the table, now empty, right after the drop.
        onCreate(db);
    }
}
