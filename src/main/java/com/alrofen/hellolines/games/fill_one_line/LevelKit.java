/*
 * Supplies this game's level packs and level data on top of LevelScreenBase. getDefinitions lists
 * eight packs in three groups, and fillProgress counts how many of the same eight are fully
 * passed. loadLevel turns a level's stored string into LevelData, decrypting it first when it is
 * marked as encrypted. The cipher is keyed from getPrefsName.
 */
package com.alrofen.hellolines.games.fill_one_line;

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

public class LevelKit extends LevelScreenBase {

	private Json json;
	DesCipher cipher;

	/**
	 * If the cipher cannot be built, cipher stays null and every encrypted level fails to load
	 * (loadLevel returns null).
	 */
	public LevelKit() {
		try {
			cipher = new DesCipher(getPrefsName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<LevelDefinition> getDefinitions() {
		List<LevelDefinition> defs = new ArrayList<LevelDefinition>();
		// Each pack is queried by the same two numbers as in fillProgress: (0,0) and (1,0) are
		// normal, (0,1) to (2,1) are hard, and (0,2) to (2,2) are master.
		LevelDefinition d = new LevelDefinition(0, 0, GameAssets.translate("classic"), GameAssets.translate("normal") + " 01", database.getPackProgress(0, 0), 0);
		LevelDefinition d1 = new LevelDefinition(1, 0, GameAssets.translate("classic"), GameAssets.translate("normal") + " 02", database.getPackProgress(1, 0), 0);
		defs.add(d);
		defs.add(d1);
		d = new LevelDefinition(0, 1, GameAssets.translate("classic"), GameAssets.translate("hard") + " 01", database.getPackProgress(0, 1), 0);
		d1 = new LevelDefinition(1, 1, GameAssets.translate("classic"), GameAssets.translate("hard") + " 02", database.getPackProgress(1, 1), 0);
		LevelDefinition d2 = new LevelDefinition(2, 1, GameAssets.translate("classic"), GameAssets.translate("hard") + " 03", database.getPackProgress(2, 1), 0);
		defs.add(d);
		defs.add(d1);
		defs.add(d2);
		d = new LevelDefinition(0, 2, GameAssets.translate("innovation"), GameAssets.translate("master") + " 01", database.getPackProgress(0, 2), 0);
		d1 = new LevelDefinition(1, 2, GameAssets.translate("innovation"), GameAssets.translate("master") + " 02", database.getPackProgress(1, 2), 0);
		d2 = new LevelDefinition(2, 2, GameAssets.translate("innovation"), GameAssets.translate("master") + " 03", database.getPackProgress(2, 2), 0);
		defs.add(d);
		defs.add(d1);
		defs.add(d2);

		return defs;
	}

	public void fillProgress(String[] texts) {
		int progress = 0;
		if (database.isAllPassed(0, 0)) {
			progress++;
		}

		if (database.isAllPassed(1, 0)) {
			progress++;
		}

		if (database.isAllPassed(0, 1)) {
			progress++;
		}

		if (database.isAllPassed(1, 1)) {
			progress++;
		}

		if (database.isAllPassed(2, 1)) {
			progress++;
		}

		if (database.isAllPassed(0, 2)) {
			progress++;
		}
		if (database.isAllPassed(1, 2)) {
			progress++;
		}
		if (database.isAllPassed(2, 2)) {
			progress++;
		}

		// texts needs at least two slots; with three packs fully passed, the second slot reads 3 /
		// 8.
		texts[0] = database.getProgressText();
		texts[1] = progress + " / 8";
	}

	public LevelData loadLevel(LevelInfo level) {
		// The parser is created on first use and then reused. Unknown keys are ignored, so level
		// JSON may carry keys that RawData lacks.
		if (json == null) {
			json = new Json(JsonWriter.OutputType.json);
			json.setUsePrototypes(false);
			json.setIgnoreUnknownFields(true);
		}

		Gdx.app.log("FOLLevelKit", "getLevelData:" + level);
		try {
			String rawData = level.data;
			// Level data starting with ':' is stored encrypted
			if (level.data.startsWith(":")) {
				// Any failure, such as bad hex or bad JSON, lands in the catch below and the
				// method returns null.
				rawData = cipher.decryptHex(level.data.substring(1));
			}
			return LevelData.fromRawData(json.fromJson(RawData.class, rawData));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	public String getDbName() {
		return "fill_one_line.db";
	}

	@Override
	public String getPrefsName() {
		// The constructor also uses this name to key the cipher.
		return "fill_one_line";
	}

}
