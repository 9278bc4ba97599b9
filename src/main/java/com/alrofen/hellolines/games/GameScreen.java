package com.alrofen.hellolines.games;

import com.badlogic.gdx.utils.ac;
import com.badlogic.gdx.utils.aj;
import com.alrofen.hellolines.BaseHandler;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.cross_not.CrossNotGameScreen;
import com.alrofen.hellolines.games.cross_not.CrossNotLevelKit;
import com.alrofen.hellolines.games.fill_lines.FillLinesScreen;
import com.alrofen.hellolines.games.one_line.LevelKit;
import com.alrofen.hellolines.games.one_line.OneLineGame;
import com.alrofen.hellolines.games.weave_one_line.WeaveGameScreen;
import com.alrofen.hellolines.games.weave_one_line.WeaveLevelKit;

import java.util.List;

public class GameScreen extends BaseHandler {
    private GameScreenBase gameLogic;
    public LevelScreenBase levelManager;
    private com.badlogic.gdx.f.a.h stage;
    private ScoreDialog rootPanel;
    private GameOverlay topBar;
    private BoardPanel boardPanel;
    private PackPickerView controlBar;
    private LevelPickerView levelGrid;
    private int screenWidth;
    private int screenHeight;
    public int levelType;
    private String gameName;
    private com.badlogic.gdx.graphics.f pixmap;
    private boolean firstShow = true;
    private long startTime = 0;
    private int levelId = 0;

    public GameScreen(int levelType) {
        super();
        this.levelType = levelType;
        stage = new com.badlogic.gdx.f.a.h(ScreenConfig.createViewport());
        rootPanel = new ScoreDialog(this);
        // GameOverlay is built before initGame, so it may read only screen.levelType. At this
        // point levelManager and gameLogic are still null.
        topBar = new GameOverlay(this);
        if(GameSettings.shouldShowAds() == true) {
            HelloLinesGame.EventLogger.logEvent(3, 1, 0, 0, 0, "");
        }
        // Must run before PackPickerView and LevelPickerView are built, because they take
        // gameName, which initGame sets.
        initGame(levelType);
        topBar.a(com.badlogic.gdx.f.a.i.childrenOnly);
        boardPanel = new BoardPanel(this);
        boardPanel.a(false);
        controlBar = new PackPickerView(this, gameName, levelType);
        controlBar.a(false);
        levelGrid = new LevelPickerView(this, gameName);
        levelGrid.a(false);
        stage.b(gameLogic);
        stage.b(topBar);
        stage.b(boardPanel);
        stage.b(levelGrid);
        stage.b(controlBar);
        rootPanel.a(false);
        stage.b(rootPanel);
        pixmap = new com.badlogic.gdx.graphics.f();
    }

