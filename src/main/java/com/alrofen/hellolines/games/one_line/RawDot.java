package com.alrofen.hellolines.games.one_line;

/**
 * Level-file form of a dot; LevelKit turns it into a Dot.
 */
public class RawDot {

    public String id;
    public float x;
    public float y;
}
