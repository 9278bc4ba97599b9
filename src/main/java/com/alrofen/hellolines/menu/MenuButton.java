package com.alrofen.hellolines.menu;

import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;

public class MenuButton extends com.badlogic.gdx.scenes.scene2d.Group {

    private com.badlogic.gdx.scenes.scene2d.ui.Image iconImage;

    public MenuButton(String name, com.badlogic.gdx.scenes.scene2d.utils.Drawable icon) {
        com.badlogic.gdx.scenes.scene2d.ui.Image background = new com.badlogic.gdx.scenes.scene2d.ui.Image(Textures.moreBg);
        // 40 taller than the background, which is centred in it, giving 20 of margin above and
        // below.
        setSize(background.getWidth(), background.getHeight() + 40);
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(background);

        com.badlogic.gdx.scenes.scene2d.ui.Label title = new com.badlogic.gdx.scenes.scene2d.ui.Label(name,
                new com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle(GameAssets.gameFont, com.badlogic.gdx.graphics.Color.BLACK));
        title.setFontScale(0.52f);
        title.setPosition(40, (getHeight() - title.getHeight()) / 2);
        addActor(title);


        if (icon != null) {
            iconImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(icon);
            // The icon's right edge sits 20 in from the button's right edge.
            iconImage.setPosition(getWidth() - iconImage.getWidth() / 2 - 20, getHeight() / 2, Align.center);
            addActor(iconImage);
        }

        setOrigin(Align.center);
    }

    /**
     * Only valid on buttons built with a non-null icon. Otherwise iconImage is null and this call
     * throws NullPointerException.
     */
    public void setIcon(com.badlogic.gdx.scenes.scene2d.utils.Drawable icon) {
        iconImage.setDrawable(icon);
    }

    public void playPressAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0f, 0f));
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.5f, com.badlogic.gdx.math.Interpolation.fade));
    }
}
