/*
 * Draws a one-line puzzle and turns touches into connections. load takes a LevelData's lines and
 * dots. A drag from the selected dot over another dot finishes the unfinished line between them
 * through findLine, records non-final moves for undo and moves the selection on. Finishing the
 * last line calls finish, which reports onComplete and stops later touches. Drawing, the undo
 * stack and the hint hand all read the same lines list, finished flags and selectedDot, so load
 * must run before the board is drawn or touched.
 */
package com.alrofen.hellolines.games.one_line;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.RectF;

import java.util.ArrayList;
import java.util.List;

public class LineBoard extends Group {

    private BoardCallback listener;

    /**
     * Holds one entry per non-final connection, in order. Its size also serves as the move count
     * that updateHint uses to pick the next line.
     */
    List<UndoEntry> moveHistory = new ArrayList<>();


    /**
     * Available after load
     */
    public List<Line> lines;
    public List<Dot> dots;
    /**
     * Set by finish and cleared by load. While it is true, touches, restart and undo are refused.
     */
    private boolean finished;

    /** Helper item */
    private float unit = 8f;
    /**
     * With unit 8, lines are 40 wide, dots have radius 48, and a touch hits a dot within 48 on
     * each axis.
     */
    private float lineWidth = unit * 5;
    private float dotRadius = unit * 6;
    private float touchRadius = dotRadius;
    private float edgeMargin = 0f;
    private RectF dotQuery = new RectF();
    /**
     * The dot the next connection starts from. It is kept across touches, so a new drag continues
     * from it wherever the finger lands.
     */
    private Dot selectedDot = null;
    /**
     * Follows the finger and exists only between touchDown and touchUp; drawBoard draws the drag
     * line to it.
     */
    private Dot dragDot = null;

    private ShapeRenderer shapeRenderer;
    private BitmapFont titleFont;
    private BitmapFont numberFont;
    private Color completedColor;
    private Color pendingColor;
    private Color endpointColor;
    private Color dragColor;
    private Color selectedColor;
    private GlyphLayout textLayout;
    private Sprite arrowImage;
    private Image hintHand;

    public LineBoard(BoardCallback listener) {
        this.listener = listener;

        // design size
        setSize(918, 1275);
        setTransform(true);

        // position center
        setPosition(ScreenConfig.designWidth / 2, ScreenConfig.designHeight / 2 + ScreenConfig.topOffset,
                Align.center);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);

        // load assets
        titleFont = GameAssets.createFont(Color.GREEN, 60);
        numberFont = GameAssets.createFont(Color.WHITE, 35);
        completedColor = new Color(0xea2323ff);
        pendingColor = new Color(0xe4e4e4ff);
        endpointColor = new Color(0xea2323ff);
        dragColor = new Color(0xff7c7c10);
        selectedColor = new Color(0xff7c7c10);
        textLayout = new GlyphLayout();
        // Measured once with a single "8". Repeat counts are centered using this width and height.
        textLayout.setText(numberFont, "8");

        arrowImage = new Sprite(
                GameAssets.oneLineArrow
        );
        // The arrow is as wide as a line and rotates around its center.
        arrowImage.setSize(lineWidth, lineWidth);
        arrowImage.setOrigin(
                arrowImage.getWidth() / 2,
                arrowImage.getHeight() / 2);

        hintHand = new Image(GameAssets.finger);
        hintHand.setSize(160, 160);
        addActor(hintHand);

        // hidden until a hint is requested
        hintHand.setVisible(false);

