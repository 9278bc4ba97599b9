/*
 * Builds a shop row with a background, a 200x200 picture on the left, a title, and an optional
 * button at the right. When a button texture is given, the card shows either a red badge with a
 * value, or a price over the button; a non-null value takes precedence over the price. shake
 * wobbles the button around a rest position captured at construction. setValue and updateBadge
 * keep the badge text and its visibility in step, hiding it when the value is "0".
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;

public class ItemCard extends Group {

    Image picture;
    Image button;
    /**
     * The button's rest position, captured once after layout, so every shake ends back at the same
     * spot even if it starts during an earlier shake.
     */
    private float buttonX;
    private float buttonY;
    private Image badge;
    Label badgeLabel;
    Label priceLabel;
    Label titleLabel;
    /**
     * The badge text; null at construction means no badge is built and a price may be shown
     * instead.
     */
    private String value;

    public ItemCard(Texture bgTexture, Texture pictureTexture, String title, Texture buttonTexture, String price) {
        // Passes a null value, so this form shows a price rather than a badge.
        this(bgTexture, pictureTexture, title, buttonTexture, price, null);
    }

    public ItemCard(Texture bgTexture, Texture pictureTexture, String title, Texture buttonTexture, String price, String value) {
        super();
        setSize(bgTexture.getWidth(), bgTexture.getHeight() + 40);

        Image bg = new Image(bgTexture);
        // The background's middle sits at the card's middle.
        bg.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(bg);

        picture = new Image(pictureTexture);
        picture.setSize(200f, 200f);
        // Places the picture's middle at x = 20 + 200 / 2 = 120, which puts its left edge 20 units
        // in from the card edge.
        picture.setPosition(20 + (picture.getWidth() / 2), getHeight() / 2, Align.center);
        addActor(picture);

        if (buttonTexture != null) {
            button = new Image(buttonTexture);
            // Centers the button vertically, with its right edge 20 units inside the card's right
            // edge.
            button.setPosition(getWidth() - button.getWidth() / 2 - 20, getHeight() / 2, Align.center);
            addActor(button);
            buttonX = button.getX();
            buttonY = button.getY();
            this.value = value;
            // When both a value and a price are given, only the badge is built and the price is
            // ignored.
            if (value != null) {
                badge = new Image(GameAssets.buyRedDot);
                // The badge's center sits 10 units in from the button's top-right corner, so it
                // overlaps that corner.
                badge.setPosition(button.getX() + button.getWidth() - 10, button.getY() + button.getHeight() - 10, Align.center);
                addActor(badge);
                badgeLabel = new Label(value, new Label.LabelStyle(GameAssets.gameFont, Color.WHITE));
                badgeLabel.setFontScale(0.5f);
                badgeLabel.setSize(badge.getWidth(), badge.getHeight());
                badgeLabel.setPosition(badge.getX(), badge.getY());
                badgeLabel.setAlignment(Align.center);
                addActor(badgeLabel);
                // Applies the "0" rule straight away, so a card built with "0" starts with its
                // badge hidden.
                updateBadge();
            } else if (price != null) {
                priceLabel = new Label(price, new Label.LabelStyle(GameAssets.gameFont, Color.WHITE));
                priceLabel.setFontScale(0.7f);
                priceLabel.setSize(button.getWidth(), button.getHeight());
                priceLabel.setPosition(button.getX(), button.getY());
                priceLabel.setAlignment(Align.center);
                addActor(priceLabel);
            }
        }

        titleLabel = new Label(title, new Label.LabelStyle(GameAssets.gameFont, Color.DARK_GRAY));
        titleLabel.setFontScale(0.7f);
        titleLabel.setSize(380, 128);
        titleLabel.setPosition(248, 72);
        addActor(titleLabel);

        setOrigin(Align.center);
    }

    /**
     * Three swings, 20 units left and then right at 0.1 s each, followed by 0.1 s back to rest:
     * 0.7 s in all. This assumes a button texture was supplied.
     */
    public void shake() {
        SequenceAction shakeSequence = Actions.sequence(Actions.moveTo(buttonX - 20, buttonY, 0.1f),
                Actions.moveTo(buttonX + 20, buttonY, 0.1f));
        button.addAction(Actions.sequence(Actions.repeat(3, shakeSequence),
                Actions.moveTo(buttonX, buttonY, 0.1f)));
    }

    /**
     * The badge must exist, meaning a button texture and a non-null value were given at
     * construction; otherwise badgeLabel is null.
     */
    public void setValue(String value) {
        this.value = value;
        badgeLabel.setText(value);
        updateBadge();
    }

    private void updateBadge() {
        // Only the exact text "0" hides the badge; any other value, including null, keeps it
        // visible.
        if ("0".equals(value)) {
            badgeLabel.setVisible(false);
            badge.setVisible(false);
        } else {
            badgeLabel.setVisible(true);
            badge.setVisible(true);
        }
    }

    /**
     * The instant scale to 0 acts first in the same pass, so the timed action grows the card from
     * 0 to 1 over 0.5 s.
     */
    public void pulse() {
        addAction(Actions.scaleTo(0, 0));
        addAction(Actions.scaleTo(1.f, 1.f, 0.5f, Interpolation.fade));
    }
}
