package com.badlogic.gdx.sqlite;

import android.database.Cursor;

// Stand-in for gdx-sqlite's DatabaseCursor; columns are read by index or by name.
public class DatabaseCursor {

    private final Cursor cursor;

    DatabaseCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public boolean next() {
        return cursor.moveToNext();
    }

    public int getInt(int column) {
        return cursor.getInt(column);
    }

    /**
     * Only this stub reads columns by name; gdx-sqlite reads by index.
     */
    public int getInt(String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public String getString(String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public int getCount() {
        return cursor.getCount();
    }

    public void close() {
        cursor.close();
    }
}
