package com.alrofen.hellolines.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;

/**
 * A hint/skip bubble that can play a shake animation.
 * Combines a background, an icon, a second icon and text.
 */
public class HintBubble extends Group {
    private float baseX;
    private float baseY;



    public HintBubble(Texture icon, String hintText, Texture coinIcon, int frameY) {
        Image bubbleBg = new Image(GameAssets.frameHelpBg);
        addActor(bubbleBg);
        setSize(bubbleBg.getWidth(), bubbleBg.getHeight());
        float hintX = 835;
        // The +108 matches the frameY + 108 used for the menu, restart and undo buttons in
        // GameOverlay, so the bubble sits on the same row.
        float hintY = frameY + 108;
        setPosition(hintX, hintY, Align.center);
        // The base position is captured after placement. shake() targets absolute positions built
        // from it, so repeated shakes always end at the same spot and never drift.
        baseX = getX();
        baseY = getY();
        addActor(new Image(icon));
        // Second icon, its bottom-right corner at the bubble's bottom-right corner
        Image coin = new Image(coinIcon);
        coin.setPosition(getWidth(), 0, Align.bottomRight);
        addActor(coin);
        // Hint text
        Label.LabelStyle labelStyle = new Label.LabelStyle(GameAssets.gameFont, Color.WHITE);
        Label label = new Label(hintText, labelStyle);
        label.setFontScale(0.5f);
        label.setSize(getWidth() / 2, getHeight() / 2);
        label.setAlignment(Align.center);
        label.setPosition(getWidth(), getHeight(), Align.topRight);
        addActor(label);
    }

    /** Play a shake animation to draw attention to the hint */
    public void shake() {
        addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(
                Actions.moveTo(baseX - 20f, baseY, 0.1f), Actions.moveTo(baseX + 20f, baseY, 0.1f))),
                Actions.moveTo(baseX, baseY, 0.1f)));
    }
}
