/*
 * Draws a one-line puzzle board as a scene2d Group and turns touches on it into taps. Each frame
 * draw pauses the caller's batch, paints with its own ShapeRenderer, whose projection setStage
 * copies from the stage camera, then resumes the batch so child actors such as the hint finger
 * land on top. The locked flag gates touches, hints and undo, while loadLayout and beginHint empty
 * the moves stack. drawBoard walks points, so it must be non-null before the first frame.
 */
package com.alrofen.hellolines.games.weave_one_line;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.RectF;

import java.util.ArrayList;
import java.util.List;

public class BoardView extends Group {
	
	private BoardListener listener;
	private ShapeRenderer shapes;
	
	// paints
	private Color lineColor, shadowColor, pointColor;
	private Color hintColor, pressColor;
	private BitmapFont counterFont, titleFont;
	private GlyphLayout counterLabel;
	private Sprite arrowImage;
	
	// data objects
	public List<Point2> points;
	List<Move> moves = new ArrayList<Move>();
	
	/**
	 * size of cell in screen
	 */
	private float cellSize = 8f;
	private float arrowSize = 5f * cellSize;
	/**
	 * Field initializers run in order, so arrowSize and dragTolerance are fixed from the starting
	 * cellSize of 8: 40 and 48. Changing cellSize later does not update them.
	 */
	private float dragTolerance = 6f * cellSize;
	private float dragSlop = dragTolerance;
	private float edgeMargin = 0f;
	
	private boolean locked;
	private RectF repository = new RectF();
	
	private Image hintHand;
	
	public BoardView(BoardListener listener) {
		super();
		this.listener = listener;
		
		// A fixed 918 by 1275 group centred on the design screen, raised by topOffset; transform
		// is on so scale and rotation reach children.
		setSize(918, 1275);
		setTransform(true);
		setPosition(ScreenConfig.designWidth / 2, ScreenConfig.designHeight / 2 + ScreenConfig.topOffset, Align.center);

		shapes = new ShapeRenderer();
		shapes.setAutoShapeType(true);
		
		counterFont = GameAssets.createFont(Color.GREEN, 60);
		titleFont = GameAssets.createFont(Color.WHITE, 35);
		
		// Colors are packed RGBA8888; the two hint colors end in 10, an alpha of 16 out of 255.
		lineColor = new Color(0xea2323ff);
		shadowColor = new Color(0xe4e4e4ff);
		pointColor = new Color(0xea2323ff);
		hintColor = new Color(0xff7c7c10);
		pressColor = new Color(0xff7c7c10);
		
		counterLabel = new GlyphLayout();
		counterLabel.setText(titleFont, "8");
		
		arrowImage = new Sprite(GameAssets.oneLineArrow);
		arrowImage.setSize(arrowSize, arrowSize);
		arrowImage.setOrigin(arrowImage.getWidth() / 2, arrowImage.getHeight() / 2);
		
		hintHand = new Image(GameAssets.finger);
		hintHand.setSize(160f, 160f);
		addActor(hintHand);
		hintHand.setVisible(false);
		
		setupInput();
	}

	private void setupInput() {
		addListener(new InputListener() {
			float startX, startY;
			boolean tapping = false;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Presses are ignored while locked. Otherwise a tap begins and the press point is
				// kept so later moves can measure distance from it.
				if (locked)
					return false;
				tapping = true;
				startX = x;
				startY = y;
				// Returning true makes scene2d send this listener the drag and up events of the
				// touch.
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// A move over dragTolerance, 48, on either axis ends the tap: pressing at (100,
				// 100) and dragging to (149, 100) gives 49, so release does nothing.
				if (Math.abs(x - startX) > dragTolerance
						|| Math.abs(y - startY) > dragTolerance) {
					tapping = false;
				}
				
				// Clamps the pointer into the range edgeMargin to getWidth() - edgeMargin on each axis.
				// With a margin of 0 that is the full range.
				if (x < edgeMargin) {
					x = edgeMargin;
				} else if (x > BoardView.this.getWidth() - edgeMargin) {
					x = BoardView.this.getWidth() - edgeMargin;
				}
				if (y < edgeMargin) {
					y = edgeMargin;
				} else if (y > BoardView.this.getHeight() - edgeMargin) {
					y = BoardView.this.getHeight() - edgeMargin;
				}
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// A release that stayed a tap plays a click and tells the listener to cancel,
				// which WeaveGameScreen uses to toggle the top bar.
				if (tapping) {
					SoundManager.playClick();
					listener.onCancel();

					return;
				}
			}
		});
	}

	public void loadLayout(LevelLayout layout) {
		// Resets the board for a new level: clears moves, unlocks input and hides any hint.
		clearMoves();
		
		locked = false;
		endHint();
	}
	
	/**
	 * Returns true only when a new hint starts. It fails while locked, and also fails with the
	 * error sound when hintHand.isVisible() already holds.
	 */
	public boolean showHint() {
		if (locked) {
			return false;
		}
		if (hintHand.isVisible()) {
			SoundManager.playSound("error.ogg");
			return false;
		}
		SoundManager.playSound("hint.ogg");
		beginHint();
		return true;
	}
	
	private void beginHint() {
		clearMoves();
		hintHand.setVisible(true);
		refreshHint();
	}
	
	private void endHint() {
		hintHand.clearActions();
		hintHand.setVisible(false);
	}
	
	private void refreshHint() {
		if (!hintHand.isVisible()) {
			return;
		}
	}
	
	class Move {
		
	}

	@Override
	protected void setStage(Stage stage) {
		super.setStage(stage);
		if (stage != null) {
			shapes.setProjectionMatrix(stage.getCamera().combined);
		}
	}

	@Override
	public void draw(Batch batch, float alpha) {
		// A Batch and a ShapeRenderer cannot draw at once, so the batch is ended first; blending
		// lets colors with alpha mix.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		
		drawBoard(batch);

		// drawBoard leaves the batch ended, so it is begun again before the children draw on top.
		batch.begin();
		
		super.draw(batch, alpha);
	}
	
	private void drawBoard(Batch batch) {
		// Filled shapes, then the batch, then filled shapes again; each pass is closed before the
		// next opens.
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		for (Point2 p : points) {
			// shadows
			shapes.setColor(shadowColor);
		}
		for (Point2 p : points) {
			shapes.setColor(lineColor);
		}
		shapes.end();
		
		batch.begin();
		for (Point2 p: points) {
		}
		
		batch.end();

		shapes.begin(ShapeRenderer.ShapeType.Filled);
		shapes.end();
	}

	public synchronized void clearMoves() {
		moves.clear();
	}
	
	public synchronized Move popMove() {
		// Moves form a stack: the newest is removed and returned, or null when empty.
		int size = moves.size();
		if (size > 0) {
			return moves.remove(size - 1);
		}
		return null;
	}

	public synchronized boolean undoMove() {
		// Removes the newest move unless locked; the result is false either way.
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

		void onCancel();
	}
}
