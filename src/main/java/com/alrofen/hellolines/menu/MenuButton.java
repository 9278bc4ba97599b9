/*
 * Builds one menu row: a background image, a black label on the left and, when an icon is given,
 * an icon near the right edge. The group is 40 units taller than the background, and its origin is
 * its centre, so playPressAnimation scales it about the middle.
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.alrofen.hellolines.GameAssets;

public class MenuButton extends Group {

    /**
     * Assigned only when the constructor receives a non-null icon.
     */
    private Image iconImage;

    public MenuButton(String name, Drawable icon) {
        Image background = new Image(Textures.moreBg);
        setSize(background.getWidth(), background.getHeight() + 40);
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(background);

        Label title = new Label(name,
                new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        title.setFontScale(0.52f);
        // x = 40 sets the text in from the left edge; y centres the label by halving the gap
        // between group height and label height.
        title.setPosition(40, (getHeight() - title.getHeight()) / 2);
        addActor(title);


        if (icon != null) {
            iconImage = new Image(icon);
            // The icon's centre x is the width minus half the icon width minus 20, so its right
            // edge sits 20 units inside the group.
            iconImage.setPosition(getWidth() - iconImage.getWidth() / 2 - 20, getHeight() / 2, Align.center);
            addActor(iconImage);
        }

        setOrigin(Align.center);
    }

    public void setIcon(Drawable icon) {
        iconImage.setDrawable(icon);
    }

    public void playPressAnimation() {
        // Actions run in the order they were added, so the instant scale to zero lands before the
        // timed one records its starting scale, and the row grows from nothing over 0.5 s.
        addAction(Actions.scaleTo(0f, 0f));
        addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.fade));
    }
}
