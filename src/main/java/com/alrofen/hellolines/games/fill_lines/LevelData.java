/*
 * Turns a level string into lines of linked dots and works out the grid size from the level id.
 * Each line takes the next color from a fixed palette in order. Its dots are chained through pre
 * and next, so the chain's two ends mark the line's endpoints.
 */
package com.alrofen.hellolines.games.fill_lines;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class LevelData {
    private static final String TAG = "LevelData";
    int column;
    public List<Line> lines = new ArrayList<Line>(); // shape lines

    // colors of the lines
    public static Color[] colors = new Color[]{
            Color.valueOf("#65e282"),
            Color.valueOf("#f19637"),
            Color.valueOf("#eb3a4b"),
            Color.valueOf("#f6c544"),
            Color.valueOf("#435df5"),
            Color.valueOf("#b62c62"),
            Color.valueOf("#65e2fb"),
            Color.valueOf("#fce94e"),
            Color.valueOf("#8bb1f9"),
            Color.valueOf("#bae749"),
            Color.RED,
            Color.GREEN,
            Color.BLACK
    };

    // rawLevel 格式 如 0304:0305|0102:0103, 线之间用|分隔, 线上的点用:分隔, 每个点4位; 每条线颜色不同
    public static LevelData parse(String rawLevel, int id) {
        Gdx.app.log(TAG, "parse, rawLevel:" + rawLevel + ", id:" + id);
        LevelData data = new LevelData();
        data.column = getColumn(id);

        // 将不同颜色的线分开
        String[] lines = rawLevel.split("\\|");

        int index = 0;
        for (String s : lines) {
            Line line = new Line();
            // Colors are taken by line position. A level with more than 13 lines would index past
            // the palette and throw, which loadLevelData turns into null.
            line.color =  colors[index++];
            // 每个线上的点
            String[] linePoints = s.split(":");
            Dot last = null;
            // Dots are linked in the order written, so the first and last entries become the
            // endpoints.
            for (int i = 0; i < linePoints.length; i++) {
                Dot dot = Dot.parse(linePoints, i, data.column);
                Gdx.app.log("Alrofen", "dot:"+ dot);
                if (last != null) {
                    dot.pre = last;
                    last.next = dot;
                }
                line.dots.add(dot);
                last = dot;
            }
            data.lines.add(line);
        }
        return data;
    }

    public static int getColumn(int id) {
        // The id is made zero-based first. The over-614 test must come before the over-164 test,
        // since both match large ids. Examples: id 1 gives 4, id 46 gives 6, id 166 gives 5, id
        // 316 gives 8, id 466 gives 9 and id 646 gives 11.
        --id;
        int column;
        if (id > 314 && id < 465) {
            column = 8;
        } else if (id > 464 && id < 615) {
            column = 9;
        } else if (id > 614) {
            column = 10 + ((id - 615) / 30);
        }else if (id > 164) {
            column = 5 + ((id - 165) / 30);
        } else {
            column = id < 15 ? 4 : 5 + ((id - 15) / 30);
        }
        return column;
    }
}
