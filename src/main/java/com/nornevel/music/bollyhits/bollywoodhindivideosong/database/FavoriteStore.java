/*
 * Keeps favourite videos in a local SQLite database, one row per save, and turns them back into
 * VideoItem objects. Callers add rows with insert and a ContentValues laid out like the table.
 * They check membership with isFavourite, delete with removeFavourite and read the whole list with
 * getAllFavorites.
 */
package com.nornevel.music.bollyhits.bollywoodhindivideosong.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nornevel.music.bollyhits.bollywoodhindivideosong.model.VideoItem;

import java.util.ArrayList;

/**
 * The favourite videos, in table favourite with the same columns as RecentVideoDbHelper's
 * recentfavourite.
 */
public class FavoriteStore extends SQLiteOpenHelper {

    public FavoriteStore(Context context) {
        super(context, "favouritevideo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is the video id and is not unique; auto_id grows with each insert and gives the save
        // order that getAllFavorites sorts by.
        db.execSQL("CREATE TABLE favourite(id INTEGER, auto_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, image TEXT, rate TEXT, type TEXT, playid TEXT, time TEXT, cname TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all saved favourites and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS favourite");
        onCreate(db);
    }

    public long insert(String tableName, ContentValues values, String nullColumnHack) {
        // Writes into whichever table is named and returns the new row id, or -1 when SQLite
        // rejects the row.
        return getWritableDatabase().insert(tableName, nullColumnHack, values);
    }

    public boolean isFavourite(String id) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM favourite WHERE id=?", new String[]{id})) {
            // True when at least one row carries this id; try-with-resources closes the cursor
            // either way.
            return cursor.moveToFirst();
        }
    }

    public void removeFavourite(String id) {
        // Deletes every row with this id, so duplicates saved earlier all go at once.
        getWritableDatabase().delete("favourite", "id=?", new String[]{id});
    }

    /** Newest first. */
    public ArrayList<VideoItem> getAllFavorites() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM favourite ORDER BY auto_id DESC", null)) {
            while (cursor.moveToNext()) {
                VideoItem video = new VideoItem();
                // Columns map back under other names: rate becomes the view count, playid the
                // video id and time the duration. A missing column throws
                // IllegalArgumentException.
                video.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                video.setImage(cursor.getString(cursor.getColumnIndexOrThrow("image")));
                video.setTotalViews(cursor.getString(cursor.getColumnIndexOrThrow("rate")));
                video.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                video.setVideoId(cursor.getString(cursor.getColumnIndexOrThrow("playid")));
                video.setDuration(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                video.setCategoryName(cursor.getString(cursor.getColumnIndexOrThrow("cname")));
                videos.add(video);
            }
        }
        return videos;
    }
}
