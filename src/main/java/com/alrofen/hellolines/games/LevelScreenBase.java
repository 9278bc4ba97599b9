/*
 * Base for a level-selection screen: subclasses name a database and a preferences file, and the
 * constructor opens both. The uses* hooks tell LevelDatabase which columns to read. loadLevels or
 * reloadLevels must run before the accessors that read the cached levels list, and reloadLevels
 * uses the pack and type last saved in preferences. getLevelAt and isEndOfLevels number levels
 * from 1.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.alrofen.hellolines.HelloLinesGame;

import java.util.ArrayList;
import java.util.List;

public abstract class LevelScreenBase {
	
	protected LevelDatabase database;
	protected List<LevelInfo> levels;
	private Preferences prefs;
	
	public LevelScreenBase() {
		// The name and uses* hooks are called from this constructor, so subclass overrides run
		// before subclass fields are initialized and must not depend on them.
		database = new LevelDatabase(HelloLinesGame.platform, getDbName(), getOldDbName(), 
				usesBoard(), usesHint(), usesAr(), usesTarget());
		prefs = Gdx.app.getPreferences(getPrefsName());
	}
	
	public abstract String getDbName();
	
	public String getOldDbName() {
		return null;
	}

	public abstract String getPrefsName();
	
	public boolean usesBoard(){
		return true;
	}
	
	public boolean usesHint(){
		return false;
	}
	
	public boolean usesAr(){
		return false;
	}

	public boolean usesTarget(){
		return false;
	}

	public abstract List<LevelDefinition> getDefinitions();

	public void loadLevels(int pack, int type) {
		levels = database.queryLevels(pack, type);
	}
	
	public void reloadLevels() {
		loadLevels(getPack(), getType());
	}
	
	public boolean isFirstLevelPassed(){
		if(levels != null){
			// Requires at least one loaded level, since index 0 is read whenever the list exists.
			return levels.get(0).pass != 0;
		}
		return false;
	}
	
	public LevelInfo getNextLevel(){
		int totalCount = levels.size();
		// Returns the last level when every level is passed; needs a non-empty list.
		LevelInfo last = levels.get(totalCount - 1);
		for(LevelInfo level : levels){
			if(level.pass == 0){
				return level;
			}
		}
		return last;
	}
	
	public List<LevelCell> buildTiles(int pack, int type) {
		List<LevelCell> tiles = new ArrayList<LevelCell>();
		boolean marked = false;
		for(LevelInfo level : levels){
			LevelCell cell = new LevelCell(pack, type, level.pass, level.index);
			// the first level not yet passed is the current one
			if(!marked && level.pass == 0){
				cell.status = 3;
				marked = true;
			}
			tiles.add(cell);
		}
		return tiles;
	}

	public int getLevelCount() {
		return levels == null ? 0 : levels.size();
	}

	public void setPack(int pack) {
		prefs.putInteger("pkg", pack).flush();
	}

	public int getPack() {
		return prefs.getInteger("pkg", 0);
	}

	public void setType(int type) {
		prefs.putInteger("type", type).flush();
	}

	public int getType() {
		return prefs.getInteger("type", 0);
	}
	
	public void markPassed(LevelInfo level) {
		// Writes level.pass as held on the object, so the caller sets pass on the LevelInfo first.
		database.setPassed(level.id, level.pass);
	}
	
	public boolean isEndOfLevels(int level) {
		// level is 1-based, so this is true for the last level, e.g. 30 of 30.
		return level == levels.size();
	}
	
	public LevelInfo getLevelAt(int level) {
		// Numbers past the end clamp to the last level, e.g. 35 with 30 levels returns level 30;
		// numbers below 1 are not clamped.
		if(level > levels.size()) {
			level = levels.size();
		}
		return levels.get(level - 1);
	}
	
	public void closeDatabase() {
		database.close();
	}
}
