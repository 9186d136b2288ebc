package com.calrenor.links.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUtil {

    /**
     * The column names of table, or null when it cannot be read.
     */
    public static String[] getColumnNames(SQLiteDatabase database, String table) {
        try (Cursor cursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return cursor.getColumnNames();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
