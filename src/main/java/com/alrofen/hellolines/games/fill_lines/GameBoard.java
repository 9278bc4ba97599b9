/*
 * Runs a square grid puzzle board where the player drags coloured paths between the paired dots of
 * each line. loadLevel builds the LineActor grid and attaches every line's dots to their cells;
 * after that, touch input, applyHint and undo all work on the same cells. A path is stored as the
 * anchor cell's linked list, linkDirection draws it cell to cell, and settleLine marks the line
 * finished once the path joins both of its dots. The level is won when every line is finished and
 * every cell is filled, and the gameOver flag then blocks any further input.
 */
package com.alrofen.hellolines.games.fill_lines;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

import java.util.ArrayList;
import java.util.List;

public class GameBoard extends Group {
	private int gridSize;// 行列
    private int boardSize;// 棋盘大小，px为单位
	private float cellSize;// boardSize / gridSize
	/**
	 * Reset to 1 in loadLevel and passed to SoundManager.playPiece before being incremented, so
	 * the first line connected by dragging plays piece 1, the next piece 2, and so on; hints do
	 * not advance it.
	 */
	private int completedPaths;
	public LineActor[][] cells;
	/**
	 * Receives the complete-note show/hide calls and finishLevel.
	 */
	private FillLinesScreen listener;
	public List<Line> lines;
	private boolean gameOver;
	/**
	 * Holds at most one Move per start dot, because pushMove drops an older entry with the same
	 * Dot reference before appending.
	 */
	List<Move> moveHistory = new ArrayList<>();

	public GameBoard(FillLinesScreen listener) {
		this.listener = listener;
		boardSize = ScreenConfig.designWidth - 50;
		setSize(boardSize, boardSize);
		setPosition(ScreenConfig.designWidth/2, ScreenConfig.designHeight/2 + ScreenConfig.topOffset, Align.center);		
	}
	
	public void loadLevel(LevelData data) {
		completedPaths = 1;
		// Emptying the history stops undo from reaching cells of the previous level.
		clearMoves();
		gameOver = false;
		gridSize = data.column;
		lines = data.lines;
    	createCells();
    }
	
	public void createCells() {
		clear();// remove all
		// init cells matrix
		cellSize = (float) boardSize / gridSize;
		cells = new LineActor[gridSize][gridSize];
		for (int y=0; y<gridSize; y++) {
			for (int x=0; x<gridSize; x++) {
				float px = cellSize*x;// 每个cell建立在画布上的坐标
				// Row 0 is placed at the top: with height 500 and cellSize 100, row 0 gets py 400
				// and row 4 gets py 0, which matches the flip in rowAt.
				float py = getHeight() - cellSize - cellSize*y;
				LineActor cell = new LineActor(cellSize, px, py);
				cells[y][x] = cell;
				addActor(cell);
			}
		}
		// put little circle dot in cells
		for (Line line : lines) {
			for (Dot dot : line.dots) {
				cells[dot.y][dot.x].attach(line, dot);
			}
		}
	    installTouchHandler();	
	}
	
	/**
	 * Takes the first unfinished or unsolved first-dot endpoint in row-major order, clears its own
	 * path and any other line occupying its cells, then lays the path along line.dots. Returns
	 * true whenever such a cell exists, even if settleLine then fails.
	 */
	public boolean applyHint() {// 提示一条线
		if(lines == null)return false;
		if(gameOver)return false;
		LineActor hint = this.findHintCell();
		if(hint != null) {
			SoundManager.playSound("hint.ogg");
			this.clearPair(hint);
			// path is the same list object as hint.linked, which clearPair has just emptied, so
			// each add builds the anchor's path directly.
			List<LineActor> path = hint.linked;
			for(Dot dot : hint.line.dots){
				LineActor cell = this.cells[dot.y][dot.x];
				// A filled cell here belongs to some line's path; that line is cleared by colour
				// so that no cell ends up shared after the repaint.
				if(cell.hasFill()) {
					this.clearPairByColor(cell.getColor());					
				}
			}
			for(Dot dot : hint.line.dots) {
				LineActor cell = this.cells[dot.y][dot.x];
				cell.setColor(hint.getLineColor());
				path.add(cell);
			}
			hint.setFinished(true);
			// This assumes consecutive entries of line.dots are adjacent. For any other pair,
			// linkDirection resets anchor on the later cell.
			LineActor last = path.get(0);
			for(int i=1; i<path.size(); i++) {
				LineActor cur = path.get(i);
				this.linkDirection(hint, last, cur);
				last = cur;
			}
			// A hint pushes no Move, so undo cannot take it back by itself.
			if(this.settleLine(hint)) {
				if(this.isSolved()) {
					this.onLevelWon();
				}
			}
			return true;
		}		
		return false; 
	}

