package com.alrofen.hellolines.menu;

import com.alrofen.hellolines.GameAssets;

public class MenuButton extends com.badlogic.gdx.f.a.e {

    private com.badlogic.gdx.f.a.b.g iconImage;

    public MenuButton(String name, com.badlogic.gdx.f.a.c.g icon) {
        com.badlogic.gdx.f.a.b.g background = new com.badlogic.gdx.f.a.b.g(Textures.moreBg);
        // 40 taller than the background, which is centred in it, giving 20 of margin above and
        // below.
        c(background.m(), background.n() + 40);
        background.a(m() / 2, n() / 2, 1);
        c(background);

        com.badlogic.gdx.f.a.b.j title = new com.badlogic.gdx.f.a.b.j(name,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.e));
        title.i(0.52f);
        title.a(40, (n() - title.n()) / 2);
        c(title);


        if (icon != null) {
            iconImage = new com.badlogic.gdx.f.a.b.g(icon);
            // The icon's right edge sits 20 in from the button's right edge.
            iconImage.a(m() - iconImage.m() / 2 - 20, n() / 2, 1);
            c(iconImage);
        }

        c(1);
    }

    /**
     * Only valid on buttons built with a non-null icon. Otherwise iconImage is null and this call
     * throws NullPointerException.
     */
    public void setClickListener(com.badlogic.gdx.f.a.c.g icon) {
        iconImage.a(icon);
    }

    public void playPressAnimation() {
        a(com.badlogic.gdx.f.a.a.a.b(0f, 0f));
        a(com.badlogic.gdx.f.a.a.a.b(1, 1, 0.5f, com.badlogic.gdx.math.d.e_3));
    }
}
