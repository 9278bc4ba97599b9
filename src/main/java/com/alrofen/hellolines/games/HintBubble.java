package com.alrofen.hellolines.games;

import com.badlogic.gdx.f.a.a.a;
import com.alrofen.hellolines.GameAssets;

/**
 * A hint/skip bubble that can play a shake animation.
 * Combines a background, an icon, a second icon and text.
 */
public class HintBubble extends com.badlogic.gdx.f.a.e {
    private float baseX;
    private float baseY;



    public HintBubble(com.badlogic.gdx.graphics.n icon, String hintText, com.badlogic.gdx.graphics.n arrowIcon, int topOffset) {
        com.badlogic.gdx.f.a.b.g bubbleBg = new com.badlogic.gdx.f.a.b.g(GameAssets.frameHelpBg);
        c(bubbleBg);
        c(bubbleBg.m(), bubbleBg.n());
        float hintX = 835;
        // The +108 matches the frameY + 108 used for the menu, restart and undo buttons in
        // GameOverlay, so the bubble sits on the same row.
        float hintY = topOffset + 108;
        a(hintX, hintY, 1);
        // The base position is captured after placement. shake() targets absolute positions built
        // from it, so repeated shakes always end at the same spot and never drift.
        baseX = k();
        baseY = l();
        c(new com.badlogic.gdx.f.a.b.g(icon));
        // Second icon, its bottom-right corner at the bubble's bottom-right corner
        com.badlogic.gdx.f.a.b.g arrow = new com.badlogic.gdx.f.a.b.g(arrowIcon);
        arrow.a(m(), 0, 20);
        c(arrow);
        // Hint text
        com.badlogic.gdx.f.a.b.j.a labelStyle = new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.a);
        com.badlogic.gdx.f.a.b.j label = new com.badlogic.gdx.f.a.b.j(hintText, labelStyle);
        label.i(0.5f);
        label.c(m() / 2, n() / 2);
        label.e(1);
        label.a(m(), n(), 18);
        c(label);
    }

    /** Play a shake animation to draw attention to the hint */
    public void shake() {
        a(a.a(a.a(3, a.a(
                a.a(baseX - 20f, baseY, 0.1f), a.a(baseX + 20f, baseY, 0.1f))),
                a.a(baseX, baseY, 0.1f)));
    }
}
