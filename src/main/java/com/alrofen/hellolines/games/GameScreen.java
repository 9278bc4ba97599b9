/*
 * Hosts one puzzle mode. The constructor picks a level-data kit and a game actor for the level
 * type, then stacks the game under the top overlay, result panel, level grid, pack picker and
 * store dialog; later-added layers draw over earlier ones and are hit first. The child views call
 * back into the public methods here, which route to the game actor, the level kit, the main menu
 * or EventLogger. After a win, onGameWon snapshots the game actor for the result panel, and
 * showInterstitialAd uses AdManager's persisted game count and elapsed time to choose between an
 * ad, a remove-ads purchase request or nothing, and always starts the next level. onLevelStart and
 * onLevelEnd bracket a level for event tracking, and useHelp reuses the level id they record.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.graphics.GL20;
import com.alrofen.hellolines.EventLogger;
import com.alrofen.hellolines.BaseHandler;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.cross_not.CrossNotGameScreen;
import com.alrofen.hellolines.games.cross_not.CrossNotLevelKit;
import com.alrofen.hellolines.games.fill_lines.FillLinesLevelKit;
import com.alrofen.hellolines.games.fill_lines.FillLinesScreen;
import com.alrofen.hellolines.games.fill_one_line.FillOneLineGame;
import com.alrofen.hellolines.games.one_line.LevelKit;
import com.alrofen.hellolines.games.one_line.OneLineGame;
import com.alrofen.hellolines.games.weave_one_line.WeaveGameScreen;
import com.alrofen.hellolines.games.weave_one_line.WeaveLevelKit;

import java.util.List;

public class GameScreen extends BaseHandler {
    /**
     * Built by initGame; the only actor drawn into the win snapshot.
     */
    private GameScreenBase gameLogic;
    public LevelScreenBase levelManager;
    private Stage stage;
    private ScoreDialog storeDialog;
    private GameOverlay topBar;
    private BoardPanel boardPanel;
    private PackPickerView packPicker;
    private LevelPickerView levelGrid;
    /**
     * Last size passed to resize; both stay 0 until resize has run.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Read by GameOverlay while it is being built; the values 0 to 4 select the modes in initGame.
     */
    public int levelType;
    private String gameName;
    private FPSLogger fpsLogger;
    /**
     * Stays true until the first loadLevelList call opens the pack picker.
     */
    private boolean firstShow = true;
    private long startTime = 0;
    /**
     * Encoded id set by onLevelStart and reused by useHelp and onLevelEnd; 0 until a level has
     * started.
     */
    private int levelId = 0;

    public GameScreen(int levelType) {
        super();
        // Must be assigned before GameOverlay is built on the next lines, because that constructor
        // reads it.
        this.levelType = levelType;
        stage = new Stage(ScreenConfig.createViewport());
        storeDialog = new ScoreDialog(this);
        topBar = new GameOverlay(this);
        if(GameSettings.shouldShowAds() == true) {
            EventLogger.logEvent(3, 1, 0, 0, 0, "");
        }
        // Sets gameName, which PackPickerView and LevelPickerView receive, so it must run before
        // they are built, and before gameLogic is added to the stage.
        initGame(levelType);
        // With childrenOnly, taps on the overlay's buttons reach them, while taps on its empty
        // full-screen area fall through to the game actor beneath.
        topBar.setTouchable(Touchable.childrenOnly);
        boardPanel = new BoardPanel(this);
        boardPanel.setVisible(false);
        packPicker = new PackPickerView(this, gameName, levelType);
        packPicker.setVisible(false);
        levelGrid = new LevelPickerView(this, gameName);
        levelGrid.setVisible(false);
        stage.addActor(gameLogic);
        stage.addActor(topBar);
        stage.addActor(boardPanel);
        stage.addActor(levelGrid);
        stage.addActor(packPicker);
        storeDialog.setVisible(false);
        // Added last, so the store dialog sits above every other layer and takes taps first.
        stage.addActor(storeDialog);
        fpsLogger = new FPSLogger();
    }

    public void initGame(int levelType) {
        // Each case pairs a level kit with a game actor and a translated name; any other type
        // leaves all three unset.
        switch (levelType) {
            case 0:
                levelManager = new CrossNotLevelKit();
                gameLogic = new CrossNotGameScreen(this);
                gameName = GameAssets.translate("cross_not");
                break;
            case 1:
                levelManager = new LevelKit();
                gameLogic = new OneLineGame(this);
                gameName = GameAssets.translate("one_line");
                break;
            case 2:
                levelManager = new WeaveLevelKit();
                gameLogic = new WeaveGameScreen(this);
                gameName = GameAssets.translate("wave");
                break;
            case 3:
                levelManager = new com.alrofen.hellolines.games.fill_one_line.LevelKit();
                gameLogic = new FillOneLineGame(this);
                gameName = GameAssets.translate("fill_one_line");
                break;
            case 4:
                levelManager = new FillLinesLevelKit();
                gameLogic = new FillLinesScreen(this);
                gameName = GameAssets.translate("fill_lines");
                break;
            default:
                break;
        }
        // Restarts the clock read by AdManager.isTimeAdDue, so the time-based ad rule waits more
        // than 60 seconds from when this screen is built.
        AdManager.recordAdTime();
    }

    public void setLevelText(String name) {
        topBar.setLevelText(name);
    }

    /**
     * Pushes the current gem count and ad status to every view that shows them.
     */
    public void refreshUi() {
        topBar.refreshLabels();
        boardPanel.refresh();
        storeDialog.updateScore();
        packPicker.updateCoins();
    }

    public void onGameWon() {
        // Measures only the capture and reset time passed to showResult.
        long captureStart = TimeUtils.millis();
        SoundManager.playSound("great.ogg");
        // Only gameLogic is drawn into the snapshot, and it is null if the capture throws.
        TextureRegion image = captureScreen();
        if (image != null) {
            // Pixels read from the frame buffer come out bottom-up, so the region is flipped
            // vertically to appear upright.
            image.flip(false, true);  // Y-flip for correct orientation
        }
        // Reapply the viewport with the last known screen size
        stage.getViewport().update(screenWidth, screenHeight, true);
        // screenWidth and screenHeight are 0 until resize has run.
        boardPanel.showResult(1, 10, image, TimeUtils.millis() - captureStart);
        // Makes the bar visible again in case toggleTopBar had hidden it.
        if (topBar.isVisible() == false) {
            topBar.setVisible(true);
        }
    }

    private TextureRegion captureScreen() {
        // The snapshot covers the whole back buffer in real pixels.
        return renderToPixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    private TextureRegion renderToPixmap(int x, int y, int width, int height) {
        TextureRegion region = null;
        FrameBuffer buffer = null;
        SpriteBatch batch = null;
        try {
            // Anything thrown while creating, drawing or reading lands in the catch and leaves
            // region null; the finally block disposes the batch and buffer on both paths.
            buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
            buffer.begin();
            Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
            batch = new SpriteBatch();
            batch.begin();
            // Uses the stage camera's projection, so the game actor lands where it appears on
            // screen.
            batch.setProjectionMatrix(stage.getViewport().getCamera().combined);
            gameLogic.draw(batch, 1f);
            batch.end();
            // The pixel read stays between buffer.begin() and buffer.end(), in the same pass that drew
            // gameLogic.
            Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, width, height);
            buffer.end();
            // The new Texture belongs to the returned region, so the caller takes ownership of it.
            region = new TextureRegion(new Texture(pixmap));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (batch != null) {
                batch.dispose();
            }
            if (buffer != null) {
                buffer.dispose();
            }
        }
        return region;
    }

    public void toggleTopBar() {
        topBar.setVisible(!topBar.isVisible());
    }

    public boolean useHelp() {
        if (gameLogic.useHelp()) {
            // The score goes out under the levelId from the last onLevelStart.
            EventLogger.submitScore(levelId, gameLogic.getHelpCost());
            return true;
        }
        return false;
    }

    public void restartLevel() {
        gameLogic.restartLevel();
    }

    public void undo() {
        gameLogic.undo();
    }

    public void showMenu() {
        HelloLinesGame.instance.showMenu();
    }

    public void sharePicture(String path) {
        EventLogger.sharePicture(path);
    }

    public void showInterstitialAd() {
        // Computed before shouldShowInterstitial adds one to the stored count, so it equals the
        // count that call tests; here it feeds the messages and the time rule.
        int count = AdManager.getGameCount() + 1;
        if (GameSettings.shouldShowAds() == true) {
            // Count rule: a stored 10 becomes 11, and (11 - 11) % 3 == 0, so an ad is due; a shown
            // ad resets the count to 11, so the next games give 12 and 13 (not due) and then 14
            // (due).
            if (AdManager.shouldShowInterstitial()) {
                // The first due ad, with the flag kept in preferences, becomes a remove-ads
                // purchase request instead; clearing the flag sends later due ads to the ad call.
                if (AdManager.isShowAdSorry()) {
                    EventLogger.requestPurchase(4, "remove_ads");
                    AdManager.setShowAdSorry(false);
                } else if (EventLogger.showInterstitialAd(1)) {
                    AdManager.recordAdTime();
                    AdManager.setCountToThreshold();
                    EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a(\u5173\u5361)\u5373\u5c06\u663e\u793a\u5e7f\u544a:"
                            + count);
                    Gdx.app.log("GameScreen", "(Level)showInterstitialAd OK");
                } else {
                    // A failed count-rule ad undoes the increment, never going below 10, so the
                    // next game tries again: a stored 11 drops to 10, and the next call makes it
                    // 11, which is due.
                    AdManager.decrementGameCount();
                    EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a(\u5173\u5361)\u5e7f\u544a\u672a\u5c31\u7eea\uff0c\u65e0\u6cd5\u663e\u793a\uff08Google\u586b\u5145\u7387\u95ee\u9898\u6216\u89c6\u9891\u672a\u4e0b\u8f7d\u5b8c\u6210\uff09 count:"
                            + count + ", time:" + AdManager.getSecondsSinceAd() + "s");
                    Gdx.app.log("GameScreen", "(Level)showInterstitialAd Not ready");
                }
            } else if (count > 10 && AdManager.isTimeAdDue()) {
                if (AdManager.isShowAdSorry()) {
                    EventLogger.requestPurchase(4, "remove_ads");
                    AdManager.setShowAdSorry(false);
                } else if (EventLogger.showInterstitialAd(1)) {
                    AdManager.recordAdTime();
                    AdManager.setCountToThreshold();
                    EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a(\u65f6\u957f)\u5373\u5c06\u663e\u793a\u5e7f\u544a count:"
                            + count + ", time:" + AdManager.getSecondsSinceAd());
                    Gdx.app.log("GameScreen", "(Time)showInterstitialAd OK");
                } else {
                    EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a(\u65f6\u957f)\u5e7f\u544a\u672a\u5c31\u7eea\uff0c\u65e0\u6cd5\u663e\u793a\uff08Google\u586b\u5145\u7387\u95ee\u9898\u6216\u89c6\u9891\u672a\u4e0b\u8f7d\u5b8c\u6210\uff09 count:"
                            + count + ", time:" + AdManager.getSecondsSinceAd() + "s");
                    Gdx.app.log("GameScreen", "(Time)showInterstitialAd Not ready");
                }
            } else {
                EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a\u4e0d\u5e94\u8be5\u663e\u793a\u5e7f\u544a count:" + count
                        + ", time:" + AdManager.getSecondsSinceAd() + "s");
                Gdx.app.log("GameScreen", "showInterstitialAd Just dont't show this turn");
            }
        } else {
            EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a\u7528\u6237\u5df2\u7ecf\u8d2d\u4e70\u79fb\u9664\u5e7f\u544a");
            Gdx.app.log("GameScreen", "User have paid for remove ADs");
        }
        // Runs on every path, so the next level starts whether or not an ad was shown.
        gameLogic.startNextLevel();
    }

    public void showRemoveAdsOnWin() {
        Gdx.app.log("GameScreen", "winRemoveAd");
        EventLogger.requestPurchase(4, "remove_ads");
    }

    public void onFrameRemoveAd() {
        Gdx.app.log("GameScreen", "frameRemoveAd");
        EventLogger.requestPurchase(3, "remove_ads");
    }

    public void hideBanner() {
        EventLogger.hideBanner();
    }

    public void updateBanner() {
        // Level type 0 never shows or hides the banner through this method.
        if (levelType == 0) {
            return;
        }
        // If any of the four panels reports isVisible() true, the banner is hidden instead of shown.
        if (boardPanel.isVisible() == true || packPicker.isVisible() == true || levelGrid.isVisible() || storeDialog.isVisible()) {
            EventLogger.hideBanner();
            return;
        }
        if (GameSettings.shouldShowAds() == true) {
            EventLogger.showBanner(levelType);
        }
    }

    public void showStore() {
        storeDialog.show();
    }

    public void loadLevelList() {

        // On the first call the pack picker also opens; it was added to the stage after the level
        // grid, so it covers the grid.
        if (firstShow) {
            firstShow = false;
            packPicker.show();
        }

        // Rebuilds tiles for the current pack and type without calling loadLevels, which
        // selectPack does.
        List<LevelCell> levels = levelManager.buildTiles(levelManager.getPack(), levelManager.getType());
        levelGrid.setLevels(levels);
        levelGrid.show();
    }

    public int getPack() {
        return levelManager.getPack();
    }

    public int getType() {
        return levelManager.getType();
    }

    public void showPackPicker() {
        packPicker.show();
    }

    public void selectPack(int pack, int type) {
        levelManager.setPack(pack);
        levelManager.setType(type);
        // Loads the chosen pack before its tiles are built from it.
        levelManager.loadLevels(pack, type);
        List<LevelCell> levels = levelManager.buildTiles(pack, type);
        levelGrid.setLevels(levels);
        // Scrolls to the top because the grid now holds a different pack.
        levelGrid.scrollToTop();
        packPicker.hide();
    }

    public void exitToMenu() {
        packPicker.hide();
        levelGrid.hide();
        HelloLinesGame.instance.showMenu();
    }

    public void startLevel(int level) {
        packPicker.hide();
        levelGrid.hide();
        // Both pickers are hidden before the level is set.
        gameLogic.setLevel(level);
    }

    @Override
    public void show() {
        Gdx.app.log("GameScreen", "show()");
        Gdx.input.setInputProcessor(stage);
        // Opacity drops to 0 at once, then the next action fades it back to 1 over 0.8 seconds.
        stage.addAction(Actions.alpha(0));
        stage.addAction(Actions.sequence(Actions.alpha(1, 0.8f, Interpolation.fade)));
        updateBanner();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));
        // Actions advance before drawing, so each frame shows this frame's state.
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Kept so onGameWon can reapply the viewport after drawing into a frame buffer.
        screenWidth = width;
        screenHeight = height;
        stage.getViewport().update(width, height, true);
        Gdx.app.log("GameScreen", "resize()>>> width:" + Gdx.graphics.getWidth() + ", height:" + Gdx.graphics.getHeight());
    }

    @Override
    public void pause() {
        Gdx.app.log("GameScreen", "pause()");
    }

    @Override
    public void resume() {
        Gdx.app.log("GameScreen", "resume()");
    }

    @Override
    public void hide() {
        Gdx.app.log("GameScreen", "hide()");
        hideBanner();
    }

    @Override
    public void dispose() {
        Gdx.app.log("GameScreen", "dispose()");
        // Resets the game and closes the level database before the stage and its actors are
        // disposed.
        releaseResources();
        stage.dispose();
    }

    private void releaseResources() {
        if (gameLogic != null) {
            gameLogic.onReset();
        }
        if (levelManager != null) {
            levelManager.closeDatabase();
        }
    }

    @Override
    public boolean handleBack() {
        HelloLinesGame.instance.showMenu();
        // Returning true reports the back press as handled.
        return true;
    }

    public void onLevelStart(int id) {
        startTime = System.currentTimeMillis();
        // Example: type 3, level 42 gives 30042. Ids stay distinct only while id is below
        // 10000.
        levelId = levelType * 10000 + id;
        EventLogger.trackLevel(1, levelId, 0, 0);
    }

    public void onLevelEnd(int id) {
        // Whole seconds, truncated, so 59.9 seconds counts as 59. The id argument is not read; the
        // event uses levelId from onLevelStart.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        EventLogger.trackLevel(2, levelId, 0, duration);
    }
}
