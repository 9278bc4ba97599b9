package com.badlogic.gdx.sqlite;

// Stand-in for gdx-sqlite's DatabaseFactory: opens the named file in the app's databases folder.
public class DatabaseFactory {

    public static Database getNewDatabase(String dbName, int dbVersion, String dbOnCreateQuery, String dbOnUpgradeQuery) {
        return new Database(dbName);
    }
}
