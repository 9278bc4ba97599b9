package com.alrofen.hellolines;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.o;
import com.badlogic.gdx.utils.aj;
import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.loading.ExitCallback;
import com.alrofen.hellolines.loading.LoadingScreen;
import com.alrofen.hellolines.menu.MenuScreen;

/**
 * Holds the platform callback and the menu screen. The menu screen is built once in initGame and
 * kept across screen changes.
 */
public class HelloLinesGame extends f_2 {
    public static GameCallback platform;
    public static HelloLinesGame instance;
    private MenuScreen menuScreen;
    private long startTime;

    /**
     * Both statics are overwritten on every construction, so they always refer to the most
     * recently created game.
     */
    public HelloLinesGame(GameCallback platformCallback) {
        platform = platformCallback;
        instance = this;
    }

    @Override
    public void a() {
        // 1. 显示loading
        LoadingScreen loadingScreen = new LoadingScreen(null);
        a((o) loadingScreen);
        // Asset loading starts only after the loading screen has been set. It goes through a
        // separate thread and then g.a.a.
        showWithDelay(loadingScreen);
    }

    private void showWithDelay(final LoadingScreen loadingScreen) {
        new Thread() {
            @Override
            public void run() {
                // If the sleep is interrupted, only the wait is cut short; initGame is still
                // queued.
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                com.badlogic.gdx.g.a.a(new Runnable() {
                    @Override
                    public void run() {
                        initGame(loadingScreen);
                    }
                });
            }
        }.start();
    }

    @Override
    public void e() {
        super.e();
        // Resources are freed only after super.e() has run.
        disposeResources();
    }

    private void initGame(final LoadingScreen loadingScreen) {
        // Each log line prints milliseconds since startTime, so the numbers add up step by step
        // instead of timing each step alone.
        startTime = aj.b();
        com.badlogic.gdx.g.a.a("Alrofen", "Start:" + startTime);
        // 2. 加载所有资源
        // 加载 GameAssets
        GameAssets.loadAssets();
        com.badlogic.gdx.g.a.a("Alrofen", "Res init:" + (aj.b() - startTime));
        // 3. 初始化音频管理
        SoundManager.init();
        com.badlogic.gdx.g.a.a("Alrofen", "AudioKit init:" + (aj.b() - startTime));
        // 4. 创建游戏场景
        menuScreen = new MenuScreen();
        // MenuScreen is created after loadAssets and SoundManager.init, so the GameAssets fields
        // are already set by then.
        com.badlogic.gdx.g.a.a("Alrofen", "new MenuScreen():" + (aj.b() - startTime));
        // The elapsed load time is passed along with the callback. The menu replaces the loading
        // screen only when call() runs.
        loadingScreen.playExitAnimation(new ExitCallback() {
            @Override
            public void call() {
                com.badlogic.gdx.g.a.a("Alrofen", "onExited() start:" + (aj.b() - startTime));
                a(menuScreen);
                com.badlogic.gdx.g.a.a("Alrofen", "onExited() end):" + (aj.b() - startTime));
            }
        }, aj.b() - startTime);
    }

    private void disposeResources() {
        // menuScreen is still null if this runs before initGame. It is freed here because a(o)
        // never calls e() on it.
        if (menuScreen != null) {
            menuScreen.e();
        }
        SoundManager.dispose();
        GameAssets.disposeAssets();
    }

    @Override
    public void b() {
        super.b();
        // platform.canRun() is checked first, and the later checks run only when it is true.
        // g.a.d() needs all three to hold.
        if (platform.canRun() && com.badlogic.gdx.g.d.b(131) && canContinue()) {
            com.badlogic.gdx.g.a.d();
        }
    }

    // Billing related methods
    public void resetGame() {
        GameSettings.removeAds();
        updateGameScreen();
    }

    public void grantGemPack(String productId) {
        // Pack sizes: gem_a 20, gem_b 50, gem_c 135, gem_d 300. An unknown product id adds no
        // gems, but the UI is still refreshed.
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

    public void updateGameScreen() {
        o screen = f();
        // Only a GameScreen has refreshUi called. The menu score is updated whichever screen is
        // shown.
        if (screen instanceof GameScreen) {
            ((GameScreen) screen).refreshUi();
        }
        menuScreen.updateScore();
    }

    public void useItem(int itemId) {
        // Only item 1 is handled: one free use is taken and 5 gems are added. Other ids do
        // nothing.
        if (itemId == 1) {
            GameSettings.setFreeCount(GameSettings.getFreeCount() - 1);
            grantStartGems();
        }
    }

    private void grantStartGems() {
        GameSettings.addGems(5);
        updateGameScreen();
    }

    public void showMenu() {
        com.badlogic.gdx.g.a.a(new Runnable() {
            @Override
            public void run() {
                a(menuScreen);
            }
        });
    }

    public void playNotCross() {
        com.badlogic.gdx.g.a.a(new Runnable() {
            @Override
            public void run() {
                // In each play method the GameScreen is built in a nested g.a.a call, after the
                // loading screen has been set in the outer one.
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoNotCross);
                a((o) loadingScreen);
                com.badlogic.gdx.g.a.a(new Runnable() {
                    @Override
                    public void run() {
                        // The time passed to playExitAnimation covers only the GameScreen
                        // construction.
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(0);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                a(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    public void playFillLines() {
        com.badlogic.gdx.g.a.a(new Runnable() {
            @Override
            public void run() {
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoFillLines);
                a((o) loadingScreen);
                com.badlogic.gdx.g.a.a(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(4);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                a(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    public void playOneLine() {
        com.badlogic.gdx.g.a.a(new Runnable() {
            @Override
            public void run() {
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoOneLine);
                a((o) loadingScreen);
                com.badlogic.gdx.g.a.a(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(1);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                a(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    public void playFillOneLine() {
        com.badlogic.gdx.g.a.a(new Runnable() {
            @Override
            public void run() {
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoFillOneLine);
                a((o) loadingScreen);
                com.badlogic.gdx.g.a.a(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(3);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                a(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    public void playWeaveOneLine() {
        com.badlogic.gdx.g.a.a(new Runnable() {
            @Override
            public void run() {
                final LoadingScreen loadingScreen = new LoadingScreen(GameAssets.logoWeaveOneLine);
                a((o) loadingScreen);
                com.badlogic.gdx.g.a.a(new Runnable() {
                    @Override
                    public void run() {
                        long start = System.currentTimeMillis();
                        final GameScreen gameScreen = new GameScreen(2);
                        loadingScreen.playExitAnimation(new ExitCallback() {
                            @Override
                            public void call() {
                                a(gameScreen);
                            }
                        }, System.currentTimeMillis() - start);
                    }
                });
            }
        });
    }

    @Override
    public void a(o screen) {
        // The previous screen must be read before super.a replaces it.
        o previousScreen = f();
        super.a(screen);

        // Every replaced screen except menuScreen gets e(), loading screens included. menuScreen
        // is kept so that showMenu can set it again.
        if (previousScreen != null && previousScreen != menuScreen) {
            previousScreen.e();
        }
    }

    public boolean canContinue() {
        o screen = f();
        // True when the shown screen is not a BaseHandler or is one that is not ready. A null
        // current screen also gives true.
        return !(screen instanceof BaseHandler) || !((BaseHandler) screen).isReady();
    }
}