        addInputListener();
    }

    private void addInputListener() {
        addListener(new InputListener() {
            float startX;
            float startY;

            boolean canceled = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false when finished means this listener gets no drag or up events for
                // the touch.
                if (finished) {
                    return false;
                }

                // touch hit
                this.startX = x;
                this.startY = y;
                Dot touched = findDotAt(x, y);
                // A touch off every dot starts as canceled. A touch on a dot becomes the selection
                // only when none is held, so after a connection the chain keeps starting from the
                // last dot reached.
                if (touched != null) {
                    canceled = false;
                    if (selectedDot == null) {
                        selectedDot = touched;
                    }
                } else {
                    canceled = true;
                }
                dragDot = new Dot("-", x, y);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Moving more than dotRadius (48) on either axis from the touch point clears
                // canceled, so only a near-still tap off the dots reaches onFail.
                if (Math.abs(x - this.startX) > dotRadius
                        || Math.abs(y - this.startY) > dotRadius) {
                    canceled = false;
                }

                if (selectedDot == null) {
                    return;
                }

                // Clamp into [edgeMargin, getWidth() - edgeMargin], and y likewise, before hit-testing.
                if (x < edgeMargin) {
                    x = edgeMargin;
                } else if (x > LineBoard.this.getWidth() - edgeMargin) {
                    x = LineBoard.this.getWidth() - edgeMargin;
                }
                if (y < edgeMargin) {
                    y = edgeMargin;
                } else if (y > LineBoard.this.getHeight() - edgeMargin) {
                    y = LineBoard.this.getHeight() - edgeMargin;
                }

                if (dragDot != null) {
                    dragDot.x = x;
                    dragDot.y = y;
                }
                Dot newSwiped = findDotAt(x, y);
                // Reaching any dot other than the selected one tries a connection; staying on the
                // selected dot does nothing.
                if (newSwiped != null && newSwiped != selectedDot) {
                    connectTo(newSwiped);
                }
            }

            private void connectTo(Dot newSwiped) {
                // If no unfinished line joins the two dots, nothing changes and the selection
                // stays, so the player can keep dragging.
                Line matched = findLine(selectedDot, newSwiped);
                if (matched != null) {
                    matched.finished = true;
                    // The winning move is neither pushed to history nor given a tap sound, so undo
                    // cannot reverse it.
                    if (allLinesDone()) {
                        selectedDot = null;
                        finish();
                    } else {
                        SoundManager.playTap(matched.id);
                        // The history stores the dot the move started from, so undo can put the
                        // selection back there.
                        pushMove(selectedDot, matched);
                        selectedDot = newSwiped;
                        // update hint
                        updateHint();
                    }
                }
            }

            private boolean allLinesDone() {
                for (Line line : lines) {
                    if (!line.finished) {
                        return false;
                    }
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                dragDot = null;
                // A canceled touch, meaning a tap off the dots that barely moved, is reported as a
                // fail. selectedDot is left as it was.
                if (canceled) {
                    SoundManager.playClick();
                    listener.onFail();
                    return;
                }
            }
        });
    }

    private Dot findDotAt(float x, float y) {
        // Searches a square of side 2 * touchRadius around the point and keeps the dot nearest to
        // it. On equal distances the earlier dot in dots wins, and null means no dot lies inside
        // the square.
        dotQuery.set(
                x - touchRadius,
                y - touchRadius,
                x + touchRadius,
                y + touchRadius
        );
        Dot result = null;
        int min = Integer.MAX_VALUE;
        for (Dot dot : dots) {
            if (dotQuery.contains(dot.x, dot.y)) {
                int distance = distanceSquared(dot.x, dot.y,
                        x, y);
                if (distance < min) {
                    result = dot;
                    min = distance;
                }
            }
        }
        return result;
    }

    /**
     * Unfinished lines in the swipe direction take priority. A line matched only in reverse is
     * returned when it is unlocked; a locked one shows the wrong-direction message and the search
     * goes on.
     */
    private Line findLine(Dot start, Dot end) {
        Gdx.app.log("GameActor",
                "findLine, start:" + start + ", end:" + end);
        for (Line line : lines) {
            if (line.start == start && line.end == end && !line.finished) {
                return line;
            }
        }
        for (Line line : lines) {
            if (line.start == end && line.end == start && !line.finished) {
                if (line.lock) {
                    // tips
                    HelloLinesGame.platform.showMessage(
                            GameAssets.translate("one_line_wrong_direction")
                    );
                } else {
                    return line;
                }
            }
        }
        return null;
    }

    /**
     * Load lines and dots of a level
     */
    public void load(LevelData levelData) {
        // Selection, history, the finished flag and the hint are all reset. The lists are used as
        // given, so finished flags are written into the LevelData's own Line objects.
        selectedDot = null;
        clearHistory();
        finished = false;
        lines = levelData.lines;
        dots = levelData.dots;
        stopHint();
    }

    public boolean tryRestart() {
        if (finished) {
            return false;
        }

        // A visible hand means a hint is already running, so a second restart is refused and
        // useHelp charges nothing.
        if (hintHand.isVisible()) {
            // do not cost if hint is playing
            SoundManager.playSound("error.ogg");
            return false;
        }

        SoundManager.playSound("hint.ogg");
        resetBoard();
        return true;
    }

    /**
     * Clears every finished flag and the history, then shows the hint hand, which starts at
     * lines.get(0) because the history is now empty.
     */
    private void resetBoard() {
        for (Line line : lines) {
            line.finished = false;
        }
        selectedDot = null;
        clearHistory();
        hintHand.setVisible(true);
        updateHint();
    }

    private void stopHint() {
        hintHand.clearActions();
        hintHand.setVisible(false);
    }

    private void updateHint() {
        // Does nothing unless a hint is on. The hand is hidden only through stopHint, which load
        // and finish call.
        if (!hintHand.isVisible()) {
            return;
        }
        try {
            // The hint points at the line whose index equals the moves made so far. After two
            // connections it animates lines.get(2) from start to end over 2 seconds, then jumps
            // back and repeats.
            int finishedCount = moveHistory.size();
            if (lines.size() <= finishedCount) {
                return;
            }
            Line hintLine = lines.get(finishedCount);
            // The hand is moved down by its own width, 160, so its top-left corner sits on the
            // dot.
            float dy = hintHand.getWidth();
            hintHand.clearActions();
            hintHand.addAction(Actions.moveTo(
                    hintLine.start.x - 0,
                    hintLine.start.y - dy));
            hintHand.addAction(Actions.forever(
                    Actions.sequence(
                            Actions.moveTo(hintLine.end.x - 0,
                                    hintLine.end.y - dy, 2),
                            Actions.moveTo(hintLine.start.x - 0,
                                    hintLine.start.y - dy))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        // The renderer draws with the stage camera's projection, set when the board joins a stage;
        // the stage is null on removal.
        if (stage != null) {
            shapeRenderer.setProjectionMatrix(
                    stage.getCamera().combined);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch must be ended while ShapeRenderer draws, and begun again before super.draw
        // draws children such as the hint hand.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        drawBoard(batch);
        batch.begin();

        super.draw(batch, parentAlpha);
    }

    private void drawBoard(Batch batch) {
        // The renderer gets only the stage projection, so the board's position is added to every
        // board-local coordinate.
        float dx = getX();
        float dy = getY();
        shapeRenderer.begin(
                ShapeRenderer.ShapeType.Filled);
        // Pending lines are drawn first and finished ones over them, so the finished color shows
        // where lines overlap.
        for (Line line : lines) {
            Dot start = line.start;
            Dot end = line.end;
            if (!line.finished) {
                shapeRenderer.setColor(pendingColor);
                shapeRenderer.rectLine(
                        dx + start.x, dy + start.y,
                        dx + end.x, dy + end.y,
                        lineWidth);
            }
        }
        for (Line line : lines) {
            Dot start = line.start;
            Dot end = line.end;
            if (line.finished) {
                shapeRenderer.setColor(completedColor);
                shapeRenderer.rectLine(
                        dx + start.x, dy + start.y,
                        dx + end.x, dy + end.y,
                        lineWidth);
            }
        }
        shapeRenderer.end();

        batch.begin();
        for (Line line : lines) {
            if (line.lock) {
                // draw arrow
                float cx = (line.end.x + line.start.x) / 2;
                float cy = (line.end.y + line.start.y) / 2;
                arrowImage.setPosition(
                        cx + dx - arrowImage.getWidth() / 2,
                        cy + dy - arrowImage.getHeight() / 2
                );
                arrowImage.setRotation(line.angle);
                arrowImage.draw(batch);
            }
        }
        batch.end();

        shapeRenderer.begin(
                ShapeRenderer.ShapeType.Filled);
        // While the finger is dragging, a line runs from the selected dot to the finger.
        if (selectedDot != null && dragDot != null) {
            shapeRenderer.setColor(dragColor);
            shapeRenderer.rectLine(
                    dx + selectedDot.x, dy + selectedDot.y,
                    dx + dragDot.x, dy + dragDot.y,
                    lineWidth
            );
        }

        // draw endpoint
        for (Line line : lines) {
            Dot start = line.start;
            Dot end = line.end;
            shapeRenderer.setColor(endpointColor);
            shapeRenderer.circle(
                    start.x + dx, start.y + dy, dotRadius);
            shapeRenderer.circle(
                    end.x + dx, end.y + dy, dotRadius
            );

        }

        // The selected dot gets an extra circle in selectedColor over its endpoint circle.
        if (selectedDot != null) {
            shapeRenderer.setColor(selectedColor);
            shapeRenderer.circle(
                    (selectedDot.x) + dx,
                    (selectedDot.y) + dy,
                    dotRadius);
        }

        // draw connect count
        for (Line line : lines) {
            if (line.repeat <= 1) {
                continue;
            }
            // draw background
            float cx = (line.end.x + line.start.x) / 2;
            float cy = (line.end.y + line.start.y) / 2;
            shapeRenderer.setColor(Color.BLACK);
            shapeRenderer.circle(
                    cx + dx,
                    cy + dy,
                    lineWidth * 2 / 3
            );
            // Shape drawing and batch drawing cannot overlap, so each count ends the renderer,
            // draws its text with the batch and starts the renderer again.
            shapeRenderer.end();
            // draw number
            batch.begin();
            // The number shown is repeat minus the finished lines between the same two dots:
            // repeat 3 with one such line finished shows 2.
            int repeated = countCompletedOverlaps(line);
            numberFont.draw(batch,
                    String.valueOf(line.repeat - repeated),
                    cx + dx - textLayout.width / 2,
                    cy + dy + textLayout.height / 2
            );
            batch.end();

            shapeRenderer.begin(
                    ShapeRenderer.ShapeType.Filled);
        }

        // Closes the renderer that was opened before the endpoints or after the last count.
        shapeRenderer.end();
    }


    public synchronized void pushMove(Dot startDot, Line line) {
        moveHistory.add(new UndoEntry(startDot, line));
    }

    public synchronized void clearHistory() {
        moveHistory.clear();
    }

    /**
     * Removes and returns the most recent entry, or null when the history is empty.
     */
    public synchronized UndoEntry popMove() {
        int size = moveHistory.size();
        if (size > 0) {
            return moveHistory.remove(size - 1);
        }
        return null;
    }

    public synchronized boolean undo() {
        if (finished) {
            // do not undo when finished
            return false;
        }
        try {
            UndoEntry entry = popMove();
            if (entry != null) {
                // Restores the dot selected before the move, unfinishes the line that move
                // completed, and moves the hint to match the shorter history.
                selectedDot = entry.dot;
                if (entry.line != null) {
                    entry.line.finished = false;
                }
                updateHint();
                return true;
            } else {
                // With no history, undo only drops the selection and returns false.
                selectedDot = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Counts finished lines that share both endpoints with current in either orientation; current
     * itself counts when finished.
     */
    private int countCompletedOverlaps(Line current) {
        int count = 0;
        for (Line line : lines) {
            if (current.start == line.start
                    && current.end == line.end) {
                if (line.finished) {
                    count++;
                }
                continue;
            }
            if (current.start == line.end
                    && current.end == line.start
                    && line.finished) {
                count++;
            }
        }
        return count;
    }

    /**
     * The listener is told before finished is set. After this, touches, restart and undo are
     * refused until load.
     */
    public void finish() {
        stopHint();
        listener.onComplete();
        finished = true;
    }

    /**
     * The result is truncated: dx 3.5 and dy 0 give 12.25, returned as 12.
     */
    private int distanceSquared(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (int) (dx * dx + dy * dy);
    }

    /**
     * Implemented by the screen that owns the board. onComplete fires on the winning connection
     * and onFail on a canceled touch.
     */
    public interface BoardCallback {
        void onComplete();

        void onFail();
    }

    /**
     * For undo operation
     */
    class UndoEntry {
        /**
         * The dot that was selected before the move.
         */
        Dot dot;
        /**
         * The line that the move finished.
         */
        Line line;

        public UndoEntry(Dot dot, Line line) {
            this.dot = dot;
            this.line = line;
        }
    }
}
