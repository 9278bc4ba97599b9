/*
 * Holds one colored line: its ordered dots and whether it is marked finished.
 */
package com.alrofen.hellolines.games.fill_lines;

import com.badlogic.gdx.graphics.Color;
import java.util.ArrayList;
import java.util.List;

public class Line {
    public Color color = Color.BLACK;
    public boolean finish;
    public List<Dot> dots = new ArrayList<Dot>();

}
