package com.alrofen.hellolines.games.one_line;

/**
 * start and end are shared Dot instances, repeat is at least 1 after loading, and angle is set
 * only for locked lines.
 */
public class Line {

    public int id;
    // swipe from start to end
    public Dot start;
    public Dot end;

    // connected by the player
    public boolean finished;

    //can only be connected from start to end
    public boolean lock;

    //connected times to complete the line
    public int repeat;

    // angle for arrow display
    public float angle;


    public Line(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Line{" +
                "id=" + id +
                ", start=" + start +
                ", end=" + end +
                ", lock=" + lock +
                ", repeat=" + repeat +
                ", finish=" + finished +
                '}';
    }
}
