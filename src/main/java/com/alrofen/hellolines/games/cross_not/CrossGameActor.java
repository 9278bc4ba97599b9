/*
 * Shows a level as a scene2d actor that builds a Board centred in the design screen and lets the
 * player drag dots until no two lines cross. The touch listener picks the nearest movable dot on
 * press, moves it on drag or pans every dot when none was picked, and on release clears
 * highlights, recounts crossings and may call finish, which tells the GameListener once per level.
 * A dot's position before its drag goes onto moveHistory for undo. loadLevel must come before any
 * touch, since the listener reads the board's dot list.
 */
package com.alrofen.hellolines.games.cross_not;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.RectF;

import java.util.ArrayList;
import java.util.List;

public class CrossGameActor extends Actor {

    /**
     * Color(int) reads these as RGBA8888, so crossingColor has alpha 0xaa and okColor is opaque.
     */
    int crossingColor = 0xea2323aa;
    int okColor = 0x222222ff;

    /**
     * From unit 4: lines are 8 wide, dots have radius 28, picking reaches 140 each way, and the
     * drag margin is 42.
     */
    private float unit = 4;
    private float lineWidth = unit * 2;
    private float dotSize = unit * 7;
    private float searchRadius = dotSize * 5;
    private float edgeMargin = dotSize * 1.5f;

    private RectF hitQuery = new RectF();
    private Color okDotColor = new Color(okColor);
    private Color dotColor = new Color(crossingColor);
    private Color pickedDotColor = new Color(crossingColor);
    private Color fixedDotColor = Color.GRAY;
    private Color okLineColor = new Color(okColor);
    private Color lineColor = new Color(crossingColor);
    private Color pickedLineColor = Color.BLUE;


    private int boardWidth;
    private int boardHeight;

    private int boardX;
    private int boardY;
    private Board board;




    /**
     * the thing used to draw all the shapes
     */
    private ShapeRenderer shapeRenderer;


    /**
     * the object that will be notified about important events
     * SHould be passed in constructor
     */
    private GameListener listener;

    public CrossGameActor(GameListener listener) {
        this.listener = listener;
        int w = ScreenConfig.designWidth;
        int h = ScreenConfig.designHeight;

        setSize(w, h);
        setPosition(ScreenConfig.designWidth/2, ScreenConfig.designHeight/2, Align.center);

        // The board is 80% of the design width and 16/9 of that tall (0.5625 is 9/16); a 720-wide
        // design gives 576 by 1024, centred by boardX and boardY.
        boardWidth = (int) (w * 0.8f);
        boardHeight = (int) (boardWidth / 0.5625f);

        boardX = (w - boardWidth) / 2;
        boardY = (h - boardHeight) / 2;

        board = new Board(boardX, boardY, boardWidth, boardHeight);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);


