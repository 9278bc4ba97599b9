/*
 * Supplies the one-line puzzle's level packs and builds playable levels from stored data.
 * getDefinitions and fillStats read pass progress from the inherited database for six fixed pack
 * pairs. loadLevel parses a LevelInfo's dot and line JSON into raw records. fillLevelData then
 * resolves each line's endpoint ids to shared Dot objects, converts their coordinates into the
 * board's space and computes arrow angles for one-way lines. The Json parser is built on the first
 * load and reused after that.
 */
package com.alrofen.hellolines.games.one_line;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.Json;
import com.alrofen.hellolines.DesCipher;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.games.LevelDefinition;
import com.alrofen.hellolines.games.LevelInfo;
import com.alrofen.hellolines.games.LevelScreenBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LevelKit extends LevelScreenBase {

    // json parser, created lazily
    private Json json;

    /**
     * Read only by loadLevel, for dotsData that begins with ':'. It is null if the constructor
     * failed.
     */
    DesCipher cipher;


    /**
     * If construction throws, cipher stays null, and any level whose dotsData starts with ':' then
     * fails to load and yields null.
     */
    public LevelKit() {
        try {
            // Built from the value getPrefsName returns, which is "one_line" here.
            cipher = new DesCipher(
                    getPrefsName()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<LevelDefinition> getDefinitions() {
        // Each entry's first two arguments match the pair passed to getPackProgress. fillStats counts
        // the same six pairs.
        List<LevelDefinition> list = new ArrayList<>(6);

        // The arguments pair as (0, 0) and (1, 0) for normal, (0, 1) and (1, 1) for hard, and (0,
        // 2) and (1, 2) for master. Labels go through GameAssets.translate on every call.
        LevelDefinition level011 = new LevelDefinition(0, 0,
                GameAssets.translate("classic"), GameAssets.translate("normal") + " 01",
                database.getPackProgress(0, 0), 0
        );
        LevelDefinition level012 = new LevelDefinition(1, 0,
                GameAssets.translate("classic"), GameAssets.translate("normal") + " 02",
                database.getPackProgress(1, 0), 0
        );
        list.add(level011);
        list.add(level012);

        LevelDefinition level021 = new LevelDefinition(0, 1,
                GameAssets.translate("classic"), GameAssets.translate("hard") + " 01",
                database.getPackProgress(0, 1), 0
        );
        LevelDefinition level022 = new LevelDefinition(1, 1,
                GameAssets.translate("classic"), GameAssets.translate("hard") + " 02",
                database.getPackProgress(1, 1), 0
        );
        list.add(level021);
        list.add(level022);

        LevelDefinition level031 = new LevelDefinition(0, 2,
                GameAssets.translate("innovation"), GameAssets.translate("master") + " 01",
                database.getPackProgress(0, 2), 0
        );
        LevelDefinition level032 = new LevelDefinition(1, 2,
                GameAssets.translate("innovation"), GameAssets.translate("master") + " 02",
                database.getPackProgress(1, 2), 0
        );
        list.add(level031);
        list.add(level032);

        return list;
    }

    /**
     * stats needs at least two slots. The total of 6 is fixed and must track getDefinitions.
     */
    public void fillStats(String[] stats) {
        int passed = 0;
        // Each pack counts once when database.isAllPassed reports it complete, so passed ranges
        // from 0 to 6; for example, four completed packs give "4 / 6".
        passed += database.isAllPassed(0, 0) ? 1 : 0;
        passed += database.isAllPassed(1, 0) ? 1 : 0;
        passed += database.isAllPassed(0, 1) ? 1 : 0;
        passed += database.isAllPassed(1, 1) ? 1 : 0;
        passed += database.isAllPassed(0, 2) ? 1 : 0;
        passed += database.isAllPassed(1, 2) ? 1 : 0;

        stats[0] = database.getProgressText();
        stats[1] = passed + " / 6";
    }

    @Override
    public boolean usesHint() {
        return true;
    }

    @Override
    public String getDbName() {
        return "one_line.db";
    }

    @Override
    public String getPrefsName() {
        return "one_line";
    }

    /**
     * dotsData prefixed with ':' is hex text decrypted by cipher, while linesData is always read as
     * plain JSON. Returns null when no line was built, including when parsing fails first.
     */
    public LevelData loadLevel(LevelInfo info) {
        // With prototypes off and unknown fields ignored, extra keys in level JSON are skipped
        // instead of failing the parse.
        if (json == null) {
            json = new Json(JsonWriter.OutputType.json);
            json.setUsePrototypes(false);
            json.setIgnoreUnknownFields(true);
        }
        Gdx.app.log("OLLevelKit", "getLevelData:" + info);
        LevelData data = new LevelData();
        try {
            String dotsJson = info.dotsData;
            if (info.dotsData.startsWith(":")) {
                dotsJson = cipher.decryptHex(info.dotsData.substring(1));
            }

            // Both texts must be JSON arrays of objects whose fields match RawDot and RawLine;
            // decrypted dots text must have the same form.
            Array<RawDot> rawDots = json.fromJson(
                    Array.class,
                    RawDot.class, dotsJson);
            Array<RawLine> lines = json.fromJson(
                    Array.class,
                    RawLine.class, info.linesData);
            fillLevelData(rawDots, lines, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data.lines.size() <= 0) {
            return null;
        }
        return data;
    }

    private void fillLevelData(Array<RawDot> rawDots,
                              Array<RawLine> rawLines,
                              LevelData data) {
        // Maps each dot id to the Dot already created, so every line that touches the same id gets
        // the same object. LineBoard compares dots with ==, so this sharing is what lets lines
        // connect.
        Map<String, Dot> dotMap = new HashMap<>();
        for (RawLine rawLine : rawLines) {
            RawDot p1 = findDot(rawDots, rawLine.start);
            RawDot p2 = findDot(rawDots, rawLine.end);
            // A line that names an id absent from rawDots is dropped, and its dots are added only
            // if another line uses them.
            if (p1 == null || p2 == null) {
                continue;
            }
            Line line = new Line(rawLine.id);
            data.addLine(line);

            // Values of 1 or less, including 0 and negatives, become 1; a repeat of 3 stays 3.
            line.repeat = rawLine.repeat <= 1 ? 1 : rawLine.repeat;
            line.lock = rawLine.lock;

            line.start = dotMap.get(p1.id);
            if (line.start == null) {
                // Raw coordinates are scaled by 1.7 and y is flipped against 1275, the board
                // height: raw (100, 50) becomes (170, 1190). A dot is converted only on its first
                // appearance.
                line.start = new Dot(p1.id, p1.x * 1.7f,
                        1275 - p1.y * 1.7f);
                dotMap.put(line.start.id, line.start);
                data.addDot(line.start);
            }

            line.end = dotMap.get(p2.id);
            if (line.end == null) {
                line.end = new Dot(p2.id, p2.x * 1.7f,
                        1275 - p2.y * 1.7f);
                dotMap.put(line.end.id, line.end);
                data.addDot(line.end);
            }

            // The angle uses the converted coordinates, so it is measured in the board's flipped,
            // y-up space.
            if (rawLine.lock) {
                // compute angle for arrow
                line.angle = angleDegrees(
                        line.start.x,
                        line.start.y,
                        line.end.x,
                        line.end.y
                );
            }

            Gdx.app.log("OLLevelKit", "line:" + line);
        }
    }

    /**
     * Calculates the angle in degrees from (x1,y1) to (x2,y2),
     * with 0° meaning east (→) and counter-clockwise is positive.
     *
     * @return angle in degrees: +ve is counter-clockwise, -ve is clockwise
     */
    private float angleDegrees(float x1, float y1, float x2, float y2) {
        // From (0, 0) to (0, 10), atan2 gives pi/2 and the method returns 90. From (10, 0) to (0,
        // 0) it returns 180.
        double dx = x2 - x1;
        double dy = y2 - y1;

        double radAngle = Math.atan2(dy, dx);

        return (float) (radAngle * 180.0 / Math.PI);
    }


    /**
     * A linear scan that returns the first raw dot whose id equals the requested id, or null. With
     * duplicate ids, the earliest entry wins.
     */
    private RawDot findDot(Array<RawDot> rawDots, String id) {
        for (RawDot dot : rawDots) {
            if (id.equals(dot.id)) {
                return dot;
            }
        }
        return null;
    }
}
