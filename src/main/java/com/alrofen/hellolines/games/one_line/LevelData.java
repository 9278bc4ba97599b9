/*
 * Holds a level's lines and the distinct dots they use, filled in order by LevelKit.fillLevelData.
 */
package com.alrofen.hellolines.games.one_line;

import java.util.ArrayList;
import java.util.List;

public class LevelData {
    public List<Line> lines = new ArrayList<>();
    public List<Dot> dots = new ArrayList<>();

    public void addLine(Line line) {
        lines.add(line);
    }

    public void addDot(Dot dot) {
        dots.add(dot);
    }
}
