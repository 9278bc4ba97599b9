/*
 * Full-screen picker showing a grid of level badges under a white title bar. The title bar has a
 * back button that returns to the pack picker. setLevels rebuilds the grid, and addLevelButton
 * packs badges into horizontal rows of five inside a vertical scroll list. Clicking a badge either
 * starts the level through the screen or bounces the badge with an error sound. show and hide
 * animate scale and alpha, disable list touches while leaving, and hide or restore the screen's
 * banner.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

import java.util.List;

public class LevelPickerView extends Group {

    /**
     * Row currently receiving badges; null means the next badge starts a new row.
     */
    private HorizontalGroup currentRow;
    /**
     * Number of badges already in currentRow; it returns to 0 whenever a row fills.
     */
    int rowBadgeCount = 0;
    private GameScreen screen;
    private VerticalGroup itemList;
    private ScrollPane scrollPane;

    public LevelPickerView(GameScreen screen, String title) {
        this.screen = screen;
        setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        setOrigin(Align.center);

        // A 1x1 texture filled with one colour and stretched to full size serves as a flat
        // background. The Pixmap can be disposed right away because the Texture already holds its
        // pixels.
        Pixmap dimPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        dimPixmap.setColor(new Color(0xe2e2e2ff));
        dimPixmap.fill();
        Image dimBackground = new Image(new Texture(dimPixmap));
        dimPixmap.dispose();
        dimBackground.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        addActor(dimBackground);

        // Same technique in white for the 180-high title bar along the top edge.
        Pixmap whitePixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        whitePixmap.setColor(new Color(0xffffffff));
        whitePixmap.fill();
        Image titleBar = new Image(new Texture(whitePixmap));
        whitePixmap.dispose();
        titleBar.setSize(ScreenConfig.designWidth, 180);
        titleBar.setPosition(0, ScreenConfig.designHeight - 180);
        addActor(titleBar);

        ImageButton backButton = new ImageButton(
                new TextureRegionDrawable(new TextureRegion(GameAssets.backIcon)),
                new TextureRegionDrawable(new TextureRegion(GameAssets.backPressedIcon)));
        backButton.setSize(180, 180);
        // A top-left anchor at designHeight puts the 180x180 button inside the title bar.
        backButton.setPosition(0, ScreenConfig.designHeight, Align.topLeft);
        addActor(backButton);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                screen.showPackPicker();
            }
        });

        Label titleLabel = new Label(title,
                new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        titleLabel.setFontScale(0.7f);
        titleLabel.pack();
        titleLabel.setPosition(ScreenConfig.designWidth / 2, titleBar.getY() + titleBar.getHeight() / 2, Align.center);
        addActor(titleLabel);

        itemList = new VerticalGroup();
        scrollPane = new ScrollPane(itemList);
        // The scroll area sits at the group origin and fills the height below the 180-high title
        // bar.
        scrollPane.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight - 180);
        addActor(scrollPane);
    }

    /**
     * Appends one badge to the grid and wires its click. It relies on currentRow and rowBadgeCount
     * agreeing, and setLevels resets both. Example: after the fifth call, rowBadgeCount goes back
     * to 0 and currentRow to null, so the sixth badge opens a second HorizontalGroup.
     */
    public void addLevelButton(final LevelCell cell) {
        final LevelBadge badge = new LevelBadge(cell.status, cell.index);
        if (currentRow == null) {
            currentRow = new HorizontalGroup();
            itemList.addActor(currentRow);
        }
        currentRow.addActor(badge);
        badge.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.log("LevelPickerView", "levelSelect:" + cell);
                // A cell with status 0 cannot be opened: the badge bounces and an error sound
                // plays. Any other status passes cell.index to screen.startLevel.
                if (cell.status == 0) {
                    badge.playBounce();
                    SoundManager.playSound("error.ogg");
                } else {
                    screen.startLevel(cell.index);
                }
            }
        });

        // five badges per row, then a new row is started
        rowBadgeCount++;
        if (rowBadgeCount == 5) {
            rowBadgeCount = 0;
            currentRow = null;
        }
    }

    /**
     * Rebuilds the grid from scratch. The counters are reset because clear removes every row;
     * without the reset, the first badge could land in a detached row or the first row could close
     * before five badges.
     */
    public void setLevels(List<LevelCell> levels) {
        itemList.clear();
        currentRow = null;
        rowBadgeCount = 0;
        for (LevelCell level : levels) {
            addLevelButton(level);
        }
    }

    /**
     * In ScrollPane's coordinates, a scroll offset of 0 is the top of the list.
     */
    public void scrollToTop() {
        scrollPane.setScrollY(0.0f);
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }

    /**
     * Scale and alpha are set to 0 before the view becomes visible, so it does not appear at full
     * size for a frame. The parallel action then grows and fades it in over 0.35 s.
     */
    public void show() {
        screen.hideBanner();
        Stage parent = getStage();
        if (parent != null) {
            parent.setScrollFocus(scrollPane);
        }
        scrollPane.setTouchable(Touchable.enabled);
        setScale(0.0f);
        addAction(Actions.alpha(0.0f));
        setVisible(true);
        addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.35f, Interpolation.fade),
                Actions.alpha(1.0f, 0.35f, Interpolation.fade)));
    }

    /**
     * Touch on the list is disabled immediately, so it cannot be dragged during the 0.3 s shrink
     * and fade while the view is still drawn.
     */
    public void hide() {
        Stage parent = getStage();
        if (parent != null) {
            parent.setScrollFocus(scrollPane);
        }
        scrollPane.setTouchable(Touchable.disabled);
        addAction(Actions.sequence(Actions.delay(0.0f),
                Actions.parallel(
                        Actions.alpha(0.0f, 0.3f, Interpolation.fade),
                        Actions.scaleTo(0.0f, 0.0f, 0.3f, Interpolation.fade)
                ),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        // The view is hidden inside the final step, so updateBanner only runs
                        // after the exit steps have finished.
                        LevelPickerView.this.setVisible(false);

                        screen.updateBanner();
                        // Returning true marks this action finished after its single call, which
                        // completes the sequence.
                        return true;
                    }
                }));
    }

}
