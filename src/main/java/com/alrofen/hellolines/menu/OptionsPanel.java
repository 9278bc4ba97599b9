package com.alrofen.hellolines.menu;

import com.badlogic.gdx.f.a.b.aa;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.f.a.c.n;
import com.badlogic.gdx.graphics.g2d.l;
import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.ScreenConfig;
import com.alrofen.hellolines.SoundManager;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.EventLogger;

/**
 * Settings panel with sound and music switches plus share, rate and feedback rows.
 */
public class OptionsPanel extends com.badlogic.gdx.f.a.e {

    private n soundIcon;
    private n musicIcon;

    private m panelTable;

    private MenuButton soundButton;
    private MenuButton musicButton;
    private MenuButton shareButton;
    private MenuButton rateButton;
    private MenuButton feedbackButton;

    public OptionsPanel() {
        c(ScreenConfig.designWidth, ScreenConfig.designHeight);
        com.badlogic.gdx.g.a.a("MenuView", "Size:w" + com.badlogic.gdx.g.b.b() + "h:" + com.badlogic.gdx.g.b.c());

        // Both switches share these two images: soundIcon always shows switchOn and musicIcon
        // always shows switchOff, whatever the field names suggest.
        soundIcon = new n(new l(GameAssets.switchOn));
        musicIcon = new n(new l(GameAssets.switchOff));

        /* Option Fields */
        // Panel
        aa pane = new aa();
        pane.Q();
        panelTable = new m(pane);
        panelTable.c(980, 1480);
        // Fixed 980 by 1480 panel, centred across the design width and raised 256 from the bottom.
        panelTable.a((ScreenConfig.designWidth - panelTable.m()) / 2, 256);
        // -- Options
        soundButton = new MenuButton(GameAssets.translate("sound_effect"), soundIcon);
        pane.c(soundButton);
        soundButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                // The stored setting flips first and the icon is then read back from it, so the
                // icon always follows GameSettings.
                GameSettings.setSoundEffectOn(!GameSettings.isSoundEffectOn());
                updateSoundIcon();
            }
        });

        // Starts with the on image. updateMusicIcon(false) at the end of the constructor corrects
        // it to the stored setting.
        musicButton = new MenuButton(GameAssets.translate("bg_music"), soundIcon);
        pane.c(musicButton);
        musicButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                GameSettings.setBgMusicOn(!GameSettings.isBgMusicOn());
                // Passing true starts or stops the music at once. The constructor passes false, so
                // building the panel never changes playback.
                updateMusicIcon(true);
            }
        });

        shareButton = new MenuButton(GameAssets.translate("share"), null);
        pane.c(shareButton);
        shareButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                EventLogger.share();
            }
        });

        rateButton = new MenuButton(GameAssets.translate("rate_us"), null);
        pane.c(rateButton);
        rateButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                EventLogger.openStorePage();
            }
        });

        feedbackButton = new MenuButton(GameAssets.translate("feedback"), null);
        pane.c(feedbackButton);
        feedbackButton.a(new com.badlogic.gdx.f.a.c.e() {
            @Override
            public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
                EventLogger.openStorePage();
            }
        });

        c(panelTable);

        updateSoundIcon();
        // Sets both switch icons from the stored settings without touching playback.
        updateMusicIcon(false);
    }

    private void updateSoundIcon() {
        soundButton.setClickListener(GameSettings.isSoundEffectOn() ? soundIcon : musicIcon);
    }

    private void updateMusicIcon(boolean soundEffect) {
        if (GameSettings.isBgMusicOn()) {
            musicButton.setClickListener(soundIcon);
            if (soundEffect) {
                SoundManager.playMusic();
            }
        } else {
            if (soundEffect) {
                SoundManager.stopMusic();
            }
            musicButton.setClickListener(musicIcon);
        }
    }

    @Override
    public void a(boolean disabled) {
        super.a(disabled);
        com.badlogic.gdx.f.a.h stage = e();
        if (stage != null) {
            stage.c(panelTable);
        }
        panelTable.a(disabled ? com.badlogic.gdx.f.a.i.enabled : com.badlogic.gdx.f.a.i.disabled);

        if (disabled) {
            soundButton.playPressAnimation();
            musicButton.playPressAnimation();
            rateButton.playPressAnimation();
            shareButton.playPressAnimation();
            feedbackButton.playPressAnimation();
        }
    }
}
