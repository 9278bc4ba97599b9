/*
 * Static unlock state for entries identified by mode, pack index and level index. State is kept in
 * one libGDX Preferences store under keys of the form mode_pack_level. isSolved asks a
 * mode-specific level kit whether the entry's first level is passed, then falls back to the stored
 * flag with a per-mode default. unlockNext writes one or more flags for an entry and flushes them.
 * getUnlockInfo supplies the gem cost and translated title and description shown before buying.
 * isSolved opens the store, so it must run before unlockNext writes to it.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.games.cross_not.CrossNotLevelKit;
import com.alrofen.hellolines.games.fill_lines.FillLinesLevelKit;

import java.util.ArrayList;
import java.util.List;

public class PuzzleUnlockManager {

    public static class UnlockInfo {
        /**
         * Gem price, package-private and read by PackPickerView in the same package.
         */
        int cost;
        public String title;
        public String description;

        public UnlockInfo(int cost, String title, String description) {
            this.cost = cost;
            this.title = title;
            this.description = description;
        }
    }

    /**
     * Opened lazily by ensureDb and shared by all methods.
     */
    private static Preferences lockDb;

    /**
     * synchronized stops two callers from opening the store twice; Gdx.app must already exist at
     * the first call.
     */
    public static synchronized void ensureDb() {
        if (lockDb == null) {
            lockDb = Gdx.app.getPreferences("_pkg_lock_db_");
        }
    }

    /**
     * Each branch builds a new level kit, loads it with the level index first and the pack index
     * second, queries it, then closes it. Example: mode 1, pack 0, level 0 with nothing passed and
     * no stored flag returns true through isOrigin.
     */
    public static boolean isSolved(int mode, int packIndex, int levelIndex) {
        ensureDb();

        String key = mode + "_" + packIndex + "_" + levelIndex;
        // the kit's own state wins; otherwise the stored unlock flag (with a per-mode default) decides
        boolean result;
        switch (mode) {
            case 0: {
                CrossNotLevelKit kit1 = new CrossNotLevelKit();
                kit1.loadLevels(levelIndex, packIndex);
                result = kit1.isFirstLevelPassed();
                if (!result) {
                    result = lockDb.getBoolean(key, isNotCross(packIndex, levelIndex));
                }
                kit1.closeDatabase();
                break;
            }
            case 1: {
                com.alrofen.hellolines.games.one_line.LevelKit kit2 = new com.alrofen.hellolines.games.one_line.LevelKit();
                kit2.loadLevels(levelIndex, packIndex);
                result = kit2.isFirstLevelPassed();
                if (!result) {
                    result = lockDb.getBoolean(key, isOrigin(packIndex, levelIndex));
                }
                kit2.closeDatabase();
                break;
            }
            case 3: {
                com.alrofen.hellolines.games.fill_one_line.LevelKit kit4 = new com.alrofen.hellolines.games.fill_one_line.LevelKit();
                kit4.loadLevels(levelIndex, packIndex);
                result = kit4.isFirstLevelPassed();
                if (!result) {
                    result = lockDb.getBoolean(key, isOriginFill(packIndex, levelIndex));
                }
                kit4.closeDatabase();
                break;
            }
            case 4: {
                FillLinesLevelKit kit3 = new FillLinesLevelKit();
                kit3.loadLevels(levelIndex, packIndex);
                kit3.closeDatabase();
                result = kit3.isFirstLevelPassed();
                if (!result) {
                    result = lockDb.getBoolean(key, isFirstMode(packIndex, levelIndex));
                }
                kit3.closeDatabase();
                break;
            }
            // Modes other than 0, 1, 3 and 4 are never reported as solved.
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Returns false without writing when the entry is already solved or the mode has no key list.
     * Otherwise it writes every key as true and flushes them to storage. It relies on the isSolved
     * call having opened the store. Example: mode 1, pack 1 writes 1_0_1, 1_1_0 and 1_1_1, so
     * three entries unlock at once.
     */
    public static boolean unlockNext(int mode, int packIndex, int levelIndex) {
        if (isSolved(mode, packIndex, levelIndex)) return false;

        List<String> unlockKey = null;
        switch (mode) {
            case 0:
                unlockKey = singleUnlockKeys(packIndex, levelIndex);
                break;
            case 1:
                unlockKey = unlockKeysForPack2(packIndex, levelIndex);
                break;
            case 3:
                unlockKey = unlockKeysForPack3(packIndex, levelIndex);
                break;
            case 4:
                unlockKey = unlockKeysForPack1(packIndex, levelIndex);
                break;
        }
        if (unlockKey != null) {
            for (String key : unlockKey) {
                // The mode prefix makes these keys match the ones isSolved reads.
                key = mode + "_" + key;
                lockDb.putBoolean(key, true);
            }
            lockDb.flush();
            return true;
        }
        return false;
    }

    /**
     * Unknown modes get cost 0 with empty text; for the four known modes, the result comes from
     * the matching helper.
     */
    public static UnlockInfo getUnlockInfo(int mode, int packIndex, int levelIndex) {
        UnlockInfo info = new UnlockInfo(0, "", "");
        switch (mode) {
            case 0:
                info = masterUnlockInfo(packIndex, levelIndex);
                break;
            case 1:
                info = hardUnlockInfo(packIndex, levelIndex);
                break;
            case 3:
                info = normalUnlockInfo(packIndex, levelIndex);
                break;
            case 4:
                info = expertUnlockInfo(packIndex, levelIndex);
                break;
        }
        return info;
    }

    /**
     * Mode 0 uses the same cost and text for every pack and level.
     */
    private static UnlockInfo masterUnlockInfo(int packIndex, int level) {
        return  new UnlockInfo(150, GameAssets.translate("master"),
                String.format(GameAssets.translate("unlock_puzzles"), 100));
    }

    /**
     * Packs other than 1 and 2 get cost 0 with "?" text.
     */
    private static UnlockInfo expertUnlockInfo(int packIndex, int level) {
        UnlockInfo info = new UnlockInfo(0, "?", "??");
        switch (packIndex) {
            case 1:
                info = new UnlockInfo(100, GameAssets.translate("hard"),
                            String.format(GameAssets.translate("unlock_puzzles"), 300));
                break;
            case 2:
                info = new UnlockInfo(100, GameAssets.translate("master"),
                        String.format(GameAssets.translate("unlock_puzzles"), 150));
                break;
        }
        return info;
    }

    private static UnlockInfo hardUnlockInfo(int packIndex, int level) {
        UnlockInfo info = new UnlockInfo(0, "?", "??");
        switch (packIndex) {
            case 0:
            case 1:
                info = new UnlockInfo(100, GameAssets.translate("normal") + " & " +GameAssets.translate("hard"),
                            String.format(GameAssets.translate("unlock_puzzles"), 390));
                break;
            case 2:
                info = new UnlockInfo(150, GameAssets.translate("master"),
                        String.format(GameAssets.translate("unlock_puzzles"), 130));
                break;
        }
        return info;
    }

    private static UnlockInfo normalUnlockInfo(int packIndex, int levelIndex) {
        UnlockInfo info = new UnlockInfo(0, "?", "??");
        switch (packIndex) {
            case 0:
            case 1:
                info = new UnlockInfo(100, GameAssets.translate("normal") + " & " +GameAssets.translate("hard"),
                            String.format(GameAssets.translate("unlock_puzzles"), 400));
                break;
            case 2:
                info = new UnlockInfo(150, GameAssets.translate("master"),
                        String.format(GameAssets.translate("unlock_puzzles"), 100));
                break;
        }
        return info;
    }

    /**
     * Mode 0 unlocks exactly the chosen entry.
     */
    private static List<String> singleUnlockKeys(int packIndex, int levelIndex) {
        List<String> keys = new ArrayList<String>();
        keys.add(packIndex + "_" + levelIndex);
        return keys;
    }

    /**
     * Pack 1 unlocks levels 0 and 1 together, whatever levelIndex was chosen; every other pack
     * unlocks only the chosen entry.
     */
    private static List<String> unlockKeysForPack1(int packIndex, int levelIndex) {
        List<String> keys = new ArrayList<String>();
        switch (packIndex) {
            case 1:
                keys.add("1_0");
                keys.add("1_1");
                break;
            case 2:
                keys.add(packIndex + "_" + levelIndex);
                break;
            default:
                keys.add(packIndex + "_" + levelIndex);
                break;
        }
        return keys;
    }

    /**
     * Packs 0 and 1 share one list, so buying from either unlocks 0_1, 1_0 and 1_1; other packs
     * unlock only the chosen entry.
     */
    private static List<String> unlockKeysForPack2(int packIndex, int levelIndex) {
        List<String> keys = new ArrayList<String>();
        switch (packIndex) {
            case 0:
            case 1:
                keys.add("0_1");
                keys.add("1_0");
                keys.add("1_1");
                break;
            case 2:
                keys.add(packIndex + "_" + levelIndex);
                break;
            default:
                keys.add(packIndex + "_" + levelIndex);
                break;
        }
        return keys;
    }

    /**
     * Same as the previous list, with 1_2 added.
     */
    private static List<String> unlockKeysForPack3(int packIndex, int levelIndex) {
        List<String> keys = new ArrayList<String>();
        switch (packIndex) {
            case 0:
            case 1:
                keys.add("0_1");
                keys.add("1_0");
                keys.add("1_1");
                keys.add("1_2");
                break;
            case 2:
                keys.add(packIndex + "_" + levelIndex);
                break;
            default:
                keys.add(packIndex + "_" + levelIndex);
                break;
        }
        return keys;
    }

    /**
     * Default for mode 0: every pack except 2 starts unlocked.
     */
    private static boolean isNotCross(int packIndex, int levelIndex) {
        if (packIndex == 2) {
            return false;
        }
        return true;
    }

    /**
     * Default for mode 4: only pack 0 starts unlocked.
     */
    private static boolean isFirstMode(int packIndex, int levelIndex) {
        if (packIndex == 0) {
            return true;
        }
        return false;
    }

    /**
     * Default for mode 1: only pack 0, level 0 starts unlocked.
     */
    private static boolean isOrigin(int packIndex, int levelIndex) {
        if (packIndex == 0 && levelIndex == 0) {
            return true;
        }
        return false;
    }

    /**
     * Default for mode 3, with the same rule as mode 1.
     */
    private static boolean isOriginFill(int packIndex, int levelIndex) {
        if (packIndex == 0 && levelIndex == 0) {
            return true;
        }
        return false;
    }

}
