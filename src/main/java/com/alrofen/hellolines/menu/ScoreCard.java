/*
 * Builds a card: a background centred in a box 40 units taller, a 200 by 200 thumbnail on the
 * left, and a title and subtitle in dark grey to its right. playEnterAnimation scales the card
 * about its centre, which setOrigin sets.
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.alrofen.hellolines.GameAssets;

public class ScoreCard extends Group {

    Image thumbnail;
    Label titleLabel;
    Label subtitleLabel;

    public ScoreCard(Texture bg, Texture preview, String title, String subtitle) {
        // The card is 40 taller than bg.getHeight() and the background is centred in it, leaving 20 above
        // and below.
        setSize(bg.getWidth(), bg.getHeight() + 40);
        Image background = new Image(bg);
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(background);

        thumbnail = new Image(preview);
        thumbnail.setSize(200, 200);
        // With width 200 the centre x is 100 + 20 = 120, so the thumbnail spans x 20 to 220 and is
        // centred vertically.
        thumbnail.setPosition(thumbnail.getWidth() / 2 + 20, getHeight() / 2, Align.center);
        addActor(thumbnail);

        titleLabel = new Label(title,
                new Label.LabelStyle(GameAssets.gameFont, Color.DARK_GRAY));
        titleLabel.setFontScale(0.65f);
        // x = 248 starts the text 28 units right of the thumbnail's edge at 220. The title sits at
        // y 110, above the subtitle at y 20.
        titleLabel.setPosition(248, 110);
        addActor(titleLabel);

        subtitleLabel = new Label(subtitle,
                new Label.LabelStyle(GameAssets.gameFont, Color.DARK_GRAY));
        subtitleLabel.setFontScale(0.5f);
        subtitleLabel.setPosition(248, 20);
        addActor(subtitleLabel);

        setOrigin(Align.center);
    }

    public void playEnterAnimation() {
        // The instant scale to zero is added first, so the timed scale starts from zero and grows
        // the card to full size over 0.5 s.
        addAction(Actions.scaleTo(0f, 0f));
        addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.fade));
    }
}
