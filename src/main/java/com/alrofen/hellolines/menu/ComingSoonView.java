/*
 * Placeholder tile for the game list that draws the shared more background with a translated
 * coming-soon label in black. Its centered origin lets pulse pop it in from nothing, as the other
 * menu cards do.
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

public class ComingSoonView extends Group {

    public ComingSoonView() {
        super();
        Texture bgTexture = Textures.moreBg;
        // Height is 40 units more than the background, as in GameModeCard and ItemCard.
        setSize(bgTexture.getWidth(), bgTexture.getHeight() + 40);
        Image bg = new Image(bgTexture);
        addActor(bg);
        String comingSoon = GameAssets.translate("coming_soon");
        Label label = new Label(comingSoon, new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        label.setFontScale(0.52f);
        label.setPosition(40, 22);
        label.setSize(584, 122);
        addActor(label);
        setOrigin(Align.center);
    }

    public void pulse() {
        // Order matters: in one act pass the instant action zeroes the scale before the timed one
        // records its start, so the tile grows from 0 to 1 over 0.5 s.
        addAction(Actions.scaleTo(0, 0));
        addAction(Actions.scaleTo(1.f, 1.f, 0.5f, Interpolation.fade));
    }
}
