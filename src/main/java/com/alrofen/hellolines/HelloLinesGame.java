/*
 * Runs the game's screen flow on top of libGDX Game. create shows a LoadingScreen, and a
 * short-lived thread posts asset, sound and menu setup to the render thread about 100 ms later.
 * The loading screen's exit animation then switches to the menu. Each play method repeats this
 * with a mode logo and a GameScreen built for a numeric mode. The setScreen override disposes
 * every replaced screen except the menu, and billing and reward methods change GameSettings before
 * refreshing the shown game screen and the menu score.
 */
package com.alrofen.hellolines;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.loading.ExitCallback;
import com.alrofen.hellolines.loading.LoadingScreen;
import com.alrofen.hellolines.menu.MenuScreen;

public class HelloLinesGame extends Game {
    /**
     * Set by the constructor; render calls exitsOnEscapeKey() on it every frame, so it must be
     * non-null before the first render.
     */
    public static GameCallback platform;
    /**
     * Refers to the most recently constructed game.
     */
    public static HelloLinesGame instance;
    /**
     * Null until initGame runs; after that showMenu reuses the same instance and setScreen never
     * disposes it.
     */
    private MenuScreen menuScreen;
    /**
     * Set when initGame starts; each log line in initGame and its exit callback shows milliseconds
     * elapsed since then.
     */
    private long startTime;

    public HelloLinesGame(GameCallback platformCallback) {
        platform = platformCallback;
        instance = this;
    }

    @Override
    public void create() {
        // 1. 显示loading
        LoadingScreen loadingScreen = new LoadingScreen(null);
        // No screen is set yet, so the setScreen override has nothing to dispose here.
        setScreen(loadingScreen);
        // Asset loading starts only after the loading screen has been set. It goes through a
        // separate thread and then Gdx.app.postRunnable.
        initGameLater(loadingScreen);
    }

