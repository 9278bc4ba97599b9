package com.alrofen.hellolines.games.fill_one_line;

import com.badlogic.gdx.f.a.b.g;
import com.alrofen.hellolines.GameAssets;

/**
 * One grid cell. A visible highlight or connector marks it as part of the path (see isFilled).
 */
public class CellActor extends com.badlogic.gdx.f.a.e {
	public g background;
	public g highlight;
	public g connectorOne;
	public g connectorTwo;
	public g connectorThree;
	public g connectorFour;

	public Dot dot;
	public int pathState = 0;
	public int pathIndex = 0;

	public CellActor(float size, float x, float y) {
		c(size, size);
		a(x, y);

		background = new g(GameAssets.fillDot);
		background.c(size, size);
		c(background);
		background.a(false);

		highlight = new g(GameAssets.fillHighlight);
		highlight.c(size, size);
		highlight.c(1);
		c(highlight);

		// Connectors one and three show the link to the previous path cell, and two and four the
		// link to the next. Each pair is always rotated and shown together.
		connectorOne = new g(GameAssets.fillLine);
		connectorOne.c(size, size);
		connectorOne.c(1);
		c(connectorOne);

		connectorTwo = new g(GameAssets.fillLine);
		connectorTwo.c(size, size);
		connectorTwo.c(1);
		c(connectorTwo);

		connectorThree = new g(GameAssets.fillLineOverlay);
		connectorThree.c(size, size);
		connectorThree.c(1);
		c(connectorThree);

		connectorFour = new g(GameAssets.fillLineOverlay);
		connectorFour.c(size, size);
		connectorFour.c(1);
		c(connectorFour);

		setHighlighted(false);

		setConnectorsOne(false);
		setConnectorsTwo(false);
	}

	public void setDot(Dot dot) {
		this.dot = dot;
		background.a(true);
	}

	public void setHighlighted(boolean visible) {
		highlight.a(visible);
	}

	public void setConnectorsOne(boolean visible) {
		connectorOne.a(visible);
		connectorThree.a(visible);
	}

	public void setConnectorOne(boolean visible, int angle) {
		connectorOne.g(angle);
		connectorOne.a(visible);
		connectorThree.g(angle);
		connectorThree.a(visible);
	}

	public void setConnectorsTwo(boolean visible) {
		connectorTwo.a(visible);
		connectorFour.a(visible);
	}

	public void setConnectorTwo(boolean visible, int angle) {
		connectorTwo.g(angle);
		connectorTwo.a(visible);
		connectorFour.g(angle);
		connectorFour.a(visible);
	}

	/**
	 * Filled means highlighted (the path start) or joined by a connector. The overlay connectors
	 * are not checked because they always match their partners.
	 */
	public boolean isFilled() {
		return highlight.j() || connectorOne.j() || connectorTwo.j();
	}

	/**
	 * Compares the dots' grid positions. A cell with no dot, or a cell with the same dot, is never
	 * adjacent.
	 */
	public boolean isAdjacentTo(CellActor model) {
		Dot otherDot = model.dot;
		if (dot == otherDot) {
			return false;
		}

		if (dot == null || otherDot == null) {
			return false;
		}

		if (dot.x == otherDot.x && Math.abs(dot.y - otherDot.y) == 1) {
			return true;
		}

		if (dot.y == otherDot.y && Math.abs(dot.x - otherDot.x) == 1) {
			return true;
		}

		return false;
	}

	/**
	 * To the direction of other cell, 0, 90, 180, 270
	 * 
	 * @return -1 if there is no direct route
	 */
	public int directionTo(CellActor otherCell) {
		// Both cells must hold a dot. Row 0 is drawn at the top, so a larger y (the row below)
		// gives 270. Equal positions give -1.
		if (otherCell != null) {
			int x1 = dot.x;
			int y1 = dot.y;
			int x2 = otherCell.dot.x;
			int y2 = otherCell.dot.y;

			if (x1 == x2 || y1 == y2) {
				if (x1 > x2) {
					return 180;
				} else if (x1 < x2) {
					return 0;
				} else if (y1 > y2) {
					return 90;
				} else if (y1 < y2) {
					return 270;
				}
			}
		}
		return -1;
	}

}
