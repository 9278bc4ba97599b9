/*
 * Supplies the cross-not level packs: it lists seven pack definitions, counts how many of those
 * packs are fully passed, and turns a level's stored text into LevelData. Level text is JSON,
 * either plain or, when prefixed with ':', hex that a DesCipher built from getPrefsName() decrypts
 * first.
 */
package com.alrofen.hellolines.games.cross_not;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.alrofen.hellolines.DesCipher;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.games.LevelDefinition;
import com.alrofen.hellolines.games.LevelInfo;
import com.alrofen.hellolines.games.LevelScreenBase;

import java.util.ArrayList;
import java.util.List;

public class CrossNotLevelKit extends LevelScreenBase {

	private Json json;

	/**
	 * If the cipher cannot be built, cipher stays null, and encrypted levels then make parseLevel
	 * return null.
	 */
	public CrossNotLevelKit() {
		try {
			cipher = new DesCipher(getPrefsName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<LevelDefinition> getDefinitions() {
		List<LevelDefinition> definitions = new ArrayList<LevelDefinition>();
		LevelDefinition level;
		
		level = new LevelDefinition(0, 0, GameAssets.translate("innovation"), GameAssets.translate("normal") + " 01", database.getPackProgress(0, 0), 0);
		LevelDefinition level2 = new LevelDefinition(1, 0, GameAssets.translate("innovation"), GameAssets.translate("normal") + " 02", database.getPackProgress(1, 0), 0);
		LevelDefinition level3 = new LevelDefinition(2, 0, GameAssets.translate("innovation"), GameAssets.translate("normal") + " 03", database.getPackProgress(2, 0), 0);
		definitions.add(level);
		definitions.add(level2);
		definitions.add(level3);

		level = new LevelDefinition(0, 1, GameAssets.translate("classic"), GameAssets.translate("hard") + " 01", database.getPackProgress(0, 1), 0);
		level2 = new LevelDefinition(1, 1, GameAssets.translate("classic"), GameAssets.translate("hard") + " 02", database.getPackProgress(1, 1), 0);
		definitions.add(level);
		definitions.add(level2);

		level = new LevelDefinition(0, 2, GameAssets.translate("fixed_point"), GameAssets.translate("master") + " 01", database.getPackProgress(0, 2), 0);
		level2 = new LevelDefinition(1, 2, GameAssets.translate("fixed_point"), GameAssets.translate("master") + " 02", database.getPackProgress(1, 2), 0);
		definitions.add(level);
		definitions.add(level2);

		return definitions;
	}
	
	/**
	 * summary needs two slots: slot 0 gets the progress text, slot 1 the fully passed packs over a
	 * fixed 7, such as "3 / 7"; adding a pack means changing both the checks and the 7.
	 */
	public void fillSummary(String[] summary) {
		int passedCount = 0;
		if (database.isAllPassed(0, 0)) passedCount++;
		if (database.isAllPassed(1, 0)) passedCount++;
		if (database.isAllPassed(2, 0)) passedCount++;
		if (database.isAllPassed(0, 1)) passedCount++;
		if (database.isAllPassed(1, 1)) passedCount++;
		if (database.isAllPassed(0, 2)) passedCount++;
		if (database.isAllPassed(1, 2)) passedCount++;
		summary[0] = database.getProgressText();
		summary[1] = passedCount + " / 7";
	}
	
	DesCipher cipher;
	
	public LevelData parseLevel(LevelInfo level) {
		// The Json reader is built on first use and reused; unknown JSON keys are skipped rather
		// than failing.
		if (json == null) {
			json = new Json(JsonWriter.OutputType.json);
			json.setUsePrototypes(false);
			json.setIgnoreUnknownFields(true);
		}
		Gdx.app.log("CNLevelKit", "getLevelData:" + level);
		
		String levelData = null;
		try {
			levelData = level.data;
			// A leading ':' marks encrypted text: it is dropped and the rest is hex-decrypted. Any
			// failure, such as null data, a null cipher or bad JSON, is printed and gives null.
			if (level.data.startsWith(":")) {
				levelData = cipher.decryptHex(level.data.substring(1));
			}
			
			return json.fromJson(LevelData.class, levelData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getDbName() {
		return "cross_not.db";
	}
	
	/**
	 * The prefs name also builds the cipher, so changing it changes how encrypted levels decrypt.
	 */
	@Override
	public String getPrefsName() {
		return "cross_not";
	}
}