        addListener(new InputListener(){
            // startX/startY are the press point for the move test, lastX/lastY the previous pan
            // point, dotPicked says this drag's start is already in moveHistory, and missedDot
            // marks a press on empty space that has not moved far.
            float startX, startY, lastX, lastY;
            boolean dotPicked = false;
            boolean missedDot = false;

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false declines the gesture, so no drag or release events follow it.
                if (finished) return false;

                if (board.dots.size() == 0)
                    return false;

                dotPicked = false;
                this.startX = this.lastX = x;
                this.startY = this.lastY = y;

                board.selectedIndex = findDotAt(x, y);
                if (board.selectedIndex != -1){
                    missedDot = false;
                    Dot dot = board.dots.get(board.selectedIndex);
                    if (!dotPicked) {
                        dotPicked = true;
                        // Saves the position before any move so undo can put the dot back there.
                        addMove(board.selectedIndex, dot.x, dot.y);
                    }
                    if (1 == dot.fixed) {
                        return false;
                    }
                    // Marks every line attached to the dot, and both ends of each, so drawBoard
                    // can highlight them during the drag.
                    for (Line line : board.lines) {
                        if (line.start != dot.id
                                && line.end != dot.id) {
                            continue;
                        }

                        board.getDot(line.start).picked = true;
                        board.getDot(line.end).picked = true;
                        line.picked = true;
                    }

                 }else{
                    missedDot = true;
                }

                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Moving more than dotSize (28) on either axis from the press turns a would-be
                // cancel tap into a pan.
                if (Math.abs(x-this.startX) > dotSize || Math.abs(y-this.startY) > dotSize){
                    missedDot = false;
                }

                // remember the first move.
                if (Math.abs(x-this.startX) > dotSize || Math.abs(y-this.startY) > dotSize){
                    if (board.selectedIndex != -1 && !dotPicked){
                        dotPicked = true;
                        Dot dot = board.dots.get(board.selectedIndex);
                        addMove(board.selectedIndex, dot.x, dot.y);
                    }
                }

                // Keeps the position at least edgeMargin (42) inside the values of getWidth() and getHeight(); a
                // pan also uses these clamped values.
                if (x < edgeMargin)
                    x = edgeMargin;
                else if (x > CrossGameActor.this.getWidth() - edgeMargin)
                    x = CrossGameActor.this.getWidth() - edgeMargin;

                if (y < edgeMargin)
                    y = edgeMargin;
                else if (y > CrossGameActor.this.getHeight() - edgeMargin)
                    y = CrossGameActor.this.getHeight() - edgeMargin;

                // With no selection moveSelected does nothing, and the pan below runs instead.
                board.moveSelected((int) x, (int) y);
                board.updateCrossings();


                // Every dot, fixed ones included, moves by the change since the last clamped
                // point; lastX/lastY start at the press point, and pans are not put in
                // moveHistory.
                if (board.selectedIndex == -1){
                    float dx = x - lastX;
                    float dy = y - lastY;
                    Gdx.app.log("GameActor", "Moved: x" + dx + ", y:" + dy);
                    board.shift(dx, dy);

                    lastX = x;
                    lastY = y;
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A press on empty space released without a real drag plays a click and asks the
                // listener to cancel.
                if (missedDot) {
                    SoundManager.playClick();
                    listener.onCancel();
                    return;
                }

                SoundManager.playTap(board.selectedIndex);
                board.selectedIndex = -1;
                clearPicks();

                int cross = board.updateCrossings();
                if (cross == 0){
                    // test if it is all in one line
                    // Zero crossings is not enough: the level finishes only once some dots differ
                    // in x and some differ in y. Dots that all share one x or one y never finish
                    // it.
                    int firstX = board.dots.get(0).x;
                    int firstY = board.dots.get(0).y;
                    boolean xDiff = false;
                    boolean yDiff = false;
                    for (Dot dot : board.dots){
                        if (firstX != dot.x)
                            xDiff = true;
                        if (firstY != dot.y)
                            yDiff = true;
                        if (xDiff && yDiff){
                            finish();
                            return;
                        }
                    }
                }

            }
        });

    }



    /**
     * Stack of dot positions from before each drag; undo takes the newest first. All access goes
     * through synchronized methods on the actor.
     */
    private List<Move> moveHistory = new ArrayList<>();
    private synchronized void addMove(int index, int x, int y){
        moveHistory.add(new Move(index, x, y));
    }
    private synchronized  Move popMove(){
        int size = moveHistory.size();
        if (size > 0){
            return moveHistory.remove(size-1);
        }
        return null;
    }
    private synchronized void clearMoveHistory(){
        moveHistory.clear();
    }
    /**
     * Puts the dot from the newest Move back at its recorded position and recounts. selectedIndex
     * stays on that dot until the next press. Returns false when finished, when the history is
     * empty, or when restoring throws.
     */
    public synchronized boolean undo() {
        if (finished) return false;
        try{
            Move move = popMove();
            if (move != null){
                board.selectedIndex = move.index;
                board.moveSelected(move.x, move.y);
                board.updateCrossings();
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * find the index of the closest movable dot near x,y, or -1
     */
    private int findDotAt(float x, float y){
        // Only non-fixed dots inside the square reaching searchRadius (140) each way qualify. The
        // smallest squared distance wins, and a tie keeps the lower index. For example, a touch at
        // (100,100) with dots at (130,100) and (100,150) scores 900 and 2500, so the first is
        // picked.
        hitQuery.set(x - searchRadius, y - searchRadius, x+searchRadius, y+searchRadius);
        int bestIndex = -1;
        int bestDist = Integer.MAX_VALUE;
        for (int i=0; i<board.dots.size(); i++){
            Dot dot = board.dots.get(i);
            if (hitQuery.contains(dot.x, dot.y)
                    && dot.fixed != 1){
                int distance = distanceSquared(dot.x, dot.y, x, y);
                if (distance < bestDist){
                    bestIndex = i;
                    bestDist = distance;
                }
            }
        }
        return bestIndex;
    }
    /**
     * clear all picked flag for dots and lines
     */
    private void clearPicks(){
        for (Line line : board.lines){
            line.picked = false;
        }
        for (Dot dot : board.dots){
            dot.picked = false;
        }
    }

    /**
     * Clears history and the finished flag first, so undo cannot reach into the previous level and
     * touches are accepted again.
     */
    public void loadLevel(LevelData levelData){
        clearMoveHistory();
        this.finished = false;

        board.load(levelData);
    }



    private boolean finished;
    public void finish() {
        // onSolved fires only once until loadLevel clears the flag.
        if (finished) return;
        listener.onSolved();
        finished = true;
    }


    @Override
    protected void setStage(Stage stage) {
        super.setStage(stage);
        if (stage != null){
            // Uses the stage camera so the shapes share the coordinates of touch input.
            shapeRenderer.setProjectionMatrix(stage.getCamera().combined);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended while the ShapeRenderer draws and then begun again, because the
        // caller expects it open.
        batch.end();
        drawBoard();

        batch.begin();
    }

    private void drawBoard() {
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // lineColor
        for (Line line : board.lines){
            // A line with no crossings is drawn dark even while picked, so the blue highlight
            // shows only on crossing lines.
            if (line.cross == 0){
                shapeRenderer.setColor(okLineColor);
            } else if (line.picked) {
                shapeRenderer.setColor(pickedLineColor);
            } else {
                shapeRenderer.setColor(lineColor);
            }

            Dot dot1 = board.getDot(line.start);
            Dot dot2 = board.getDot(line.end);

            shapeRenderer.rectLine(dot1.x, dot1.y, dot2.x, dot2.y, lineWidth);
        }

        // dotColor: free dot and other dot
        for (Dot dot : board.dots){
            // Colour order is fixed grey, then free dark, then picked, then crossing. Fixed dots
            // also get a white X, 5 wide, with arms reaching 14 (dotSize/2) from the centre.
            if (1 == dot.fixed){
                shapeRenderer.setColor(fixedDotColor);
            }else if (isFree(dot)){
                shapeRenderer.setColor(okDotColor);
            }else if (dot.picked)
                shapeRenderer.setColor(pickedDotColor);
            else
                shapeRenderer.setColor(dotColor);

            shapeRenderer.circle(dot.x, dot.y, dotSize);
            if (1 == dot.fixed) {
                shapeRenderer.setColor(Color.WHITE);
                shapeRenderer.rectLine(dot.x-dotSize/2, dot.y-dotSize/2, dot.x+dotSize/2, dot.y+dotSize/2, 5);
                shapeRenderer.rectLine(dot.x-dotSize/2, dot.y+dotSize/2, dot.x+dotSize/2, dot.y-dotSize/2, 5);

            }

        }
        shapeRenderer.end();
    }

    // a dot is free if no line out of it is crossing with other line
    private boolean isFree(Dot dot) {
        // A dot with no lines counts as free.
        for (Line line : board.lines){
            if (line.cross > 0
                    && (line.start == dot.id || line.end == dot.id)){
                return false;
            }
        }
        return true;
    }

    private int distanceSquared(float x1, float y1, float x2, float y2){
        float dx = x1 - x2;
        float dy = y1 - y2;
        // Inside the 140-reach box the largest value is 39200, well within int range.
        return (int)(dx*dx + dy*dy);
    }

    /**
     * One undo entry: the dot's list index and its position before the drag.
     */
    class Move{
        public Move(int index, int x, int y) {
            this.index = index;
            this.x = x;
            this.y = y;
        }
        int index;
        int x, y;
    }

    /**
     * Receives the events of the game
     */
    public interface GameListener {
        /**
         * onSolved comes from finish; onCancel comes from a release after pressing empty space
         * without dragging.
         */
        void onSolved();

        void onCancel();
    }



}