	/**
	 * Both endpoint cells are cleared because a drag may have started from either end and stored
	 * the path there.
	 */
	private void clearPair(LineActor cell) {
		Dot first = cell.getFirstDot(), last = cell.getLastDot();
		LineActor cell1 = cells[first.y][first.x];
		LineActor cell2 = cells[last.y][last.x];
		this.clearPathOf(cell1);// clear line
		this.clearPathOf(cell2);
	}

	/**
	 * Unlike clearPair, this also resets the finished flag of the line found by colour.
	 */
	private void clearPairByColor(Color c) {
		LineActor cell = this.findCellByColor(c);
		if(cell != null) {
			Dot first = cell.getFirstDot(), last = cell.getLastDot();
			LineActor cell1 = cells[first.y][first.x];
			LineActor cell2 = cells[last.y][last.x];
			this.clearPathOf(cell1);// clear line
			this.clearPathOf(cell2);
			cell.setFinished(false);
		}
	}

	private LineActor findHintCell() {
		for(LineActor[] row : cells) {
			for(LineActor cell : row) {
				if(cell.isEndpoint() && cell.isFirstDot()) {
					if(!cell.isFinished()) return cell;
					if(!cell.isSolved()) return cell;
				}
			}
		}
		return null;
	}

	private LineActor findCellByColor(Color c) {
		if(c == null) return null;
		for(LineActor[] row : cells) {
			for(LineActor cell : row) {
				// Color.equals compares the colour component values, so any line whose colour
				// matches can be found.
				if(cell.isEndpoint() && cell.isFirstDot() && c.equals(cell.line.color)) {
					return cell;
				}
			}
		}
		return null;
	}
	
