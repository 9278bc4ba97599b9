/*
 * Supplies the weave-one-line level packs: it lists eight pack definitions, turns a level's three
 * stored strings into a LevelLayout, and reports fixed feature flags. Each string is plain text
 * or, when pointsData starts with ':', hex that a DesCipher built from getPrefsName() decrypts.
 */
package com.alrofen.hellolines.games.weave_one_line;

import com.badlogic.gdx.Gdx;
import com.alrofen.hellolines.DesCipher;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.games.LevelDefinition;
import com.alrofen.hellolines.games.LevelInfo;
import com.alrofen.hellolines.games.LevelScreenBase;

import java.util.ArrayList;
import java.util.List;

public class WeaveLevelKit extends LevelScreenBase {

	public WeaveLevelKit() {
		// If the cipher cannot be built, the error is only printed and cipher stays null.
		// Encrypted levels then fail inside parseLevel's catch and yield null.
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
		
		level = new LevelDefinition(0, 0, GameAssets.translate("classic"), GameAssets.translate("normal") + " 01", database.getPackProgress(0, 0), 0);
		LevelDefinition level2 = new LevelDefinition(1, 0, GameAssets.translate("classic"), GameAssets.translate("normal") + " 02", database.getPackProgress(1, 0), 0);
		definitions.add(level);
		definitions.add(level2);
		
		level = new LevelDefinition(0, 1, GameAssets.translate("classic"), GameAssets.translate("hard") + " 01", database.getPackProgress(0, 1), 0);
		level2 = new LevelDefinition(1, 1, GameAssets.translate("classic"), GameAssets.translate("hard") + " 02", database.getPackProgress(1, 1), 0);
		LevelDefinition level3 = new LevelDefinition(2, 1, GameAssets.translate("classic"), GameAssets.translate("hard") + " 03", database.getPackProgress(2, 1), 0);
		definitions.add(level);
		definitions.add(level2);
		definitions.add(level3);
		
		level = new LevelDefinition(0, 2, GameAssets.translate("innovation"), GameAssets.translate("master") + " 01", database.getPackProgress(0, 2), 0);
		level2 = new LevelDefinition(1, 2, GameAssets.translate("innovation"), GameAssets.translate("master") + " 02", database.getPackProgress(1, 2), 0);
		level3 = new LevelDefinition(2, 2, GameAssets.translate("innovation"), GameAssets.translate("master") + " 03", database.getPackProgress(2, 2), 0);
		definitions.add(level);
		definitions.add(level2);
		definitions.add(level3);

		return definitions;
	}
	
	/**
	 * Assigned only in the constructor and read only by parseLevel.
	 */
	DesCipher cipher;
	
	public LevelLayout parseLevel(LevelInfo level) {
		Gdx.app.log("WOLLevelKit", "getLevelData:" + level);
		
		String points = null;
		String markers = null;
		String extraPoints = null;
		try {
			points = level.pointsData;
			markers = level.markersData;
			extraPoints = level.extraData;
			// Only pointsData is tested for ':', yet all three strings then lose their first
			// character and are decrypted, so a level's strings must be encrypted together or not
			// at all.
			if (level.pointsData.startsWith(":")) {
				points = cipher.decryptHex(level.pointsData.substring(1));
				markers = cipher.decryptHex(level.markersData.substring(1));
				extraPoints = cipher.decryptHex(level.extraData.substring(1));
			}
			// Any failure here, such as a null string or a malformed entry, is printed and gives
			// null.
			return LevelLayout.parse(points, markers, extraPoints);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String getDbName() {
		return "weave_one_line.db";
	}
	
	/**
	 * The prefs name also builds the cipher, so changing it changes how encrypted levels decrypt.
	 */
	@Override
	public String getPrefsName() {
		return "weave_one_line";
	}

	/**
	 * Constant flags: this kit reports false for usesBoard and true for the other three.
	 */
	@Override
	public boolean usesBoard() {
		return false;
	}

	@Override
	public boolean usesHint() {
		return true;
	}

	@Override
	public boolean usesAr() {
		return true;
	}
	
	@Override
	public boolean usesTarget() {
		return true;
	}
}
