package com.badlogic.gdx.sqlite;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;

import java.io.File;

// Stand-in for gdx-sqlite's Database, over android.database.sqlite.
public class Database {

    private final String name;
    private File file;
    private SQLiteDatabase db;

    Database(String name) {
        this.name = name;
    }

    public void setupDatabase() {
        file = ((AndroidApplicationBase) Gdx.app).getContext().getDatabasePath(name);
    }

    /**
     * Opens the file directly, so no create or upgrade query runs, unlike gdx-sqlite's
     * version-aware helper.
     */
    public void openOrCreateDatabase() throws SQLiteGdxException {
        try {
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
        } catch (SQLException e) {
            throw new SQLiteGdxException(e);
        }
    }

    public void closeDatabase() {
        db.close();
    }

    public void execSQL(String sql) throws SQLiteGdxException {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new SQLiteGdxException(e);
        }
    }

    public DatabaseCursor rawQuery(String sql) throws SQLiteGdxException {
        try {
            return new DatabaseCursor(db.rawQuery(sql, null));
        } catch (SQLException e) {
            throw new SQLiteGdxException(e);
        }
    }
}
