/*
 * Runs the one-line puzzle board. It lays out a grid of CellActors for a level and keeps the
 * player's path as an ordered list of cells that starts at the level's first dot. Touch drags,
 * hints and undo all change the path the same way: they hide the connectors of the cells being cut
 * off, truncate the list, then call redrawPath to rebuild every link. After each change the board
 * checks whether every dot cell lies on the path; if so it locks itself and calls finishLevel on
 * FillOneLineGame. setLevel must run before any touch, hint or undo, because it builds the cells
 * and the path.
 */
package com.alrofen.hellolines.games.fill_one_line;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class BoardActor extends Group {

	private LevelData levelData;
	private FillOneLineGame screen;

	/**
	 * Cells in path order, with index 0 the first dot's cell; each later cell is joined to the one
	 * before it.
	 */
	private List<CellActor> path;
	/**
	 * Indexed [row][col] with row 0 at the top of the board; buildBoard sizes it rows by cols.
	 */
	public CellActor[][] cells;
	private boolean locked;
	/**
	 * Shifts that centre a level smaller than the 6 by 8 grid; the layout in buildBoard and cellAt
	 * both use them.
	 */
	private float offsetX;
	private float offsetY;
	private int boardWidth;
	private int boardHeight;
	private float cellSize;
	private int cols;
	private int rows;

	// grid size in cells
	private int gridRows = 8;
	private int gridCols = 6;

	public BoardActor(FillOneLineGame screen) {
		this.screen = screen;
		// The board is 90 units narrower than the design width and 8 cells tall at the cell size
		// taken from that width, centred on screen and moved by topOffset.
		boardWidth = ScreenConfig.designWidth - 90;
		cellSize = (float) boardWidth / gridCols;
		boardHeight = (int) (cellSize * gridRows);
		setSize(boardWidth, boardHeight);
		setPosition(ScreenConfig.designWidth / 2, ScreenConfig.designHeight / 2 + ScreenConfig.topOffset, Align.center);
	}

	public void setLevel(LevelData levelData) {
		// Old undo entries point at cells of the previous level, so they are dropped before the
		// board is rebuilt.
		clearUndo();
		locked = false;
		this.levelData = levelData;
		cols = levelData.width;
		rows = levelData.height;
		buildBoard();
	}

	/**
	 * Build the actors for this level and place them on screen
	 */
	public void buildBoard() {
		// Group.clear() removes the previous level's cells and also the board's listeners, which
		// is why addTouchListener runs again at the end.
		clear();

		// Derived from the stored height. For example, a 600-wide board gives cellSize 100 and
		// boardHeight 800, and this gives back 100.
		cellSize = (float) boardHeight / gridRows;

		cells = new CellActor[rows][cols];
		// center in grid
		offsetX = cellSize * (gridCols - cols) / 2;
		offsetY = cellSize * (gridRows - rows) / 2;

		for (int row = 0; row < rows; row++) {
			for (int col = 0; col < cols; col++) {
				Gdx.app.log("GameActor", "Add Actor:+" + col + "," + row);

				float x = cellSize * col + offsetX;
				// Rows count down from the top: with cellSize 100, height 800 and offsetY 100, row
				// 0 sits at y 600 and row 1 at y 500.
				float y = getHeight() - cellSize - cellSize * row - offsetY;

				CellActor cell = new CellActor(cellSize, x, y);
				cells[row][col] = cell;
				addActor(cell);
			}
		}
		CellActor firstCell = null;
		// Only cells holding a dot show a background and can join the path; the first dot in the
		// list is where the path starts.
		for (Dot dot : levelData.dots) {
			Gdx.app.log("GameActor", "dotY:" + dot.y + ", dotX:" + dot.x);
			CellActor item = cells[dot.y][dot.x];
			item.setDot(dot);
			if (firstCell == null) {
				firstCell = item;
			}
		}

		path = new ArrayList<CellActor>();
		path.add(firstCell);
		// The highlight marks the start cell and also makes isFilled true for it.
		firstCell.setHighlighted(true);

		// Draw the initial path
		redrawPath();

		// Add touch listener
		addTouchListener();
	}

	/**
	 * Treats the level's dot list as the solution order. It keeps the longest prefix of the path
	 * that matches that order, cuts the rest, records the cut point for undo, then appends up to
	 * five more solution cells. It returns false only while the board is locked.
	 */
	public boolean hint() {
		if (locked) {
			return false;
		}

		CellActor targetCell = null;

		// The hint continues from the first dot that the path doesn't match
		int dotIndex = 0;
		int startIndex = dotIndex;
		// Example: dots D0 to D5 and path D0 D1 D4. D0 and D1 match and D2 does not, so targetCell
		// is D1's cell and startIndex is 2.
		for (Dot dot : levelData.dots) {
			CellActor cell = cells[dot.y][dot.x];
			if (path.size() > dotIndex && cell == path.get(dotIndex)) {
				startIndex = dotIndex;
				dotIndex++;
				targetCell = cell;
			} else {
				startIndex = dotIndex;
				break;
			}
		}

		if (targetCell != null) {
			int targetIndex = path.indexOf(targetCell);
			if (targetIndex != -1) {
				List<CellActor> toBeHidden = path.subList(targetIndex, path.size());
				for (CellActor cell : toBeHidden) {
					cell.setIncomingVisible(false);
					cell.setOutgoingVisible(false);
				}

				// Continuing the example, the path becomes D0 D1, and the loop below adds D2 to D6
				// where they exist, here D2 to D5.
				path = path.subList(0, targetIndex + 1);
			}
		}

		CellActor lastCell = path.get(path.size() - 1);
		// An undo after a hint returns to the trimmed path, before the added cells.
		pushUndo(lastCell);

		SoundManager.playSound("hint.ogg");

		// redrawPath runs once per added cell and rebuilds every connector each time, so the last
		// call sets what is shown.
		for (int i = startIndex; i < startIndex + 5; i++) {
			if (levelData.dots.size() > i) {
				Dot dot = levelData.dots.get(i);
				CellActor cell = cells[dot.y][dot.x];
				path.add(cell);
				redrawPath();
			}
		}

		// Is this level solved?
		if (isSolved()) {
			onSolved();
		}

		return true;
	}

	/**
	 * Holds the cell that the path is cut back to when this entry is undone.
	 */
	class UndoEntry {
		CellActor cell;

		public UndoEntry(CellActor cell) {
			this.cell = cell;
		}
	}

	/**
	 * Most recent entry last. touchUp and hint push entries, setLevel clears them and undo pops
	 * them.
	 */
	List<UndoEntry> undoStack = new ArrayList<UndoEntry>();

	public synchronized void clearUndo() {
		undoStack.clear();
	}

	public synchronized UndoEntry popUndo() {
		int size = undoStack.size();
		if (size > 0) {
			return undoStack.remove(size - 1);
		}
		return null;
	}

	public synchronized boolean undo() {
		if (locked) {
			return false;
		}

		try {
			UndoEntry undoEntry = popUndo();
			if (undoEntry != null) {
				// An entry whose cell has since left the path is used up without any change, and
				// undo returns false.
				int index = path.indexOf(undoEntry.cell);
				if (index != -1) {
					// The kept end cell is hidden too. redrawPath shows its incoming link again,
					// and its outgoing link stays hidden because it is now last.
					List<CellActor> toBeHidden = path.subList(index, path.size());
					for (CellActor cell : toBeHidden) {
						cell.setIncomingVisible(false);
						cell.setOutgoingVisible(false);
					}

					path = path.subList(0, index + 1);
					redrawPath();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Handle solving the level
	 */
	public void onSolved() {
		// The lock blocks touches, hints and undo until the next setLevel. The guard keeps
		// finishLevel from running twice.
		if (locked) {
			return;
		}

		screen.finishLevel();
		locked = true;
	}

	/**
	 * Add the touch drag listener to this board
	 */
	public void addTouchListener() {
		// Setup touch listener
		addListener(new InputListener() {
			// current is the cell the pointer was last over; start is the cell the drag began on,
			// pushed for undo on release.
			CellActor current;
			CellActor start;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (locked) {
					return false;
				}

				start = null;
				current = null;
				// A drag can begin only on a cell already on the path, and the path is cut back to
				// it. Returning true makes scene2d send this pointer's drag and up events to this
				// listener.
				CellActor cell = cellAt(x, y);
				if (cell != null && cell.isFilled()) {
					int index = path.indexOf(cell);
					if (index != -1) {
						List<CellActor> toBeHidden = path.subList(index, path.size());
						for (CellActor cell2 : toBeHidden) {
							cell2.setIncomingVisible(false);
							cell2.setOutgoingVisible(false);
						}

						path = path.subList(0, index + 1);
						current = cell;
						start = cell;
						redrawPath();
						return true;
					}
				}
				return false;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if (locked) {
					return;
				}

				CellActor cell = cellAt(x, y);
				if (cell != null && current != null && current != cell) {

					// Entering a new cell appends it when it touches the path's end, and entering
					// the cell before the end steps back one cell. Any other cell leaves the path
					// as it is but still becomes current.
					int index = path.indexOf(cell);
					CellActor lastCell = path.get(path.size() - 1);
					if (index == -1) {
						if (lastCell.isAdjacentTo(cell)) {
							path.add(cell);
						} else {
							Gdx.app.log("GameActor", "touchDragged not nearby!");
						}
					} else {
						// Here index equals size-2, so the cut keeps that cell as the new end.
						// Example: with path A B C, moving the pointer back onto B gives A B.
						if (path.size() >= 2 && cell == path.get(path.size() - 2)) {
							List<CellActor> toBeHidden = path.subList(index, path.size());
							for (CellActor cell2 : toBeHidden) {
								cell2.setIncomingVisible(false);
								cell2.setOutgoingVisible(false);
							}
							path = path.subList(0, index + 1);
						}
					}

					redrawPath();
					if (isSolved()) {
						start = null;
						current = null;
						onSolved();
					} else {
						current = cell;
					}
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// Example: path A B C, a drag from C through D and E, then release; the entry for
				// C lets undo return to A B C. start is null after a solve or a refused touchDown,
				// so nothing is pushed then.
				if (start != null) {
					pushUndo(start);
				}

			}
		});
	}

	/**
	 * Draws the connectors between consecutive cells of the path
	 */
	private void redrawPath() {
		if (path.size() > 0) {
			Dot lastDot = path.get(path.size() - 1).dot;
			Gdx.app.log("GameActor", "cPath size:" + path.size() + " Last dot:" + lastDot);

			CellActor prevCell = path.get(0);
			// This only shows links; callers must hide the links of cells that left the path
			// first.
			for (int i = 1; i < path.size(); i++) {
				CellActor currentCell = path.get(i);
				connect(prevCell, currentCell);
				prevCell = currentCell;
			}
		}
	}

	private void connect(CellActor cell1, CellActor cell2) {
		// directionTo gives 0 for a cell to the right, 180 to the left, 90 for the row above and
		// 270 for the row below. cell2's incoming link takes the opposite angle so that it points
		// back at cell1, and -1 draws nothing.
		int direction = cell1.directionTo(cell2);
		switch (direction) {
		case 0: {
			cell1.setOutgoing(true, 0);
			cell2.setIncoming(true, 180);
			break;
		}
		case 90: {
			cell1.setOutgoing(true, 90);
			cell2.setIncoming(true, 270);
			break;
		}
		case 180: {
			cell1.setOutgoing(true, 180);
			cell2.setIncoming(true, 0);
			break;
		}
		case 270: {
			cell1.setOutgoing(true, 270);
			cell2.setIncoming(true, 90);
			break;
		}
		default:
			break;
		}
	}

	public synchronized void pushUndo(CellActor cell) {
		try {
			undoStack.add(new UndoEntry(cell));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Determine whether every dot of the level is filled
	 * 
	 * @return Is filled?
	 */
	private boolean isSolved() {
		// A dot cell counts when it is on the path, either as the highlighted start or by showing
		// a link.
		for (Dot dot : levelData.dots) {
			if (!cells[dot.y][dot.x].isFilled()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * x and y are in board coordinates. Points off the grid, including the centring margins, give
	 * null.
	 */
	private CellActor cellAt(float x, float y) {
		int col = columnAt(x);
		int row = rowAt(y);
		if (col >= 0 && col < cols && row >= 0 && row < rows) {
			return cells[row][col];
		} else {
			return null;
		}
	}

	private int columnAt(float x) {
		// Rounded down, so points left of the grid give a negative column. rowAt does the same.
		return (int) Math.floor((x - offsetX) / cellSize);
	}

	private int rowAt(float y) {
		// Mirrors the layout in buildBoard, with row 0 at the top: with boardHeight 800, offsetY
		// 100 and cellSize 100, y 650 gives floor(50/100) = 0.
		return (int) Math.floor((boardHeight - y - offsetY) / cellSize);
	}
}
