package com.alrofen.hellolines.games;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.b.aa;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

import java.util.List;

/**
 * Pack list for one mode, with a gem counter and an unlock dialog. Tapping an open entry starts
 * it, and tapping a locked one offers to buy it.
 */
public class PackPickerView extends com.badlogic.gdx.f.a.e {

    private GameScreen screen;
    private int mode;

    private aa itemList;
    private com.badlogic.gdx.f.a.b.m scrollPane;
    private com.badlogic.gdx.f.a.b.j coinsLabel;
    private LevelResultGroup unlockDialog;

    public PackPickerView(GameScreen screen, String title, int mode) {
        this.screen = screen;
        this.mode = mode;

        c(ScreenConfig.designWidth, ScreenConfig.designHeight);
        c(1);

        com.badlogic.gdx.graphics.l dimPixmap = new com.badlogic.gdx.graphics.l(1, 1, com.badlogic.gdx.graphics.l.c.RGBA8888);
        dimPixmap.a(new com.badlogic.gdx.graphics.b(0xe2e2e2ff));
        dimPixmap.a();
        com.badlogic.gdx.f.a.b.g dimBackground = new com.badlogic.gdx.f.a.b.g(new com.badlogic.gdx.graphics.n(dimPixmap));
        dimPixmap.c();
        dimBackground.c(ScreenConfig.designWidth, ScreenConfig.designHeight);
        c(dimBackground);

        com.badlogic.gdx.graphics.l whitePixmap = new com.badlogic.gdx.graphics.l(1, 1, com.badlogic.gdx.graphics.l.c.RGBA8888);
        whitePixmap.a(new com.badlogic.gdx.graphics.b(0xffffffff));
        whitePixmap.a();
        com.badlogic.gdx.f.a.b.g bottomBar = new com.badlogic.gdx.f.a.b.g(new com.badlogic.gdx.graphics.n(whitePixmap));
        whitePixmap.c();
        bottomBar.c(ScreenConfig.designWidth, 180);
        bottomBar.a(0, ScreenConfig.designHeight - 180);
        c(bottomBar);

        com.badlogic.gdx.f.a.b.h backButton = new com.badlogic.gdx.f.a.b.h(
                new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.backIcon)),
                new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.backPressedIcon)));
        backButton.c(180, 180);
        backButton.a(0, ScreenConfig.designHeight, 10);
        c(backButton);
        backButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                screen.resetGame();
            }
        });

        com.badlogic.gdx.f.a.b.j titleLabel = new com.badlogic.gdx.f.a.b.j(title,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        titleLabel.i(0.7f);
        titleLabel.e_();
        titleLabel.a(ScreenConfig.designWidth / 2, bottomBar.l() + bottomBar.n() / 2, 1);
        c(titleLabel);

        com.badlogic.gdx.f.a.b.g gemBar = new com.badlogic.gdx.f.a.b.g(GameAssets.gemBarBgNoPlus);
        gemBar.a(ScreenConfig.designWidth - gemBar.m() - 20, ScreenConfig.designHeight - 45 - gemBar.n());
        c(gemBar);

        String coinText = String.valueOf(GameSettings.getGems());
        coinsLabel = new com.badlogic.gdx.f.a.b.j(coinText,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        coinsLabel.i(0.5f);
        coinsLabel.a(gemBar.k() + gemBar.m() / 2, gemBar.l() + gemBar.n() / 2, 1);
        coinsLabel.e(1);
        c(coinsLabel);

        itemList = new aa();
        scrollPane = new com.badlogic.gdx.f.a.b.m(itemList);
        scrollPane.c(ScreenConfig.designWidth, ScreenConfig.designHeight - 180);
        c(scrollPane);

        // Added last and hidden. onItemSelected shows it for locked entries.
        unlockDialog = new LevelResultGroup(title, mode);
        unlockDialog.a(false);
        c(unlockDialog);

        // refresh reads screen.levelManager, so screen must already be assigned.
        refresh();
    }

    public void refresh() {
        clearItems();
        List<LevelDefinition> definitions = screen.levelManager.getDefinitions();
        // screen.getWidth() and screen.getHeight() are compared with levelIndex and packIndex to
        // mark the current entry.
        int currentLevelIndex = screen.getWidth();
        int currentPackIndex = screen.getHeight();
        for (LevelDefinition level : definitions) {

            // Overwrites status on the shared definitions on every refresh. The result is only
            // ever 0 or -1, never 1.
            if (PuzzleUnlockManager.isSolved(mode, level.packIndex, level.levelIndex)) {
                level.status = 0;
            } else {
                level.status = -1;
            }

            LevelItemView item = createItem(level);
            if (level.levelIndex == currentLevelIndex && level.packIndex == currentPackIndex) {
                item.setSelected(true);
            }
        }
    }

    /**
     * refresh does not touch this label; call this after the gem count changes.
     */
    public void updateCoins() {
        coinsLabel.a(String.valueOf(GameSettings.getGems()));
    }


    public void clearItems() {
        itemList.d();
    }

    public void show() {
        screen.endSession();
        com.badlogic.gdx.f.a.h parent = e();
        if (parent != null) {
            parent.c(scrollPane);
        }
        scrollPane.a(com.badlogic.gdx.f.a.i.enabled);
        // Rebuilt on every show, so unlocks made since the last show appear in the list.
        refresh();
        f(0.0f);
        a(a.b(0.0f));
        a(true);
        a(a.b(a.b(1.0f, 1.0f, 0.35f, com.badlogic.gdx.math.d.e_3),
                a.c(1.0f, 0.35f, com.badlogic.gdx.math.d.e_3)));
    }

    public void hide() {
        com.badlogic.gdx.f.a.h parent = e();
        if (parent != null) {
            parent.c(scrollPane);
        }
        scrollPane.a(com.badlogic.gdx.f.a.i.disabled);
        a(a.a(a.c(0.0f),
                a.b(
                        a.c(0.0f, 0.3f, com.badlogic.gdx.math.d.e_3),
                        a.b(0.0f, 0.0f, 0.3f, com.badlogic.gdx.math.d.e_3)
                ),
                new com.badlogic.gdx.f.a.a_2() {
                    @Override
                    public boolean a(float delta) {
                        PackPickerView.this.a(false);

                        screen.reportLevelStart();
                        return true;
                    }
                }));
    }

    private LevelItemView createItem(final LevelDefinition level) {
        final LevelItemView view = new LevelItemView(level);
        view.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                SoundManager.playClick();
                com.badlogic.gdx.g.a.a("PkgPickerView", "pkgSelect:" + level);
                onItemSelected(level.packIndex, level.levelIndex);
            }
        });
        itemList.c(view);
        return view;
    }

    private void onItemSelected(int packIndex, final int levelIndex) {
        // A final copy of packIndex so the anonymous listener can capture it; levelIndex is
        // already final.
        final int pack = packIndex;
        if (PuzzleUnlockManager.isSolved(mode, packIndex, levelIndex)) {
            // setupLevel takes the level index first and the pack index second.
            screen.setupLevel(levelIndex, packIndex);
        } else {
            final PuzzleUnlockManager.UnlockInfo unlockInfo = PuzzleUnlockManager.getUnlockInfo(mode, packIndex, levelIndex);
            if (unlockInfo != null) {
                unlockDialog.showResult(unlockInfo, new LevelResultGroup.ResultListener() {

                    @Override
                    public void onResult(PuzzleUnlockManager.UnlockInfo info) {
                        int coins = GameSettings.getGems();
                        // Example: 120 gems and a cost of 100 pass, leaving 20. With 90 gems the
                        // dialog stays open, resumeHint is called and the error sound plays.
                        if (coins - info.cost >= 0) {
                            SoundManager.playClick();
                            unlockDialog.dismiss();
                            // The dialog is dismissed before this call. Gems are deducted, saved
                            // and reported only if unlockNext actually wrote new flags.
                            if (PuzzleUnlockManager.unlockNext(mode, pack, levelIndex)) {
                                GameSettings.setGems(coins - info.cost);
                                HelloLinesGame.gameData.save();
                                reportUnlock(info.cost);
                            }
                        } else {
                            screen.resumeHint();
                            SoundManager.playSound("error.ogg");
                        }
                        // Runs on both paths so the status icons reflect the current flags.
                        refresh();
                    }
                });
            }
        }
    }

    /**
     * Event ids per mode: 0 gives -3, 1 gives -4, 3 gives -6, 4 gives -7. Any other mode logs
     * nothing.
     */
    private void reportUnlock(int cost) {
        int eventId = 0;
        switch (mode) {
            case 0:
                eventId = -3;
                break;
            case 1:
                eventId = -4;
                break;
            case 3:
                eventId = -6;
                break;
            case 4:
                eventId = -7;
                break;
        }
        if (eventId != 0) {
            HelloLinesGame.EventLogger.logEvent(eventId, cost);
        }
    }

}
