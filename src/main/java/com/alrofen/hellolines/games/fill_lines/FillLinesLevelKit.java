/*
 * Supplies the fill-lines game's level data. It names its storage and builds the five pack
 * definitions shown in the level list. It reports how many packs are fully passed and turns a
 * stored level string into a LevelData. Level strings that start with a colon are hex ciphertext.
 * They are decrypted with a cipher built from the prefs name before LevelData.parse reads them.
 */
package com.alrofen.hellolines.games.fill_lines;

import com.badlogic.gdx.Gdx;
import com.alrofen.hellolines.DesCipher;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.games.LevelDefinition;
import com.alrofen.hellolines.games.LevelInfo;
import com.alrofen.hellolines.games.LevelScreenBase;

import java.util.ArrayList;
import java.util.List;

public class FillLinesLevelKit extends LevelScreenBase {
    DesCipher cipher;

    public FillLinesLevelKit() {
        // If building the cipher throws, the trace is printed and cipher stays null.
        try {
            cipher = new DesCipher(getPrefsName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getOldDbName() {
        return "fill_lines.db";
    }

    @Override
    public String getDbName() {
        return "fill_lines_1.db";
    }

    @Override
    public List<LevelDefinition> getDefinitions() {
        // Each definition's first two arguments are the same pairs that fillStatus counts: (0,0),
        // (0,1), (1,1), (0,2) and (1,2).
        List<LevelDefinition> defs = new ArrayList<LevelDefinition>();
        LevelDefinition def = new LevelDefinition(0, 0, "4x4 - 9x9", GameAssets.translate("normal"), database.getPackProgress(0, 0), 0);
        defs.add(def);

        def = new LevelDefinition(0, 1, "5x5 - 9x9", GameAssets.translate("hard"), database.getPackProgress(0, 1), 0);
        LevelDefinition def2 = new LevelDefinition(1, 1, "8x8", GameAssets.translate("hard"), database.getPackProgress(1, 1), 0);
        defs.add(def);
        defs.add(def2);

        def = new LevelDefinition(0, 2, "9x9", GameAssets.translate("master"), database.getPackProgress(0, 2), 0);
        def2 = new LevelDefinition(1, 2, "10x10 - 14x14", GameAssets.translate("master"), database.getPackProgress(1, 2), 0);
        defs.add(def);
        defs.add(def2);
        return defs;
    }

    public void fillStatus(String[] status) {
        // status must hold at least two slots. With three of the five packs fully passed,
        // status[1] becomes "3 / 5".
        int count = 0;
        count += database.isAllPassed(0, 0) ? 1 : 0;
        count += database.isAllPassed(0, 1) ? 1 : 0;
        count += database.isAllPassed(1, 1) ? 1 : 0;
        count += database.isAllPassed(0, 2) ? 1 : 0;
        count += database.isAllPassed(1, 2) ? 1 : 0;
        status[0] = database.getProgressText();
        status[1] = count + " / 5";
    }

    public LevelData loadLevelData(LevelInfo info) {
        Gdx.app.log("FLLevelKit", "getLevelData:" + info);
        try {
            String rawData = info.data;
            // Only the text after the leading colon is decrypted, and unprefixed data is parsed as
            // it is. Any exception from decrypting or parsing is printed and null is returned,
            // which startLevel logs as an error.
            if (info.data.startsWith(":")) {
                rawData = cipher.decryptHex(info.data.substring(1));
            }
            return LevelData.parse(rawData, info.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getPrefsName() {
        return "fill_lines";
    }

}
