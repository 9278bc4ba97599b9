/*
 * Wraps a gdx-sqlite database holding a level table, and reads and updates per-level pass flags.
 * The constructor opens the database. When an old database name is given, it copies that
 * database's passed ids into the new one through setPassed, then deletes the old file. Four
 * constructor flags fix which text columns queryLevels reads, and columns not requested come back
 * as null. On failure, count queries return -1 and queryLevels returns what it read so far. close
 * drops the handle, so it should be the last call.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.sqlite.Database;
import com.badlogic.gdx.sqlite.DatabaseCursor;
import com.badlogic.gdx.sqlite.DatabaseFactory;
import com.badlogic.gdx.sqlite.SQLiteGdxException;
import com.alrofen.hellolines.GameCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LevelDatabase {

	private boolean withBoard, withHint, withAr, withTarget;
	private Database database;
	
	public LevelDatabase(GameCallback callback, String dbName, String oldDbName, 
			boolean withBoard, boolean withHint, boolean withAr, boolean withTarget) {
		Gdx.app.log("GameSqlite","init()");
		if(database != null){
			Gdx.app.log("GameSqlite","Already inited!");
			return;
		}
		
		this.withBoard = withBoard;
		this.withHint = withHint;
		this.withAr = withAr;
		this.withTarget = withTarget;
		
		// The stored name goes through callback.prepareDatabase before opening, with schema version 1.
		database = DatabaseFactory.getNewDatabase(callback.prepareDatabase(dbName), 1, null, null);
		database.setupDatabase();
		try {
			Gdx.app.log("GameSqlite","openOrCreateDatabase()");
			database.openOrCreateDatabase();
			// The upgrade runs only after the new database is open, because it writes pass flags
			// into it through setPassed.
			if(oldDbName != null) {
				upgradeFromOldDb(callback, oldDbName);
			}
		} catch (SQLiteGdxException e) {
			Gdx.app.log("GameSqlite","openOrCreateDatabase error:"+e.getMessage());
			e.printStackTrace();
		}
	}

	public void upgradeFromOldDb(GameCallback callback, String oldDbName) {
		Gdx.app.log("GameSqlite","upgradeFromOldDB start");
		try {
			// The file is located through the callback so that its existence is tested first;
			// opening a missing file would create an empty one.
			File oldDb = new File(callback.getDatabaseFilePath(oldDbName));
			if (oldDb.exists()) {
				Gdx.app.log("GameSqlite","upgradeFromOldDB ing");
				
				Database db = DatabaseFactory.getNewDatabase(callback.prepareDatabase(oldDbName), 
								1, null, null);
				db.setupDatabase();
				db.openOrCreateDatabase();
				
				// Each id marked passed in the old table is set to 1 in the new one; ids absent
				// from the new table update no rows.
				DatabaseCursor cursor = db.rawQuery("SELECT id FROM level where `ispass`=1");
				while(cursor.next()){
					int id = cursor.getInt("id");
					setPassed(id, 1);
					Gdx.app.log("GameSqlite","upgradeFromOldDB ing, id:"+id);
				}
				cursor.close();
				
				db.closeDatabase();
				// The delete runs only after every row is copied and the old database is closed,
				// so an exception part way leaves the file for a later upgrade to retry.
				oldDb.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gdx.app.log("GameSqlite","upgradeFromOldDB end");
	}

	public List<LevelInfo> queryLevels(int pkg, int type){
		List<LevelInfo> levels = new ArrayList<LevelInfo>();
		DatabaseCursor cursor = null;
		try {
			// pkg and type are ints, joined into the SQL text directly.
			cursor = database.rawQuery("SELECT * FROM level where pkg=" + pkg + " and type=" + type);
			int i = 0;
			while(cursor.next()){
				int id = cursor.getInt("id");
				int ispass = cursor.getInt("ispass");
				String board = withBoard ? cursor.getString("board") : null;
				String hint = withHint ? cursor.getString("hint") : null;
				String ar = withAr ? cursor.getString("ar") : null;
				String target = withTarget ? cursor.getString("target") : null;
				// The index counts from 1 in the order rows come back, separate from the stored
				// id; e.g. ids 41 and 42 become index 1 and 2.
				LevelInfo level = new LevelInfo(++i, id, board, hint, ar, target, ispass);
				levels.add(level);
			}
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		
		Gdx.app.log("GameSqlite","queryBoard:" + levels.size());
		return levels;
	}
	
	public boolean isAllPassed(int pkg, int type) {
		DatabaseCursor cursor = null;
		try{
			// True when no row in the pack has an ispass other than 1, so an empty pack also
			// counts as all passed; a query error gives false.
			cursor = database.rawQuery("SELECT * FROM level where pkg=" + pkg + " and type=" + type + " and ispass<>1");
			return cursor.getCount() == 0;
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
	public String getProgressText() {
		// Counts over the whole table, e.g. "12 / 60"; a failed count shows as -1.
		return countByPass(1) + " / " + countAll();
	}
	
	public String getPackProgress(int pkg, int type) {
		DatabaseCursor cursor = null;
		DatabaseCursor cursor2 = null;
		int countAll = 0;
		int countFinished = 0;
		try{
			// If a query fails, that count and any not yet run stay 0, e.g. "0 / 30".
			cursor = database.rawQuery("SELECT count(*) FROM level where pkg=" + pkg + " and type=" + type);
			if(cursor.next()) {
				countAll = cursor.getInt(0);
			}
			
			cursor2 = database.rawQuery("SELECT count(*) FROM level where pkg=" + pkg + " and type=" + type + " and ispass=1");
			if(cursor2.next()) {
				countFinished = cursor2.getInt(0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally {
			if(cursor != null) {
				cursor.close();
			}
			if(cursor2 != null) {
				cursor2.close();
			}
		}
		return countFinished + " / " + countAll;
	}
	
	public void setPassed(int id, int pass){
		try {
			// pass is written as given, so values other than 0 and 1 are stored too; errors are
			// only printed.
			database.execSQL("UPDATE level SET ispass = " + pass + " where id="+id);
		} catch (SQLiteGdxException e) {
			e.printStackTrace();
		}
	}
	
	public int countByPass(int pass) {
		DatabaseCursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT count(*) FROM level where ispass=" + pass);
			if (cursor.next()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		// Returned only when the query fails or yields no row, which sets it apart from a real
		// count of 0.
		return -1;
	}
	
	public int countAll() {
		DatabaseCursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT count(*) FROM level");
			if (cursor.next()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(cursor != null) {
				cursor.close();
			}
		}
		return -1;
	}
	
	public void close() {
		Gdx.app.log("GameSqlite","close()");
		if(database != null){
			try {
				database.closeDatabase();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Cleared even if closing threw, so a second close only logs.
		database = null;
	}
}
