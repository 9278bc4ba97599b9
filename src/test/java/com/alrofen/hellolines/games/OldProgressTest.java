/*
 * Seeds an old fill lines database with five level rows, then starts the launcher and checks that
 * its passed rows carry into the new fill lines file, that the old file is deleted, and that the
 * menu and the pack show the imported progress.
 */
package com.alrofen.hellolines.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class OldProgressTest extends PlayBase {
    @Test
    public void passedLevelsOfTheOldFillLinesDbCarryOverAndItGoes() {
        File old = RuntimeEnvironment.getApplication().getDatabasePath("fill_lines.db");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("CREATE TABLE level(id INTEGER, ispass INTEGER)");
        // Ids 1, 46 and 316 are passed and end up in the new file; 16 is unpassed and 999 is not
        // carried over, giving 3 / 15 on the menu and 2 / 3 in the opened pack.
        db.execSQL("INSERT INTO level VALUES (1, 1), (16, 0), (46, 1), (316, 1), (999, 1)");
        db.close();
        start();
        assertTrue(host.texts().contains("3 / 15"));
        assertFalse(old.exists());
        assertEquals("1,46,316", passed("fill_lines_1.db"));
        host.open(1);
        assertTrue(host.texts().contains("2 / 3"));
    }
}
