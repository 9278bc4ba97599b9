/*
 * Holds one level's dots and the lines joining them, places dots on screen from the level's
 * ratios, and counts how many pairs of lines cross. load must run first: it supplies the dot and
 * line lists that every other method reads and rebuilds dotsById, which resolves line endpoint
 * ids. selectedIndex is a position in the dots list, set from outside. moveSelected and shift
 * change positions in place, and updateCrossings then refreshes each line's cross count.
 */
package com.alrofen.hellolines.games.cross_not;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class Board {
    public int selectedIndex;

    public List<Line> lines;
    public List<Dot> dots;
    public HashMap<Integer, Dot> dotsById;

    // original x, y
    private float originX;
    private float originY;
    private float width;
    private float height;

    private Random random;

    public Board(float originX, float originY, float width, float height){
        this.originX = originX;
        this.originY = originY;
        this.width = width;
        this.height = height;


        dotsById = new HashMap<>();
        selectedIndex = -1;

        random = new Random();
    }


    // does [p1,p2] intersect [p3,p4]
    public boolean segmentsCross(Dot p1, Dot p2, Dot p3, Dot p4) {
        // ua/denom is the position of the meeting point along p1→p2 and ub/denom along p3→p4, and
        // both must lie in [0,1], so touching endpoints also count. Example: p1=(0,0), p2=(2,2),
        // p3=(0,2), p4=(2,0) give denom −8, ua −4 and ub −4, both fractions 0.5, so true.
        // Overlapping collinear segments also give denom 0 and count as not crossing.
        float dy13 = p1.y - p3.y;
        float dx13 = p1.x - p3.x;
        float dx21 = p2.x - p1.x;
        float dy21 = p2.y - p1.y;
        float denom = (p4.y - p3.y) * dx21 - (p4.x - p3.x) * dy21;
        if (denom == 0.0f) {
            return false; // Lines are parallel.
        }
        float ua = (p4.x - p3.x) * dy13 - (p4.y - p3.y) * dx13;
        float ub = dy13 * dx21 - dx13 * dy21;
        if (Math.abs(ua) > Math.abs(denom) || (ua * denom < 0.0f)
                || Math.abs(ub) > Math.abs(denom) || (ub * denom < 0.0f)) {
            return false;
        }

        // Lines intersect at this point.
        return true;
    }

    /**
     * Tests each unordered pair once (j starts after i), so n lines take n(n−1)/2 tests. The
     * return value is the number of crossing pairs, which is half the sum of the per-line counts.
     */
    public int updateCrossings(){
        for (Line line : lines) {
            line.cross = 0;
        }
        int crossing = 0;

        int size = lines.size();
        for (int i=0; i<size-1; i++){
            for (int j=i+1; j<size; j++){
                Line line1 = lines.get(i);
                Line line2 = lines.get(j);

                // 相订的线,不检查cross
                if (line1.start == line2.start ||line1.start == line2.end || line1.end == line2.start || line1.end == line2.end){
                    continue;
                }
                // 线不相订,检查cross
                if (segmentsCross(dotsById.get(line1.start), dotsById.get(line1.end),
                        dotsById.get(line2.start), dotsById.get(line2.end))) {

                    crossing ++;
                    line1.cross += 1;
                    line2.cross += 1;
                }

            }
        }

        return crossing;
    }

    public void moveSelected(int x, int y) {
        // -1, the no-selection value, falls through and changes nothing.
        if (selectedIndex >= 0 && selectedIndex < dots.size()){
            Dot dot = dots.get(selectedIndex);
            dot.x = x;
            dot.y = y;
        }
    }

    public Dot getDot(int id){
        return dotsById.get(id);
    }

    public void load(LevelData levelData) {
        dotsById.clear();
        this.dots = levelData.dots;
        this.lines = levelData.lines;

        // y is flipped, so yratio 1 lands on originY and 0 on originY + height; for example,
        // originY 100, height 1000 and yratio 0.25 give 850. A duplicate id leaves the later dot
        // in dotsById.
        if (levelData.random == 0){
            for (Dot dot : dots){
                dot.x = (int) (originX + dot.xratio * width);
                dot.y = (int) (originY + (1-dot.yratio) * height);

                dot.orgX = dot.x;
                dot.orgY = dot.y;
                dotsById.put(dot.id, dot);
            }
        }else{
            for (Dot dot : dots){
                if (dot.fixed == 1){
                    dot.x = (int) (originX + dot.xratio * width);
                    dot.y = (int) (originY + (1-dot.yratio) * height);
                }else{
                    // Each axis lands in [origin, origin + size); nextInt throws if the width or
                    // height truncates to zero or less.
                    dot.x = (int) (originX + random.nextInt((int)width));
                    dot.y = (int) (originY + random.nextInt((int)height));
                }

                dot.orgX = dot.x;
                dot.orgY = dot.y;
                dotsById.put(dot.id, dot);
            }
        }

        for (Line line : lines) {
            line.cross = 0;
        }
        updateCrossings();
    }

    public void shift(float dx, float dy) {
        for (Dot dot : dots){
            // x and y are ints, so the compound add drops the fraction of each offset, truncating
            // toward zero.
            dot.x += dx;
            dot.y += dy;
        }
    }
}
