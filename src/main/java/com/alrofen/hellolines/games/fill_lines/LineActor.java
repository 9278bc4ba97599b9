/*
 * Draws one board cell as a group of stacked images: a base tile, an endpoint marker, two
 * rotatable path fills and an edge highlight. They are added in that order, so later images draw
 * on top. attach binds the cell to a line and one of its dots, and the cell keeps an anchor and an
 * ordered list of linked cells. Helpers compare dot positions for adjacency and direction, and
 * check whether the linked cells reproduce the line's dots. Others recolor, rotate or show the
 * fills.
 */
package com.alrofen.hellolines.games.fill_lines;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.alrofen.hellolines.GameAssets;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个Area (fill in single box)
 */
public class LineActor extends Group {
    public Line line;
    public LineActor anchor;

    public Image baseImage;
    // dot image is shown when the dot is an end of the line
    public Image dotImage;
    // fill image fill with line color
    public Image topFill;
    public Image bottomFill;
    public Image edgeImage;

    public int x;
    public int y;
    public Dot dot;

    public Color color;
    public List<LineActor> linked;

    public LineActor(float subSize, float x, float y) {
        setSize(subSize, subSize);
        setPosition(x, y);

        // 底图
        baseImage = new Image(GameAssets.boxBg);
        baseImage.setSize(subSize, subSize);
        addActor(baseImage);

        // 焦点背景
        dotImage = new Image(GameAssets.boxPoint);
        dotImage.setSize(subSize, subSize);
        addActor(dotImage);

        // 顶部上下填充背景
        topFill = new Image(GameAssets.boxPath);
        topFill.setSize(subSize, subSize);
        // The fills rotate about their centre, so setTopFill and setBottomFill turn them in place
        // within the cell.
        topFill.setOrigin(Align.center);
        addActor(topFill);
        // The fills and the edge start hidden. The base and the marker start visible until attach
        // sets the marker's visibility.
        setTopVisible(false);

        bottomFill = new Image(GameAssets.boxPath);
        bottomFill.setSize(subSize, subSize);
        bottomFill.setOrigin(Align.center);
        addActor(bottomFill);
        setBottomVisible(false);

        // 方格线条
        edgeImage = new Image(GameAssets.boxChecked);
        edgeImage.setSize(subSize, subSize);
        addActor(edgeImage);
        setEdgeVisible(false);

        linked = new ArrayList<LineActor>();
    }

    /* 当前线是否已完成 即所有位置都填满了 */
    public boolean isFinished() {
        // A cell with no attached line is never finished.
        return line != null ? line.finish : false;
    }

    /* 连接的格子是否与线上的点一一对应 */
    public boolean isSolved() {
        // The line must be attached. The cell is solved only when the linked cells list the same
        // coordinates as the line's dots, position by position, and a length mismatch fails at
        // once. Example: dots (1,1),(1,2) with linked cells at (1,1),(1,2) pass, but the reversed
        // order fails.
        if (line.dots != null && linked != null && line.dots.size() == linked.size()) {
            int size = line.dots.size();
            for (int i = 0; i < size; i++) {
                if (!line.dots.get(i).equals(linked.get(i).dot)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void setFinished(boolean finish) {
        if (line != null) {
            line.finish = finish;
        }
    }

    public Dot getFirstDot() {
        // Follows pre links back to the head of the chain, so a dot must be attached.
        Dot dot = this.dot;
        while (dot.pre != null) {
            dot = dot.pre;
        }
        return dot;
    }

    public Dot getLastDot() {
        Dot dot = this.dot;
        while (dot.next != null) {
            dot = dot.next;
        }
        return dot;
    }

    public LineActor getFirstNeighbor() {
        // Both neighbour getters return null when nothing is linked.
        return linked.size() > 0 ? linked.get(0) : null;
    }

    public LineActor getLastNeighbor() {
        return linked.size() > 0 ? linked.get(linked.size() - 1) : null;
    }

    public Color getColor() {
        return color;
    }

    // null applies the line color without storing it
    public void setColor(Color color) {
        if (color == null) {
            topFill.setColor(line.color);
            bottomFill.setColor(line.color);
        } else {
            topFill.setColor(color);
            bottomFill.setColor(color);
            this.color = color;
        }
    }

    public boolean isLinkedWith(LineActor area) {
        return linked.contains(area);
    }

    public Color getLineColor() {
        return line.color;
    }

    public void attach(Line line, Dot dot) {
        this.line = line;
        // The marker and both fills take the line color. The marker shows only when the dot is the
        // first or last of its chain.
        dotImage.setColor(line.color);
        topFill.setColor(line.color);
        bottomFill.setColor(line.color);
        this.dot = dot;
        dotImage.setVisible(dot.isPoint());
    }

    public LineActor getAnchor() {
        return anchor;
    }

    public void setAnchor(LineActor anchor) {
        this.anchor = anchor;
    }

    public void setEdgeVisible(boolean enable) {
        edgeImage.setVisible(enable);
    }

    public void setTopVisible(boolean enable) {
        topFill.setVisible(enable);
    }

    /**
     * The angle goes to the image before the visible flag is applied.
     */
    public void setTopFill(boolean visible, int angle) {
        topFill.setRotation(angle);
        topFill.setVisible(visible);
    }

    public void setBottomVisible(boolean enable) {
        bottomFill.setVisible(enable);
    }

    public void setBottomFill(boolean visible, int angle) {
        bottomFill.setRotation(angle);
        bottomFill.setVisible(visible);
    }

    public boolean hasFill() {
        return topFill.isVisible() || bottomFill.isVisible();

    }

    public boolean isFirstDot() {
        return dot.isFirst();
    }

    public boolean isLastDot() {
        return dot.isLast();
    }

    public boolean isEndpoint() {
        return isFirstDot() || isLastDot();
    }

    public boolean isSameLine(LineActor item) {
        // Compares Line objects by identity.
        return line == item.line;
    }

    /* 是否与当前Area相连 上、下、左、右 */
    public boolean isAdjacentTo(LineActor item) {
        // A cell is never adjacent to its own dot object, and a cell without a dot is never
        // adjacent.
        if (dot == item.dot) return false;
        if (dot != null && item.dot != null) {
            return (dot.x == item.dot.x && Math.abs(dot.y - item.dot.y) == 1)
                    || (dot.y == item.dot.y && Math.abs(dot.x - item.dot.x) == 1);
        } else {
            return false;
        }
    }

    // item 相对当前位置的方向角度: 0, 90, 180, 270; 不在同一行或列时为 -1
    public int directionTo(LineActor item) {
        // Both cells need a dot. x is tested first: an item at smaller x gives 180 and at larger x
        // gives 0. With equal x, smaller y gives 90 and larger y gives 270. Example: from (2,3) to
        // (2,1) gives 90, while diagonal or identical positions give -1.
        if (item == null) return -1;
        int mx = dot.x;
        int my = dot.y;
        int ix = item.dot.x;
        int iy = item.dot.y;
        if(mx == ix || my == iy){
            if (mx > ix) {
                return 180;
            } else if (mx < ix) {
                return 0;
            } else if (my > iy) {
                return 90;
            } else if (my < iy) {
                return 270;
            }
        }
        return -1;
    }
}