    public void initGame(int levelType) {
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
                gameLogic = new com.alrofen.hellolines.games.fill_one_line.GameScreen(this);
                gameName = GameAssets.translate("fill_one_line");
                break;
            case 4:
                levelManager = new com.alrofen.hellolines.games.fill_lines.LevelKit();
                gameLogic = new FillLinesScreen(this);
                gameName = GameAssets.translate("fill_lines");
                break;
            // An unknown type leaves levelManager, gameLogic and gameName unset, which is null on
            // first use.
            default:
                break;
        }
        // Starts the 60-second ad clock at screen creation, so no time-based ad can come within
        // the first minute.
        AdManager.recordAdTime();
    }

    public void setLevelText(String name) {
        topBar.setLevelText(name);
    }

    public void refreshUi() {
        topBar.refreshLabels();
        boardPanel.refresh();
        rootPanel.updateScore();
        controlBar.updateCoins();
    }

    public void onGameWon() {
        // This local shadows the startTime field. It measures only the capture and reset time
        // passed to showResult.
        long startTime = aj.b();
        SoundManager.playSound("great.ogg");
        com.badlogic.gdx.graphics.g2d.l image = captureScreen();
        if (image != null) {
            image.a(false, true);  // Y-flip for correct orientation
        }
        // Reapply the viewport with the last known screen size
        stage.h().a(screenWidth, screenHeight, true);
        // screenWidth and screenHeight are 0 until resize3 has run.
        boardPanel.showResult(1, 10, image, aj.b() - startTime);
        if (topBar.j() == false) {
            topBar.a(true);
        }
    }

    private com.badlogic.gdx.graphics.g2d.l captureScreen() {
        int type = levelType;
        return renderToPixmap(0, 0, com.badlogic.gdx.g.b.b(), com.badlogic.gdx.g.b.c());
    }

    /**
     * Returns null on any exception, and onGameWon checks for that. Only gameLogic is drawn,
     * without the overlay or panels. The batch and buffer are released in finally even when a step
     * fails.
     */
    private com.badlogic.gdx.graphics.g2d.l renderToPixmap(int x, int y, int width, int height) {
        com.badlogic.gdx.graphics.g2d.l pixmap = null;
        com.badlogic.gdx.graphics.glutils.c buffer = null;
        com.badlogic.gdx.graphics.g2d.j batch = null;
        try {
            buffer = new com.badlogic.gdx.graphics.glutils.c(com.badlogic.gdx.graphics.l.c.RGBA8888, width, height, false);
            buffer.e();
            com.badlogic.gdx.g.g.glClearColor(1f, 1f, 1f, 1f);
            // Color and depth buffers, plus the coverage buffer when coverage sampling is used
            com.badlogic.gdx.g.g.glClear(0x4100 | (com.badlogic.gdx.g.b.h().h ? 32768 : 0));
            batch = new com.badlogic.gdx.graphics.g2d.j();
            batch.a();
            batch.a(stage.h().a().f);
            gameLogic.a(batch, 1f);
            batch.b();
            // The pixel read stays between buffer.e() and buffer.g(), in the same pass that drew
            // gameLogic.
            com.badlogic.gdx.graphics.l pixmapData = ac.a(x, y, width, height);
            buffer.g();
            pixmap = new com.badlogic.gdx.graphics.g2d.l(new com.badlogic.gdx.graphics.n(pixmapData));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (batch != null) {
                batch.c();
            }
            if (buffer != null) {
                buffer.c();
            }
        }
        return pixmap;
    }

    public void toggleTopBar() {
        topBar.a(!topBar.j());
    }

    /**
     * This has a side effect: every call that returns true submits the score again.
     */
    public boolean isGameComplete() {
        if (gameLogic.isFinished()) {
            HelloLinesGame.EventLogger.submitScore(levelId, gameLogic.getScore());
            return true;
        }
        return false;
    }

    public void undo() {
        gameLogic.onStart();
    }

    public void redo() {
        gameLogic.onStop();
    }

    public void showHelp() {
        HelloLinesGame.Navigator.goBack();
    }

    public void reportEvent(String eventName) {
        HelloLinesGame.EventLogger.trackEvent(eventName);
    }

    public void showInterstitialAd() {
        // Equals the value shouldShowInterstitial is about to store, because that call adds one to
        // the same counter. It is used only in messages and in the time-based test.
        int count = AdManager.getGameCount() + 1;
        if (GameSettings.shouldShowAds() == true) {
            if (AdManager.shouldShowInterstitial()) {
                // The first due ad is replaced by a purchase prompt and the flag is cleared. The
                // counter is not reset here.
                if (AdManager.isShowAdSorry()) {
                    HelloLinesGame.EventLogger.requestPurchase(4, "remove_ads");
                    AdManager.setShowAdSorry(false);
                } else if (HelloLinesGame.EventLogger.showInterstitialAd(1)) {
                    AdManager.recordAdTime();
                    // After a shown ad the counter restarts at 11, so the next count-based ad is
                    // three games later.
                    AdManager.setCountToThreshold();
                    HelloLinesGame.EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a(\u5173\u5361)\u5373\u5c06\u663e\u793a\u5e7f\u544a:"
                            + count);
                    com.badlogic.gdx.g.a.a("GameScreen", "(Level)showInterstitialAd OK");
                } else {
                    // A failed due ad lowers the counter, so the next game tries again.
                    AdManager.decrementGameCount();
                    HelloLinesGame.EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a(\u5173\u5361)\u5e7f\u544a\u672a\u5c31\u7eea\uff0c\u65e0\u6cd5\u663e\u793a\uff08Google\u586b\u5145\u7387\u95ee\u9898\u6216\u89c6\u9891\u672a\u4e0b\u8f7d\u5b8c\u6210\uff09 count:"
                            + count + ", time:" + AdManager.getSecondsSinceAd() + "s");
                    com.badlogic.gdx.g.a.a("GameScreen", "(Level)showInterstitialAd Not ready");
                }
            } else if (count > 10 && AdManager.isTimeAdDue()) {
                if (AdManager.isShowAdSorry()) {
                    HelloLinesGame.EventLogger.requestPurchase(4, "remove_ads");
                    AdManager.setShowAdSorry(false);
                } else if (HelloLinesGame.EventLogger.showInterstitialAd(1)) {
                    AdManager.recordAdTime();
                    AdManager.setCountToThreshold();
                    HelloLinesGame.EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a(\u65f6\u957f)\u5373\u5c06\u663e\u793a\u5e7f\u544a count:"
                            + count + ", time:" + AdManager.getSecondsSinceAd());
                    com.badlogic.gdx.g.a.a("GameScreen", "(Time)showInterstitialAd OK");
                } else {
                    HelloLinesGame.EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a(\u65f6\u957f)\u5e7f\u544a\u672a\u5c31\u7eea\uff0c\u65e0\u6cd5\u663e\u793a\uff08Google\u586b\u5145\u7387\u95ee\u9898\u6216\u89c6\u9891\u672a\u4e0b\u8f7d\u5b8c\u6210\uff09 count:"
                            + count + ", time:" + AdManager.getSecondsSinceAd() + "s");
                    com.badlogic.gdx.g.a.a("GameScreen", "(Time)showInterstitialAd Not ready");
                }
            } else {
                HelloLinesGame.EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a\u4e0d\u5e94\u8be5\u663e\u793a\u5e7f\u544a count:" + count
                        + ", time:" + AdManager.getSecondsSinceAd() + "s");
                com.badlogic.gdx.g.a.a("GameScreen", "showInterstitialAd Just dont't show this turn");
            }
        } else {
            HelloLinesGame.EventLogger.showTestMessage("\u6d4b\u8bd5\uff1a\u7528\u6237\u5df2\u7ecf\u8d2d\u4e70\u79fb\u9664\u5e7f\u544a");
            com.badlogic.gdx.g.a.a("GameScreen", "User have paid for remove ADs");
        }
        // Runs on every path, whether or not an ad was shown.
        gameLogic.continueGame();
    }

    public void showRemoveAdsOnWin() {
        com.badlogic.gdx.g.a.a("GameScreen", "winRemoveAd");
        HelloLinesGame.EventLogger.requestPurchase(4, "remove_ads");
    }

    public void onFrameRemoveAd() {
        com.badlogic.gdx.g.a.a("GameScreen", "frameRemoveAd");
        HelloLinesGame.EventLogger.requestPurchase(3, "remove_ads");
    }

    public void endSession() {
        HelloLinesGame.EventLogger.hideBanner();
    }

    public void reportLevelStart() {
        // Type 0 never shows or hides the banner here.
        if (levelType == 0) {
            return;
        }
        // If any of the four panels reports j() true, the banner is hidden instead of shown.
        if (boardPanel.j() == true || controlBar.j() == true || levelGrid.j() || rootPanel.j()) {
            HelloLinesGame.EventLogger.hideBanner();
            return;
        }
        if (GameSettings.shouldShowAds() == true) {
            HelloLinesGame.EventLogger.showBanner(levelType);
        }
    }

    public void resumeHint() {
        rootPanel.show();
    }

    public void loadLevelList() {

        // The control bar opens only on the first call. Later calls show only the level grid.
        if (firstShow) {
            firstShow = false;
            controlBar.show();
        }

        List<LevelCell> levels = levelManager.buildTiles(levelManager.getPack(), levelManager.getType());
        levelGrid.setLevels(levels);
        levelGrid.show();
    }

    public int getWidth() {
        // setupLevel stores its width argument as the pack, so getWidth and setupLevel round-trip.
        return levelManager.getPack();
    }

    public int getHeight() {
        return levelManager.getType();
    }

    public void showControls() {
        controlBar.show();
    }

    public void setupLevel(int width, int height) {
        // The pack and type are stored before loadLevels, and buildTiles gets the same values.
        levelManager.setPack(width);
        levelManager.setType(height);
        levelManager.loadLevels(width, height);
        List<LevelCell> levels = levelManager.buildTiles(width, height);
        levelGrid.setLevels(levels);
        levelGrid.hideAll();
        controlBar.hide();
    }

    public void resetGame() {
        controlBar.hide();
        levelGrid.hide();
        HelloLinesGame.Navigator.goBack();
    }

    public void onScoreChanged(int level) {
        controlBar.hide();
        levelGrid.hide();
        gameLogic.setLevel(level);
    }

    @Override
    public void show2() {
        com.badlogic.gdx.g.a.a("GameScreen", "show()");
        com.badlogic.gdx.g.d.a(stage);
        stage.a(com.badlogic.gdx.f.a.a.a.b(0));
        stage.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(1, 0.8f, com.badlogic.gdx.math.d.e_3)));
        reportLevelStart();
    }

    @Override
    public void render(float delta) {
        com.badlogic.gdx.g.g.glClearColor(1f, 1f, 1f, 1f);
        com.badlogic.gdx.g.g.glClear(0x4100 | (com.badlogic.gdx.g.b.h().h ? 32768 : 0));
        stage.a(delta);
        stage.a();
    }

    @Override
    public void resize3(int width, int height) {
        // Kept so onGameWon can reapply this size after rendering to the offscreen buffer.
        screenWidth = width;
        screenHeight = height;
        stage.h().a(width, height, true);
        com.badlogic.gdx.g.a.a("GameScreen", "resize()>>> width:" + com.badlogic.gdx.g.b.b() + ", height:" + com.badlogic.gdx.g.b.c());
    }

    @Override
    public void pause2() {
        com.badlogic.gdx.g.a.a("GameScreen", "pause()");
    }

    @Override
    public void resume2() {
        com.badlogic.gdx.g.a.a("GameScreen", "resume()");
    }

    @Override
    public void hide2() {
        com.badlogic.gdx.g.a.a("GameScreen", "hide()");
        endSession();
    }

    @Override
    public void dispose2() {
        com.badlogic.gdx.g.a.a("GameScreen", "dispose()");
        releaseResources();
        stage.c();
    }

    private void releaseResources() {
        // Null checks cover types that initGame does not handle.
        if (gameLogic != null) {
            gameLogic.onReset();
        }
        if (levelManager != null) {
            levelManager.closeDatabase();
        }
    }

    @Override
    public boolean isReady() {
        // Always navigates back and always reports true.
        HelloLinesGame.Navigator.goBack();
        return true;
    }

    public void onLevelStart(int levelId2) {
        startTime = System.currentTimeMillis();
        // Example: type 3, level 42 gives 30042. Ids stay distinct only while levelId2 is below
        // 10000.
        levelId = levelType * 10000 + levelId2;
        HelloLinesGame.EventLogger.trackLevel(1, levelId, 0, 0);
    }

    public void onLevelEnd(int levelId2) {
        // Whole seconds, truncated. If onLevelStart never ran, startTime is 0 and the duration
        // counts from the epoch.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        HelloLinesGame.EventLogger.trackLevel(2, levelId, 0, duration);
    }
}
