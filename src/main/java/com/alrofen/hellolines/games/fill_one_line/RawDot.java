/*
 * One dot's column and row as read from level JSON.
 */
package com.alrofen.hellolines.games.fill_one_line;

public class RawDot {
	int x;
	int y;
}
