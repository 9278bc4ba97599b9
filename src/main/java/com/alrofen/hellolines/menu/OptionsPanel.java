/*
 * Builds the settings page: a full-screen group holding a scroll pane of five MenuButton rows. Two
 * rows carry on/off switch icons for sound effects and music; the other three have no icon and
 * call EventLogger actions. A click on a switch row flips the stored GameSettings flag, then
 * redraws the icon from the stored value; the music row also starts or stops playback. setVisible,
 * called by MenuScreen's tab methods, gives the pane scroll focus, sets its touchability and
 * replays each row's grow animation when shown.
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.EventLogger;

public class OptionsPanel extends Group {

    private TextureRegionDrawable switchOnIcon;
    private TextureRegionDrawable switchOffIcon;

    private ScrollPane panelTable;

    private MenuButton soundButton;
    private MenuButton musicButton;
    private MenuButton shareButton;
    private MenuButton rateButton;
    private MenuButton feedbackButton;

    public OptionsPanel() {
        setSize(ScreenConfig.designWidth, ScreenConfig.designHeight);
        Gdx.app.log("MenuView", "Size:w" + Gdx.graphics.getWidth() + "h:" + Gdx.graphics.getHeight());

        // Both switches share these two images.
        switchOnIcon = new TextureRegionDrawable(new TextureRegion(GameAssets.switchOn));
        switchOffIcon = new TextureRegionDrawable(new TextureRegion(GameAssets.switchOff));

        /* Option Fields */
        // Panel
        VerticalGroup pane = new VerticalGroup();
        // fill() stretches each row across the group's width instead of leaving it at its own
        // preferred width.
        pane.fill();
        panelTable = new ScrollPane(pane);
        // The pane is 980 by 1480, centred horizontally and starting 256 units above the bottom.
        // Rows taller than that in total scroll.
        panelTable.setSize(980, 1480);
        panelTable.setPosition((ScreenConfig.designWidth - panelTable.getWidth()) / 2, 256);
        // -- Options
        soundButton = new MenuButton(GameAssets.translate("sound_effect"), switchOnIcon);
        pane.addActor(soundButton);
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSettings.setSoundEffectOn(!GameSettings.isSoundEffectOn());
                // The icon is read back from GameSettings after the toggle, so it shows the saved
                // value.
                updateSoundIcon();
            }
        });

        musicButton = new MenuButton(GameAssets.translate("bg_music"), switchOnIcon);
        pane.addActor(musicButton);
        musicButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSettings.setBgMusicOn(!GameSettings.isBgMusicOn());
                // Passes true so playback follows the new setting: music starts when switched on
                // and stops when switched off.
                updateMusicIcon(true);
            }
        });

        shareButton = new MenuButton(GameAssets.translate("share"), null);
        pane.addActor(shareButton);
        shareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventLogger.share();
            }
        });

        rateButton = new MenuButton(GameAssets.translate("rate_us"), null);
        pane.addActor(rateButton);
        rateButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventLogger.openStorePage();
            }
        });

        feedbackButton = new MenuButton(GameAssets.translate("feedback"), null);
        pane.addActor(feedbackButton);
        feedbackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                EventLogger.openStorePage();
            }
        });

        addActor(panelTable);

        // The switch rows start with switchOnIcon, so these calls correct them from the saved
        // settings. The music call passes false so that building the panel neither starts nor
        // stops music.
        updateSoundIcon();
        updateMusicIcon(false);
    }

    private void updateSoundIcon() {
        soundButton.setIcon(GameSettings.isSoundEffectOn() ? switchOnIcon : switchOffIcon);
    }

    private void updateMusicIcon(boolean applyPlayback) {
        if (GameSettings.isBgMusicOn()) {
            musicButton.setIcon(switchOnIcon);
            if (applyPlayback) {
                SoundManager.playMenuMusic();
            }
        } else {
            if (applyPlayback) {
                SoundManager.stopMusic();
            }
            musicButton.setIcon(switchOffIcon);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        Stage stage = getStage();
        if (stage != null) {
            // Runs on both show and hide whenever the panel is on a stage. Before it is added to
            // one, getStage() is null and this step is skipped.
            stage.setScrollFocus(panelTable);
        }
        // Touch on the pane follows visibility: enabled while shown, disabled while hidden.
        panelTable.setTouchable(visible ? Touchable.enabled : Touchable.disabled);

        if (visible) {
            // Each time the panel is shown, every row snaps to scale zero and grows back over 0.5
            // s.
            soundButton.playPressAnimation();
            musicButton.playPressAnimation();
            rateButton.playPressAnimation();
            shareButton.playPressAnimation();
            feedbackButton.playPressAnimation();
        }
    }
}
