/*
 * Builds one clickable-looking row for a game mode: a background centered in a slightly taller
 * group, a picture on the left, a title, and count and progress texts over a small progress
 * background. The caller supplies all textures and strings. Later, setStats swaps only the count
 * and progress texts, for example after levels are reloaded from storage. pulse replays the pop-in
 * scale whenever the menu shows the card.
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;

/**
 * Game mode card.
 */
public class GameModeCard extends Group {

    /**
     * Kept as fields so setStats can replace their text after construction; the title label is not
     * kept.
     */
    Label progressLabel;
    Label countLabel;

    public GameModeCard(Texture bgTexture, Texture pictureTexture, String title, String count, String progress) {
        super();
        setSize(bgTexture.getWidth(), bgTexture.getHeight() + 40);

        Image bg = new Image(bgTexture);
        // Centers the background in the group, which is 40 units taller, so 20 units are left
        // above and below it.
        bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(bg);

        // picture
        Image pictureImage = new Image(pictureTexture);
        // The picture sits 50 units from the left, centered vertically: y = (cardHeight -
        // pictureHeight) / 2.
        pictureImage.setPosition(50, (getHeight() - pictureImage.getHeight()) / 2);
        addActor(pictureImage);

        // progress background
        Image pkgImage = new Image(Textures.pkg);
        pkgImage.setSize(100f, 100f);
        // The 100x100 progress background spans x 650 to 750; the progress label starts at 748,
        // just past it.
        pkgImage.setPosition(650, 32);
        addActor(pkgImage);

        // title
        Label titleLabel = new Label(title, new Label.LabelStyle(GameAssets.gameFont, Color.WHITE));
        titleLabel.setFontScale(0.8f);
        titleLabel.setText(title);
        titleLabel.setPosition(330, 220);
        titleLabel.setSize(566, 93);
        addActor(titleLabel);

        // count
        countLabel = new Label(title, new Label.LabelStyle(GameAssets.gameFont, Color.WHITE));
        countLabel.setFontScale(0.6f);
        countLabel.setText(count);
        countLabel.setPosition(330, 85);
        countLabel.setSize(566, 93);
        addActor(countLabel);

        // progress
        progressLabel = new Label(progress, new Label.LabelStyle(GameAssets.gameFont, Color.WHITE));
        progressLabel.setFontScale(0.7f);
        progressLabel.setPosition(748, 32);
        progressLabel.setSize(198, 100);
        addActor(progressLabel);

        // A centered origin makes pulse scale the whole card around its middle.
        setOrigin(Align.center);
    }

    public void pulse() {
        addAction(Actions.scaleTo(0, 0));
        // In the same act pass the instant scale to 0 runs before this timed action records its
        // start, so the card grows from 0 to full size over 0.5 s.
        addAction(Actions.scaleTo(1.f, 1.f, 0.5f, Interpolation.fade));
    }

    /**
     * The title stays as built; only these two texts change.
     */
    public void setStats(String count, String progress) {
        countLabel.setText(count);
        progressLabel.setText(progress);
    }
}