	private void installTouchHandler() {
		addListener(new InputListener() {
			// These fields persist between touches: touchDown sets them, and touchDragged reads
			// and updates them.
			LineActor anchorCell = null;
			List<LineActor> pathCells = null;
			LineActor lastCell = null;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if(gameOver) return false;
				// A null lastCell makes touchDragged ignore drags until a touch lands on an
				// endpoint or a path.
				lastCell = null;
				LineActor cell = cellAt(x, y);
				if(cell != null) {
					listener.hideCompleteNote();
					Dot first = cell.getFirstDot(), last = cell.getLastDot();
					if(cell.isEndpoint()) {// 点在同色或者终点上
						LineActor cell1 = cells[first.y][first.x];
						LineActor cell2 = cells[last.y][last.x];
						clearPathOf(cell1);// clear line
						clearPathOf(cell2);
						cell.setFinished(false);// change preStatus
						anchorCell = cell;
						pathCells = anchorCell.linked;// 当前cell所在轨迹上的全部cell
						pathCells.add(cell);
						lastCell = cell;// 记录上一个point， drag的时候用来比较两个点是否相同
						relinkPath(anchorCell);
						// Returning true makes scene2d route the following drag events for this
						// pointer to this listener.
						return true;
					} else if (cell.hasFill()) {// 点在一条已有的轨迹上
						anchorCell = cell.getAnchor();
						pathCells = anchorCell.linked;
						int index = pathCells.indexOf(cell);
						if(index != -1) {
							// clear tail
							for(LineActor c : pathCells.subList(index, pathCells.size())) {
								c.setTopVisible(false);
								c.setBottomVisible(false);
								c.setEdgeVisible(false);
							}
							pathCells = pathCells.subList(0, index + 1);
							anchorCell.linked = pathCells;
							lastCell = cell;
							relinkPath(anchorCell);
							return true;
						}
					}
				}
				// Empty or off-board touches return false, so no drag is tracked.
				return false;
			}
			
			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				if(gameOver) return;
				LineActor cell = cellAt(x, y);
				if (cell != null && lastCell != null && lastCell != cell && anchorCell != null) {
					// The Move stores only the anchor and its dots, so undo later clears the whole
					// line rather than restoring its earlier shape.
					pushMove(anchorCell);
					// index != -1 means the finger has moved back onto the current path.
					int index = pathCells.indexOf(cell);// 点到了已线点的时候， index有意义， 不只大于指定的， 小于的也要考虑， 否则likedlist里居然有重叠点
					if(index == -1) {// 还没有线，才需要这些判断和操作
						// If the cell is not adjacent, it is not added, but relink, settle and
						// lastCell = cell still run below.
						if(!pathCells.get(pathCells.size() - 1).isAdjacentTo(cell)) {// 当前点和与上一个点不相邻
							Gdx.app.log("GameActor", "touchDragged not nearby!");
						}else if(canAdvance(anchorCell, cell)) {// 新加入的点行驶正常， 否则要放弃本点或者清除到上一个正常的点
							cell.setColor(anchorCell.getLineColor());
							pathCells.add(cell);
						}else {
							Gdx.app.log("GameActor", "touchDragged can not pass!");
						}						
					} else {// 已经包含了， 在之前点上重新画
						for (LineActor c : pathCells.subList(index, pathCells.size())) {
							c.setTopVisible(false);
							c.setBottomVisible(false);
							c.setEdgeVisible(false);
						}					
						pathCells = pathCells.subList(0, index + 1);
						anchorCell.linked = pathCells;
					}
					relinkPath(anchorCell);
					if(settleLine(anchorCell)) {
						// After a connection, lastCell is cleared so that further dragging cannot
						// extend the finished line.
						lastCell = null;
						SoundManager.playPiece(completedPaths);
						completedPaths += 1;
						if(isSolved()) onLevelWon();
					}else {
						lastCell = cell;
					}
				}			
			}

			// Redraws every consecutive pair from the start of the path, so truncated cells get
			// their connections back.
			private void relinkPath(LineActor cell) {
				if (pathCells.size() > 0) {
					Dot dot = pathCells.get(pathCells.size() - 1).dot;
					Gdx.app.log("GameActor", "cPath size:" + pathCells.size() + " Last dot:" + dot);
					LineActor last = pathCells.get(0);
					for(int i=1; i<pathCells.size(); i++) {
						LineActor cur = pathCells.get(i);
						linkDirection(cell, last, cur);
						last = cur;
					}						
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
			}
		});
	}

	/**
	 * 		按 last 到 cur 的方向连接两个相邻格子，方向无效时清除 cur 的 anchor
	 * @param cell base
	 * @param last  last cell
	 * @param cur  new cell
	 */
	private void linkDirection(LineActor cell, LineActor last, LineActor cur) {
		// anchor is set before the direction is known, and the default case undoes it for
		// non-adjacent cells.
		cur.setAnchor(cell);
		// Each of the four handled angles sets last's bottom and cur's top with the opposite angle
		// (270 with 90, 0 with 180). Any other value clears the anchor just set on cur.
		int dir = last.directionTo(cur);
		switch(dir) {
			case 270:
				last.setBottomFill(true, 270);
				cur.setTopFill(true, 90);
				break;
			case 90:
				last.setBottomFill(true, 90);
				cur.setTopFill(true, 270);
				break;
			case 0:
				last.setBottomFill(true, 0);
				cur.setTopFill(true, 180);
				break;
			case 180:
				last.setBottomFill(true, 180);
				cur.setTopFill(true, 0);
				break;
			default:
				cur.setAnchor(null);
				break;
		}				
	}
	
	synchronized public void pushMove(LineActor cell) {
		try{
			Dot startDot = cell.getFirstDot();
			Move existing = null;
			// The == test matches the same Dot object, not equal coordinates.
			for(Move m : moveHistory){
				if(m.startDot == startDot){
					existing = m;
					break;
				}
			}
			if(existing != null) {
				moveHistory.remove(existing);
			}
			moveHistory.add(new Move(cell));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	synchronized public void clearMoves() {
		moveHistory.clear();		
	}
	
	synchronized public Move popMove() {
		int len = moveHistory.size();
		if(len > 0) {
			return moveHistory.remove(len - 1);
		}
		return null;		
	}

	/**
	 * Clears the whole line of the latest Move. Because pushMove keeps one Move per line, the next
	 * undo moves on to a different line.
	 */
	synchronized public boolean undo() {
		if(gameOver) return false;
		try{
			Move move = this.popMove();
			if(move != null) {
				Dot startDot = move.cell.getFirstDot(), endDot = move.cell.getLastDot();
				LineActor cell1 = cells[startDot.y][startDot.x];
				LineActor cell2 = cells[endDot.y][endDot.x];
				this.clearPathOf(cell1);// clear line
				this.clearPathOf(cell2);
				move.cell.setFinished(false);// change preStatus
				return true;
			}

		}catch(Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private boolean isSolved() {
		if (lines != null) {
			for(Line line : lines) {
				// If lines is null, this check is skipped and only the fill check below decides.
				if(!line.finish) {
					return false;
				}
			}		
		}
		for(LineActor[] row : cells) {
			for(LineActor cell : row) {
				if(!cell.hasFill()) {
					// Reaching this point means every line is finished but some cell is empty, so
					// the player is shown the complete note instead of winning.
					listener.showCompleteNote();
					return false;
				}
			}
		}
		return true;
	}
	
	private boolean settleLine(LineActor cell) {
		boolean connected = false;
		Dot first = cell.getFirstDot(), last = cell.getLastDot();
		LineActor cell1 = cells[first.y][first.x];
		LineActor cell2 = cells[last.y][last.x];
		LineActor pathStart = cell.getFirstNeighbor();
		LineActor pathEnd = cell.getLastNeighbor();
		// The line is connected when its first and last dots are the dots at the two ends of the
		// path, in either order, compared by reference.
		if ((first == pathStart.dot && last == pathEnd.dot)
			|| (first == pathEnd.dot && last == pathStart.dot)
				) {
			cell1.setEdgeVisible(true);
			cell2.setEdgeVisible(true);
			cell.setFinished(true);
			connected = true;
		} else {
			cell1.setEdgeVisible(false);
			cell2.setEdgeVisible(false);
			cell.setFinished(false);
		}

		return connected;
	}
	
	private boolean canAdvance(LineActor anchor, LineActor to) {//走向目标的点是否合法
		// A filled cell may be entered only if it is on this anchor's path; an unfilled endpoint
		// only if it belongs to the same line; any other empty cell is always allowed.
		if(to.hasFill()) {
			if(anchor.isLinkedWith(to)) {// 当前anchor已经连接了这个点
				return true;
			}else {// 要走向的cell已经被占了，下不去
				return false;
			}
		}else if(to.isEndpoint()) {
			if(anchor.isSameLine(to)) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	private void clearPathOf(LineActor cell) {
		for(LineActor a : cell.linked) {
			a.setBottomVisible(false);
			a.setTopVisible(false);
			a.setEdgeVisible(false);
		}
		// The list object itself is kept and emptied, so every reference to it, such as pathCells
		// or hint.linked, sees it empty.
		cell.linked.clear();
	}
	
	private LineActor cellAt(float x, float y) {
		int column = columnAt(x);
		int row = rowAt(y);
		if (column < 0 || column >= gridSize || row < 0 || row >= gridSize) {
			 // We are somewhere off to the edge.
			return null;
		}
		return cells[row][column];
	}
	
	private int columnAt(float x) {
		// The cast truncates toward zero, so an x between -cellSize and 0 still maps to column 0.
		return (int)(x / cellSize);
	}
	
	private int rowAt(float y) {
		// y grows upward, so it is flipped: with boardSize 500 and cellSize 100, y=420 gives
		// (500-420)/100 = row 0.
		return (int)((boardSize - y) / cellSize);
	}

	public void onLevelWon() {
		// The note is hidden even when the level was already won.
		listener.hideCompleteNote();
		// The gameOver flag makes finishLevel run only once per level.
		if(gameOver) return;
		listener.finishLevel();
		gameOver = true;
	}

	/**
	 * Holds the anchor cell and its dots as they were at push time; startDot is the key pushMove
	 * matches on.
	 */
	class Move {
		LineActor cell;
		Dot startDot;
		Dot endDot;
		public Move(LineActor cell) {
			super();
			this.cell = cell;
			this.startDot = cell.getFirstDot();
			this.endDot = cell.getLastDot();
		}
		
	}
}
