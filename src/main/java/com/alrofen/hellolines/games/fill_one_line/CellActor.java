/*
 * Draws one grid square as a stack of images: a background shown only for cells holding a dot, a
 * start marker, and two line images each for the links to the previous and next path cells.
 * BoardActor shows, hides and rotates these images. Whether the cell is on the path is read back
 * from their visibility rather than stored separately.
 */
package com.alrofen.hellolines.games.fill_one_line;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.alrofen.hellolines.GameAssets;

public class CellActor extends Group {
	public Image background;
	public Image highlight;
	public Image incoming;
	public Image outgoing;
	public Image incomingOverlay;
	public Image outgoingOverlay;

	/**
	 * Null for cells without a dot; such cells are never adjacent to any cell, so the path cannot
	 * enter them.
	 */
	public Dot dot;
	public int pathState = 0;
	public int pathIndex = 0;

	public CellActor(float size, float x, float y) {
		setSize(size, size);
		setPosition(x, y);

		background = new Image(GameAssets.folBoxPathBg);
		background.setSize(size, size);
		addActor(background);
		background.setVisible(false);

		highlight = new Image(GameAssets.folBoxPathStart);
		highlight.setSize(size, size);
		highlight.setOrigin(Align.center);
		addActor(highlight);

		// The incoming pair shows the link to the previous path cell, and the outgoing pair the
		// link to the next. Each pair is always rotated and shown together.
		incoming = new Image(GameAssets.folBoxPathLine);
		incoming.setSize(size, size);
		incoming.setOrigin(Align.center);
		addActor(incoming);

		outgoing = new Image(GameAssets.folBoxPathLine);
		outgoing.setSize(size, size);
		outgoing.setOrigin(Align.center);
		addActor(outgoing);

		incomingOverlay = new Image(GameAssets.folBoxPathLine);
		incomingOverlay.setSize(size, size);
		incomingOverlay.setOrigin(Align.center);
		addActor(incomingOverlay);

		outgoingOverlay = new Image(GameAssets.folBoxPathLine);
		outgoingOverlay.setSize(size, size);
		outgoingOverlay.setOrigin(Align.center);
		addActor(outgoingOverlay);

		setHighlighted(false);

		setIncomingVisible(false);
		setOutgoingVisible(false);
	}

	public void setDot(Dot dot) {
		// Showing the background is what marks the cell as playable.
		this.dot = dot;
		background.setVisible(true);
	}

	public void setHighlighted(boolean visible) {
		highlight.setVisible(visible);
	}

	public void setIncomingVisible(boolean visible) {
		incoming.setVisible(visible);
		incomingOverlay.setVisible(visible);
	}

	public void setIncoming(boolean visible, int angle) {
		incoming.setRotation(angle);
		incoming.setVisible(visible);
		incomingOverlay.setRotation(angle);
		incomingOverlay.setVisible(visible);
	}

	public void setOutgoingVisible(boolean visible) {
		outgoing.setVisible(visible);
		outgoingOverlay.setVisible(visible);
	}

	public void setOutgoing(boolean visible, int angle) {
		outgoing.setRotation(angle);
		outgoing.setVisible(visible);
		outgoingOverlay.setRotation(angle);
		outgoingOverlay.setVisible(visible);
	}

	/**
	 * True for the path's start through its highlight, and for any cell showing a link.
	 */
	public boolean isFilled() {
		return highlight.isVisible() || incoming.isVisible() || outgoing.isVisible();
	}

	public boolean isAdjacentTo(CellActor other) {
		Dot otherDot = other.dot;
		// Identity check: the same cell, or two cells that both lack a dot, are not adjacent.
		if (dot == otherDot) {
			return false;
		}

		if (dot == null || otherDot == null) {
			return false;
		}

		// Adjacent means exactly one step along one axis; a diagonal such as (2,3) to (3,4) fails
		// both tests.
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
		// Both cells need a dot. Example: from x 2, y 3 to x 2, y 2 gives 90. Distance is not
		// checked, so x 0 to x 5 in one row still gives 0.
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
