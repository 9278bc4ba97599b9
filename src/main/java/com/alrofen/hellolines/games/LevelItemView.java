package com.alrofen.hellolines.games;

import com.alrofen.hellolines.GameAssets;

/**
 * One row in the pack list for a LevelDefinition: background, status icon, arrow, title, subtitle,
 * hint, and a bookmark that is shown only while the row is selected.
 */
public class LevelItemView extends com.badlogic.gdx.f.a.e {

    private LevelDefinition level;
    private com.badlogic.gdx.f.a.c.n lockIcon;
    private com.badlogic.gdx.f.a.c.n normalIcon;
    private com.badlogic.gdx.f.a.c.n masterIcon;
    private com.badlogic.gdx.f.a.b.g iconGroup;
    private com.badlogic.gdx.f.a.b.g lockGroup;
    private com.badlogic.gdx.f.a.b.j titleLabel;
    private com.badlogic.gdx.f.a.b.j subtitleLabel;
    private com.badlogic.gdx.f.a.b.j hintLabel;
    private com.badlogic.gdx.f.a.b.g statusLabel;

    public LevelItemView(LevelDefinition level) {
        this.level = level;
        com.badlogic.gdx.f.a.b.g background = new com.badlogic.gdx.f.a.b.g(GameAssets.pkgItemBg);
        // Sized from the background plus 40 on the second dimension. The icon, arrow and hint
        // positions below are derived from this view's m() and n(), so they follow this size.
        c(background.m(), background.n() + 40);
        background.a(m() / 2, n() / 2, 1);
        c(background);

        lockIcon = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.pkgItemLock));
        normalIcon = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.pkgItemUnlock));
        masterIcon = new com.badlogic.gdx.f.a.c.n(new com.badlogic.gdx.graphics.g2d.l(GameAssets.pkgItemFinish));

        com.badlogic.gdx.f.a.b.g levelIcon;
        // pickStatusIcon reads level.status, so level must be assigned before this call.
        com.badlogic.gdx.f.a.c.g iconDrawable = pickStatusIcon();
        levelIcon = iconGroup = new com.badlogic.gdx.f.a.b.g(iconDrawable);
        levelIcon.a(100, n() / 2, 1);
        c(levelIcon);

        // This local shadows the lockIcon field. The field still holds the lock drawable that
        // pickStatusIcon uses.
        com.badlogic.gdx.f.a.b.g lockIcon;
        lockIcon = lockGroup = new com.badlogic.gdx.f.a.b.g(GameAssets.pkgItemArrow);
        lockIcon.a(m() - 50, n() / 2, 1);
        c(lockIcon);

        titleLabel = new com.badlogic.gdx.f.a.b.j(level.title,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        titleLabel.i(0.65f);

        titleLabel.a(170, 100);
        c(titleLabel);

        subtitleLabel = new com.badlogic.gdx.f.a.b.j(level.subtitle,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        subtitleLabel.i(0.5f);
        subtitleLabel.a(170, 10);
        c(subtitleLabel);

        hintLabel = new com.badlogic.gdx.f.a.b.j(level.hint,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        hintLabel.i(0.55f);
        hintLabel.e_();
        hintLabel.a(m() - 80, n() / 2, 16);
        hintLabel.e(16);
        c(hintLabel);

        statusLabel = new com.badlogic.gdx.f.a.b.g(GameAssets.bookMarkIcon);
        statusLabel.a(background.m() - 20, background.l() + background.n(), 18);
        c(statusLabel);
        // Hidden by default; setSelected is the only method that shows it.
        statusLabel.a(false);
    }

    public void setSelected(boolean selected) {
        statusLabel.a(selected);
    }

    /**
     * Maps status -1 to the lock icon, 0 to the normal icon and 1 to the master icon. A null level
     * or any other status falls back to the lock icon. PackPickerView only ever assigns 0 or -1.
     */
    private com.badlogic.gdx.f.a.c.g pickStatusIcon() {
        com.badlogic.gdx.f.a.c.n icon;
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
