/*
 * Keeps saved wallpapers and one row of app flags in the SQLite file wallpaper.db at schema
 * version 1. getSavedItems turns every saved_items row into an ItemWallpaper. saveAppDetails
 * copies AppState's GIF and login flags into app_details, and loadAppDetails copies them back.
 */
package net.mitario.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import wallpaper.app.items.ItemWallpaper;

/** The saved wallpapers and the app details that the server last sent. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "wallpaper.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS saved_items (id TEXT PRIMARY KEY, image TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS app_details (id INTEGER PRIMARY KEY, gif_enabled INTEGER, login_on INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<ItemWallpaper> getSavedItems() {
        ArrayList<ItemWallpaper> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("saved_items", new String[]{"id", "image"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Columns come in projection order, so index 0 is id and index 1 is image; an
                // empty table gives an empty list.
                items.add(new ItemWallpaper(cursor.getString(0), cursor.getString(1)));
            }
        }
        return items;
    }

    public void saveAppDetails() {
        ContentValues values = new ContentValues();
        // The fixed id 1 makes replace overwrite the same row, so app_details holds at most one
        // row written here.
        values.put("id", 1);
        // The booleans are stored as 1 or 0, which loadAppDetails compares with 1.
        values.put("gif_enabled", AppState.isGifEnabled);
        values.put("login_on", AppState.isLoginOn);
        getWritableDatabase().replace("app_details", null, values);
    }

    public void loadAppDetails() {
        try (Cursor cursor = getReadableDatabase().query("app_details", new String[]{"gif_enabled", "login_on"}, null, null, null, null, null)) {
            // With no row, AppState's flags keep their current values.
            if (cursor.moveToFirst()) {
                AppState.isGifEnabled = cursor.getInt(0) == 1;
                AppState.isLoginOn = cursor.getInt(1) == 1;
            }
        }
    }
}
