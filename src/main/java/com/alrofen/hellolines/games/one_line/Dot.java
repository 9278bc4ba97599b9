/*
 * A named point in board coordinates. LevelKit creates one per distinct dot id, so lines that
 * share an endpoint share one Dot instance.
 */
package com.alrofen.hellolines.games.one_line;

public class Dot {

    public String id;
    public float x;
    public float y;

    public Dot(String id, float x, float y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Dot{" +
                "id='" + id + '\'' +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
