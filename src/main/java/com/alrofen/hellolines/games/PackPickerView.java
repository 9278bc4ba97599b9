/*
 * Lists every LevelDefinition from the screen's level manager as a LevelItemView inside a scroll
 * pane. Each refresh recomputes each entry's status from PuzzleUnlockManager for this view's mode
 * and marks the entry matching the screen's current pack and type. Clicking a solved entry hands
 * it to screen.selectPack. Clicking a locked entry opens a reused unlock dialog, whose callback
 * spends gems, writes the unlock through PuzzleUnlockManager, logs an event and refreshes the
 * list. The title bar also shows the gem count and a back button to the menu, and show and hide
 * animate like the level picker.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.EventLogger;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.HelloLinesGame;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;

import java.util.List;

public class PackPickerView extends Group {

    private GameScreen screen;
    /**
     * Game mode passed to every PuzzleUnlockManager call and to reportUnlock.
     */
    private int mode;

    private VerticalGroup itemList;
    private ScrollPane scrollPane;
    private Label coinsLabel;
    /**
     * Single dialog kept as a hidden child and reused for every locked entry.
     */
    private LevelResultGroup unlockDialog;

    public PackPickerView(GameScreen screen, String title, int mode) {
        this.screen = screen;
        this.mode = mode;

        setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        setOrigin(Align.center);

        Pixmap dimPixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        dimPixmap.setColor(new Color(0xe2e2e2ff));
        dimPixmap.fill();
        Image dimBackground = new Image(new Texture(dimPixmap));
        dimPixmap.dispose();
        dimBackground.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        addActor(dimBackground);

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
        backButton.setPosition(0, ScreenConfig.designHeight, Align.topLeft);
        addActor(backButton);
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                screen.exitToMenu();
            }
        });

        Label titleLabel = new Label(title,
                new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        titleLabel.setFontScale(0.7f);
        titleLabel.pack();
        titleLabel.setPosition(ScreenConfig.designWidth / 2, titleBar.getY() + titleBar.getHeight() / 2, Align.center);
        addActor(titleLabel);

        Image gemBar = new Image(GameAssets.gemBarBgNoPlus);
        // The gem bar's right edge sits 20 units in from the screen edge, and its top sits 45
        // units below the top.
        gemBar.setPosition(ScreenConfig.designWidth - gemBar.getWidth() - 20, ScreenConfig.designHeight - 45 - gemBar.getHeight());
        addActor(gemBar);

        // The label only changes after this point when updateCoins is called.
        String coinText = String.valueOf(GameSettings.getGems());
        coinsLabel = new Label(coinText,
                new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        coinsLabel.setFontScale(0.5f);
        coinsLabel.setPosition(gemBar.getX() + gemBar.getWidth() / 2, gemBar.getY() + gemBar.getHeight() / 2, Align.center);
        coinsLabel.setAlignment(Align.center);
        addActor(coinsLabel);

        itemList = new VerticalGroup();
        scrollPane = new ScrollPane(itemList);
        scrollPane.setSize(ScreenConfig.designWidth, ScreenConfig.designHeight - 180);
        addActor(scrollPane);

        // Added after the scroll pane, so it draws above the list and is hit-tested before it.
        unlockDialog = new LevelResultGroup(title, mode);
        unlockDialog.setVisible(false);
        addActor(unlockDialog);

        // Fills the list at construction; show calls refresh again, so the list reflects unlock
        // state each time the view opens.
        refresh();
    }

    /**
     * Status is written before createItem because LevelItemView picks its icon once from status in
     * its constructor. Status is stored on the LevelDefinition objects returned by the level
     * manager: 0 when solved, -1 otherwise.
     */
    public void refresh() {
        clearItems();
        List<LevelDefinition> definitions = screen.levelManager.getDefinitions();
        // screen.getPack() and screen.getType() are compared with levelIndex and packIndex to
        // mark the current entry.
        int currentLevelIndex = screen.getPack();
        int currentPackIndex = screen.getType();
        for (LevelDefinition level : definitions) {

            // Example: in mode 1, pack 0 level 0 with no passed level and no stored flag still
            // gets status 0, through the default in isSolved.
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

    public void updateCoins() {
        coinsLabel.setText(String.valueOf(GameSettings.getGems()));
    }


    public void clearItems() {
        itemList.clear();
    }

    /**
     * Same entrance animation as the level picker, with a refresh first so entries unlocked
     * elsewhere appear.
     */
    public void show() {
        screen.hideBanner();
        Stage parent = getStage();
        if (parent != null) {
            parent.setScrollFocus(scrollPane);
        }
        scrollPane.setTouchable(Touchable.enabled);
        refresh();
        setScale(0.0f);
        addAction(Actions.alpha(0.0f));
        setVisible(true);
        addAction(Actions.parallel(Actions.scaleTo(1.0f, 1.0f, 0.35f, Interpolation.fade),
                Actions.alpha(1.0f, 0.35f, Interpolation.fade)));
    }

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
                        PackPickerView.this.setVisible(false);

                        screen.updateBanner();
                        return true;
                    }
                }));
    }

    /**
     * Returns the view so refresh can mark the current entry. The click listener captures the
     * definition itself, and its indices are read when the click happens.
     */
    private LevelItemView createItem(final LevelDefinition level) {
        final LevelItemView view = new LevelItemView(level);
        view.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                SoundManager.playClick();
                Gdx.app.log("PkgPickerView", "pkgSelect:" + level);
                onItemSelected(level.packIndex, level.levelIndex);
            }
        });
        itemList.addActor(view);
        return view;
    }

    /**
     * A solved entry opens at once. For a locked entry, the dialog shows cost and text from
     * getUnlockInfo, and the purchase happens only in the callback.
     */
    private void onItemSelected(int packIndex, final int levelIndex) {
        // A final copy lets the anonymous listener read the pack index.
        final int pack = packIndex;
        if (PuzzleUnlockManager.isSolved(mode, packIndex, levelIndex)) {
            // selectPack takes levelIndex as the pack and packIndex as the type.
            screen.selectPack(levelIndex, packIndex);
        } else {
            final PuzzleUnlockManager.UnlockInfo unlockInfo = PuzzleUnlockManager.getUnlockInfo(mode, packIndex, levelIndex);
            if (unlockInfo != null) {
                unlockDialog.showResult(unlockInfo, new LevelResultGroup.ResultListener() {

                    @Override
                    public void onResult(PuzzleUnlockManager.UnlockInfo info) {
                        int coins = GameSettings.getGems();
                        // Example: 120 gems and a cost of 100 pass, leaving 20. With 90 gems the
                        // dialog stays open, showStore is called and the error sound plays.
                        if (coins - info.cost >= 0) {
                            SoundManager.playClick();
                            unlockDialog.dismiss();
                            // Gems are deducted only when unlockNext reports that it wrote flags;
                            // it returns false if the entry is already solved.
                            if (PuzzleUnlockManager.unlockNext(mode, pack, levelIndex)) {
                                GameSettings.setGems(coins - info.cost);
                                HelloLinesGame.instance.updateGameScreen();
                                reportUnlock(info.cost);
                            }
                        } else {
                            screen.showStore();
                            SoundManager.playSound("error.ogg");
                        }
                        // Runs on both paths, so the entries and their icons reflect any flags
                        // just written.
                        refresh();
                    }
                });
            }
        }
    }

    /**
     * Maps mode to an event id: 0 to -3, 1 to -4, 3 to -6 and 4 to -7. Any other mode leaves 0,
     * and nothing is logged. Example: an unlock in mode 4 costing 100 logs event -7 with value
     * 100.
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
            EventLogger.logEvent(eventId, cost);
        }
    }

}
