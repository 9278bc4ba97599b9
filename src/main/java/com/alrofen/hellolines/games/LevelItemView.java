/*
 * Builds one row of the pack list as a scene2d group. The row holds a background, a status icon
 * chosen from the level's status, a right-hand arrow, title, subtitle and hint labels, and a
 * bookmark. The bookmark stays hidden until setSelected(true) is called. Every element is placed
 * once in the constructor, relative to the row's own size.
 */
package com.alrofen.hellolines.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.alrofen.hellolines.GameAssets;

public class LevelItemView extends Group {

    /**
     * Title, subtitle, hint and status are read only in the constructor, so changing status later
     * does not change the icon already shown.
     */
    private LevelDefinition level;
    private TextureRegionDrawable lockIcon;
    private TextureRegionDrawable normalIcon;
    private TextureRegionDrawable masterIcon;
    private Image statusIcon;
    private Image arrow;
    private Label titleLabel;
    private Label subtitleLabel;
    private Label hintLabel;
    private Image bookmark;

    public LevelItemView(LevelDefinition level) {
        this.level = level;
        Image background = new Image(GameAssets.pkgItemBg);
        // Sized from the background plus 40 on the second dimension. The icon, arrow and hint
        // positions below are derived from this view's getWidth() and getHeight(), so they follow this size.
        setSize(background.getWidth(), background.getHeight() + 40);
        background.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(background);

        // These three drawables must exist before the status icon is built, because pickStatusIcon
        // returns one of these fields; building the icon first would give it null.
        lockIcon = new TextureRegionDrawable(new TextureRegion(GameAssets.pkgItemLock));
        normalIcon = new TextureRegionDrawable(new TextureRegion(GameAssets.pkgItemUnlock));
        masterIcon = new TextureRegionDrawable(new TextureRegion(GameAssets.pkgItemFinish));

        statusIcon = new Image(pickStatusIcon());
        statusIcon.setPosition(100, getHeight() / 2, Align.center);
        addActor(statusIcon);

        arrow = new Image(GameAssets.pkgItemArrow);
        arrow.setPosition(getWidth() - 50, getHeight() / 2, Align.center);
        addActor(arrow);

        titleLabel = new Label(level.title,
                new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        titleLabel.setFontScale(0.65f);

        titleLabel.setPosition(170, 100);
        addActor(titleLabel);

        subtitleLabel = new Label(level.subtitle,
                new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        subtitleLabel.setFontScale(0.5f);
        subtitleLabel.setPosition(170, 10);
        addActor(subtitleLabel);

        hintLabel = new Label(level.hint,
                new Label.LabelStyle(GameAssets.gameFont, Color.BLACK));
        hintLabel.setFontScale(0.55f);
        // pack sizes the label to its text, so the right-aligned placement on the next line puts
        // its right edge 80 units in from the row's right edge.
        hintLabel.pack();
        hintLabel.setPosition(getWidth() - 80, getHeight() / 2, Align.right);
        hintLabel.setAlignment(Align.right);
        addActor(hintLabel);

        bookmark = new Image(GameAssets.bookMarkIcon);
        // Anchored by its top-right corner to the background's top edge, 20 units in from the
        // background's right edge.
        bookmark.setPosition(background.getWidth() - 20, background.getY() + background.getHeight(), Align.topRight);
        addActor(bookmark);
        bookmark.setVisible(false);
    }

    /**
     * Only toggles the bookmark; PackPickerView calls it for the entry that matches the screen's
     * current pack and type.
     */
    public void setSelected(boolean selected) {
        bookmark.setVisible(selected);
    }

    /**
     * Maps level.status to an icon: -1 gives lock, 0 gives normal and 1 gives master. A null level
     * or any other status falls back to the lock icon. Example: PackPickerView.refresh sets status
     * 0 for a solved entry, which gives normalIcon.
     */
    private Drawable pickStatusIcon() {
        TextureRegionDrawable icon;
        icon = lockIcon;
        if (level != null) {
            switch (level.status) {
                case -1:
                    icon = lockIcon;
                    break;
                case 0:
                    icon = normalIcon;
                    break;
                case 1:
                    icon = masterIcon;
                    break;
            }
        }
        return icon;
    }

}
