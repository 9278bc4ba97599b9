package com.alrofen.hellolines.games;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.b.aa;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

import java.util.List;

/**
 * Full-screen list of level badges laid out in rows of five, with a 180-high bar strip holding a
 * back button and the title.
 */
public class LevelPickerView extends com.badlogic.gdx.f.a.e {

    private com.badlogic.gdx.f.a.b.f itemGroup;
    /**
     * Counts badges in the current row, not solved levels: it runs 0 to 4 and wraps to 0 on the
     * fifth badge.
     */
    int solvedCount = 0;
    private GameScreen screen;
    private aa itemList;
    private com.badlogic.gdx.f.a.b.m scrollPane;

    public LevelPickerView(GameScreen screen, String title) {
        this.screen = screen;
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
                screen.showControls();
            }
        });

        com.badlogic.gdx.f.a.b.j titleLabel = new com.badlogic.gdx.f.a.b.j(title,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        titleLabel.i(0.7f);
        titleLabel.e_();
        titleLabel.a(ScreenConfig.designWidth / 2, bottomBar.l() + bottomBar.n() / 2, 1);
        c(titleLabel);

        itemList = new aa();
        scrollPane = new com.badlogic.gdx.f.a.b.m(itemList);
        // Uses the same 180 as the bar strip above; change the two together.
        scrollPane.c(ScreenConfig.designWidth, ScreenConfig.designHeight - 180);
        c(scrollPane);
    }

    /**
     * Adds one badge at the end of the current row. A row container is created on the first badge
     * of a row, and dropped after the fifth so the next call starts a new one.
     */
    public void addLevelButton(final LevelCell cell) {
        final LevelBadge badge = new LevelBadge(cell.status, cell.index);
        if (itemGroup == null) {
            itemGroup = new com.badlogic.gdx.f.a.b.f();
            itemList.c(itemGroup);
        }
        itemGroup.c(badge);
        badge.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                com.badlogic.gdx.g.a.a("LevelPickerView", "levelSelect:" + cell);
                // A cell with status 0 cannot be opened: the badge bounces and an error sound
                // plays. Any other status passes cell.index to screen.onScoreChanged.
                if (cell.status == 0) {
                    badge.playBounce();
                    SoundManager.playSound("error.ogg");
                } else {
                    screen.onScoreChanged(cell.index);
                }
            }
        });

        // five badges per row, then a new row is started
        solvedCount++;
        if (solvedCount == 5) {
            solvedCount = 0;
            itemGroup = null;
        }
    }

    /**
     * Rebuilds the list from levels in list order, clearing the old entries first.
     */
    public void setLevels(List<LevelCell> levels) {
        itemList.d();
        for (LevelCell level : levels) {
            addLevelButton(level);
        }
    }

    public void hideAll() {
        scrollPane.n(0.0f);
    }

    @Override
    public void a(boolean visible) {
        super.a(visible);
    }

    /**
     * The session is ended before the panel is made visible. Both entry steps share 0.35 and the
     * same curve, so they finish together.
     */
    public void show() {
        screen.endSession();
        com.badlogic.gdx.f.a.h parent = e();
        if (parent != null) {
            parent.c(scrollPane);
        }
        scrollPane.a(com.badlogic.gdx.f.a.i.enabled);
        f(0.0f);
        a(a.b(0.0f));
        a(true);
        a(a.b(a.b(1.0f, 1.0f, 0.35f, com.badlogic.gdx.math.d.e_3),
                a.c(1.0f, 0.35f, com.badlogic.gdx.math.d.e_3)));
    }

    /**
     * The scroll pane is disabled before the exit steps start.
     */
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
                        // The view is hidden inside the final step, so reportLevelStart only runs
                        // after the exit steps have finished.
                        LevelPickerView.this.a(false);

                        screen.reportLevelStart();
                        return true;
                    }
                }));
    }

}