    /**
     * The extra thread only waits; initGame itself runs on the render thread through postRunnable,
     * where GameAssets can create textures. An interrupted sleep is printed and the post still
     * happens, so initGame runs either way.
     */
    private void initGameLater(final LoadingScreen loadingScreen) {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        initGame(loadingScreen);
                    }
                });
            }
        }.start();
    }

    @Override
    public void dispose() {
        super.dispose();
        // Resources are freed only after super.dispose() has run.
        disposeResources();
    }

    /**
     * Assets load first, then sound, then the menu screen is built, and only after those does the
     * loading screen start its exit. The second argument to playExitAnimation is the milliseconds
     * spent since startTime.
     */
    private void initGame(final LoadingScreen loadingScreen) {
        startTime = TimeUtils.millis();
        Gdx.app.log("Alrofen", "Start:" + startTime);
        // 2. 加载所有资源
        // 加载 GameAssets
        GameAssets.loadAssets();
        Gdx.app.log("Alrofen", "Res init:" + (TimeUtils.millis() - startTime));
        // 3. 初始化音频管理
        SoundManager.init();
        Gdx.app.log("Alrofen", "AudioKit init:" + (TimeUtils.millis() - startTime));
        // 4. 创建游戏场景
        menuScreen = new MenuScreen();
        Gdx.app.log("Alrofen", "new MenuScreen():" + (TimeUtils.millis() - startTime));
        // When the callback runs, setScreen replaces the loading screen, and since it is not
        // menuScreen the override disposes it.
        loadingScreen.playExitAnimation(new ExitCallback() {
            @Override
            public void call() {
                Gdx.app.log("Alrofen", "onExited() start:" + (TimeUtils.millis() - startTime));
                setScreen(menuScreen);
                Gdx.app.log("Alrofen", "onExited() end):" + (TimeUtils.millis() - startTime));
            }
        }, TimeUtils.millis() - startTime);
    }

    private void disposeResources() {
        // menuScreen is still null if this runs before initGame. It is freed here because setScreen
        // never calls dispose() on it.
        if (menuScreen != null) {
            menuScreen.dispose();
        }
        // SoundManager is released before GameAssets; disposeAssets does nothing if assets were
        // never loaded.
        SoundManager.dispose();
        GameAssets.disposeAssets();
    }

    @Override
    public void render() {
        // super.render draws the current screen for this frame before the exit check runs.
        super.render();
        // platform.exitsOnEscapeKey() is checked first, and the later checks run only when it is true.
        // Gdx.app.exit() needs all three to hold.
        if (platform.exitsOnEscapeKey() && Gdx.input.isKeyPressed(Input.Keys.ESCAPE) && canExit()) {
            Gdx.app.exit();
        }
    }

    // Billing related methods
    public void removeAds() {
        GameSettings.removeAds();
        updateGameScreen();
    }

    /**
     * Product ids map to gem amounts: gem_a 20, gem_b 50, gem_c 135, gem_d 300. Any other id, null
     * included, adds nothing because equals is called on the literal, yet the screens are still
     * refreshed.
     */
    public void grantGemPack(String productId) {
        if ("gem_a".equals(productId)) {
            GameSettings.addGems(20);
        } else if ("gem_b".equals(productId)) {
            GameSettings.addGems(50);
        } else if ("gem_c".equals(productId)) {
            GameSettings.addGems(135);
        } else if ("gem_d".equals(productId)) {
            GameSettings.addGems(300);
        }
        updateGameScreen();
    }

    /**
     * Only a current GameScreen gets refreshUi, but menuScreen.updateScore is called every time,
     * so this must not run before initGame has created the menu.
     */
    public void updateGameScreen() {
        Screen screen = getScreen();
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).refreshUi();
        }
        menuScreen.updateScore();
    }

    /**
     * Only itemId 1 has an effect: a free count of 3 becomes 2 and grantStartGems adds 5 gems.
     * Other ids change and refresh nothing.
     */
    public void grantVideoReward(int itemId) {
        if (itemId == 1) {
            GameSettings.setFreeCount(GameSettings.getFreeCount() - 1);
            grantStartGems();
        }
    }

    public void grantStartGems() {
        GameSettings.addGems(5);
        updateGameScreen();
    }

    /**
     * Posted so the switch happens on the render thread; setScreen kept the menu alive, so the
     * same instance is shown again.
     */
    public void showMenu() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                setScreen(menuScreen);
            }
        });
    }

    /**
     * Shows a LoadingScreen with logoNotCross, then builds GameScreen mode 0 and switches to it
     * when the exit animation ends, which disposes the loading screen.
     */
    public void playNotCross() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // In each play method the GameScreen is built in a nested postRunnable call, after the
                // loading screen has been set in the outer one.
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoNotCross);
                setScreen(loadingScreen);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        // Only the GameScreen constructor is timed, and that duration goes to
                        // playExitAnimation.
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(0);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                setScreen(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    /**
     * Same flow as playNotCross, with logoFillLines and GameScreen mode 4.
     */
    public void playFillLines() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoFillLines);
                setScreen(loadingScreen);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(4);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                setScreen(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    /**
     * Same flow as playNotCross, with logoOneLine and GameScreen mode 1.
     */
    public void playOneLine() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoOneLine);
                setScreen(loadingScreen);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(1);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                setScreen(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    /**
     * Same flow as playNotCross, with logoFillOneLine and GameScreen mode 3.
     */
    public void playFillOneLine() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoFillOneLine);
                setScreen(loadingScreen);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(3);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                setScreen(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    /**
     * Same flow as playNotCross, with logoWeaveOneLine and GameScreen mode 2.
     */
    public void playWeaveOneLine() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoWeaveOneLine);
                setScreen(loadingScreen);
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(2);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                setScreen(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    @Override
    public void setScreen(Screen screen) {
        // The previous screen must be read before super.setScreen replaces it.
        Screen previousScreen = getScreen();
        // super.setScreen calls hide() on the old screen and show() and resize() on the new one,
        // so the old screen is disposed only after it has been hidden.
        super.setScreen(screen);

        // Every replaced screen except menuScreen gets dispose(), loading screens included. menuScreen
        // is kept so that showMenu can set it again.
        if (previousScreen != null && previousScreen != menuScreen) {
            previousScreen.dispose();
        }
    }

    /**
     * handleBack is called as part of the check. While a BaseHandler screen is shown, the platform
     * exits on escape and the key is held, render runs that screen's back handling once per frame.
     */
    public boolean canExit() {
        Screen screen = getScreen();
        // True when the shown screen is not a BaseHandler or is one that does not use the back
        // key. A null current screen also gives true.
        return !(screen instanceof BaseHandler) || !((BaseHandler) screen).handleBack();
    }
}
