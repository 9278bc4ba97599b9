package com.alrofen.hellolines.games.weave_one_line;

import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.d;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.graphics.glutils.r;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Board for the weave game. It keeps touch state, the move stack and the hint state, and reports
 * results through the BoardListener given at construction.
 */
public class BoardView extends e {
	
	private BoardListener listener;
	private r shapes;
	
	// paints
	private b lineColor, shadowColor, pointColor;
	private b hintColor, pressColor;
	private com.badlogic.gdx.graphics.g2d.b counterFont, titleFont;
	private d counterLabel;
	private i iconImage;
	
	// data objects
	public List<Point2> points;
	List<Move> moves = new ArrayList<Move>();
	
	/**
	 * size of cell in screen
	 */
	private float cellSize = 8f;
	private float iconSize = 5f * cellSize;
	/**
	 * Field initializers run in order, so iconSize and dragTolerance are fixed from the starting
	 * cellSize of 8: 40 and 48. Changing cellSize later does not update them.
	 */
	private float dragTolerance = 6f * cellSize;
	/**
	 * Copies dragTolerance's value at construction time (48), not a link to it.
	 */
	private float dragSlop = dragTolerance;
	private float edgeMargin = 0f;
	
	private boolean locked;
	private RectF repository = new RectF();
	
	private g hintButton;
	
	public BoardView(BoardListener listener) {
		super();
		this.listener = listener;
		
		c(918, 1275);
		c(true);
		// align 1 = center
		a(ScreenConfig.SCREEN_WIDTH / 2, ScreenConfig.SCREEN_HEIGHT / 2 + ScreenConfig.DESIGN_TOP_OFFSET, 1);

		shapes = new r();
		shapes.a(true);
		
		counterFont = GameAssets.createFont(com.badlogic.gdx.graphics.b.o, 60);
		titleFont = GameAssets.createFont(com.badlogic.gdx.graphics.b.a, 35);
		
		lineColor = new b(0xea2323ff);
		shadowColor = new b(0xe4e4e4ff);
		pointColor = new b(0xea2323ff);
		hintColor = new b(0xff7c7c10);
		pressColor = new b(0xff7c7c10);
		
		counterLabel = new d();
		counterLabel.a(titleFont, "8");
		
		iconImage = new i(GameAssets.oneLineArrow);
		iconImage.a(iconSize, iconSize);
		iconImage.d(iconImage.b() / 2, iconImage.c() / 2);
		
		hintButton = new g(GameAssets.finger);
		hintButton.c(160f, 160f);
		c(hintButton);
		hintButton.a(false);
		
		setupInput();
	}

	private void setupInput() {
		a(new com.badlogic.gdx.f.a.g() {
			float startX, startY;
			boolean tapping = false;

			@Override
			public boolean a(f event, float x, float y, int pointer, int button) {
				// Presses are ignored while locked. Otherwise the press point is kept so later
				// moves can measure distance from it.
				if (locked)
					return false;
				startX = x;
				startY = y;
				return true;
			}

			@Override
			public void a(f event, float x, float y, int pointer) {
				// Moving more than dragTolerance on either axis from the press point ends the tap,
				// for example 49 units right of the press.
				if (Math.abs(x - startX) > dragTolerance
						|| Math.abs(y - startY) > dragTolerance) {
					tapping = false;
				}
				
				// Clamps the pointer into the range edgeMargin to m() - edgeMargin on each axis.
				// With a margin of 0 that is the full range.
				if (x < edgeMargin) {
					x = edgeMargin;
				} else if (x > BoardView.this.m() - edgeMargin) {
					x = BoardView.this.m() - edgeMargin;
				}
				if (y < edgeMargin) {
					y = edgeMargin;
				} else if (y > BoardView.this.n() - edgeMargin) {
					y = BoardView.this.n() - edgeMargin;
				}
			}
			
			@Override
			public void b(f event, float x, float y, int pointer, int button) {
				if (tapping) {
					SoundManager.playClick();
					listener.onSolved();

					return;
				}
			}
		});
	}

	public void loadLayout(LevelLayout layout) {
		clearMoves();
		
		locked = false;
		endHint();
	}
	
	/**
	 * Returns true only when a new hint starts. It fails while locked, and also fails with the
	 * error sound when hintButton.j() already holds.
	 */
	public boolean showHint() {
		if (locked) {
			return false;
		}
		if (hintButton.j()) {
			SoundManager.playSound("error.ogg");
			return false;
		}
		SoundManager.playSound("hint.ogg");
		beginHint();
		return true;
	}
	
	/**
	 * Recorded moves are cleared before the hint appears, so the hint never mixes with an earlier
	 * path.
	 */
	private void beginHint() {
		clearMoves();
		hintButton.a(true);
		refreshHint();
	}
	
	private void endHint() {
		hintButton.b();
		hintButton.a(false);
	}
	
	private void refreshHint() {
		if (!hintButton.j()) {
			return;
		}
	}
	
	class Move {
		
	}

	@Override
	protected void a(h stage) {
		super.a(stage);
		if (stage != null) {
			shapes.a(stage.k().f);
		}
	}

	@Override
	public void a(com.badlogic.gdx.graphics.g2d.a batch, float alpha) {
		batch.b();
		// GL_BLEND
		com.badlogic.gdx.g.g.glEnable(3042);
		
		drawBoard(batch);

		batch.a();
		
		super.a(batch, alpha);
	}
	
	private void drawBoard(com.badlogic.gdx.graphics.g2d.a batch) {
		k();
		l();
		
		shapes.a(r.a.Filled);
		// points must be assigned before the first draw, since it is iterated with no null check.
		for (Point2 p : points) {
			// shadows
			shapes.a(shadowColor);
		}
		for (Point2 p : points) {
			shapes.a(lineColor);
		}
		shapes.d();
		
		batch.a();
		for (Point2 p: points) {
		}
		
		batch.b();

		shapes.a(r.a.Filled);
		shapes.d();
	}

	/**
	 * The moves methods share the object lock, so a clear, pop or undo never interleaves with
	 * another.
	 */
	public synchronized void clearMoves() {
		moves.clear();
	}
	
	/**
	 * Removes the most recent move. An empty stack gives null rather than an exception.
	 */
	public synchronized Move popMove() {
		int s = moves.size();
		if (s > 0) {
			return moves.remove(s - 1);
		}
		return null;
	}

	/**
	 * Pops one move unless locked. The result is false on every path, and any exception from the
	 * pop is only printed.
	 */
	public synchronized boolean undoMove() {
		if (locked) {
			return false;
		}
		try {
			popMove();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public interface BoardListener {

		void onSolved();
	}
}
