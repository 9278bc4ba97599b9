package com.badlogic.gdx.sqlite;

// Stand-in for gdx-sqlite's SQLiteGdxException.
public class SQLiteGdxException extends Exception {

    public SQLiteGdxException(Throwable cause) {
        super(cause);
    }
}
