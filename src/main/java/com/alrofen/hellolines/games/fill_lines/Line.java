package com.alrofen.hellolines.games.fill_lines;

import java.util.ArrayList;
import java.util.List;

/**
 * dots holds one line in parse order. finish starts false.
 */
public class Line {
    public com.badlogic.gdx.graphics.Color color = com.badlogic.gdx.graphics.Color.BLACK;
    public boolean finish;
    public List<Dot> dots = new ArrayList<Dot>();

}
