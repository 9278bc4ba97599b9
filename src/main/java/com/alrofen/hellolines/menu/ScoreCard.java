package com.alrofen.hellolines.menu;

import com.badlogic.gdx.graphics.n;
import com.alrofen.hellolines.GameAssets;

public class ScoreCard extends com.badlogic.gdx.f.a.e {

    com.badlogic.gdx.f.a.b.g thumbnail;
    com.badlogic.gdx.f.a.b.j titleLabel;
    com.badlogic.gdx.f.a.b.j subtitleLabel;

    public ScoreCard(n bg, n preview, String title, String subtitle) {
        // The card is 40 taller than bg.b() and the background is centred in it, leaving 20 above
        // and below.
        c(bg.a(), bg.b() + 40);
        com.badlogic.gdx.f.a.b.g background = new com.badlogic.gdx.f.a.b.g(bg);
        background.a(m() / 2, n() / 2, 1);
        c(background);

        thumbnail = new com.badlogic.gdx.f.a.b.g(preview);
        thumbnail.c(200, 200);
        // The 200-wide thumbnail is centred at x 120, so it spans 20 to 220. The labels start at
        // 248, leaving a 28 gap.
        thumbnail.a(thumbnail.m() / 2 + 20, n() / 2, 1);
        c(thumbnail);

        titleLabel = new com.badlogic.gdx.f.a.b.j(title,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.d));
        titleLabel.i(0.65f);
        titleLabel.a(248, 110);
        c(titleLabel);

        subtitleLabel = new com.badlogic.gdx.f.a.b.j(subtitle,
                new com.badlogic.gdx.f.a.b.j.a(GameAssets.gameFont, com.badlogic.gdx.graphics.b.d));
        subtitleLabel.i(0.5f);
        subtitleLabel.a(248, 20);
        c(subtitleLabel);

        c(1);
    }

    public void playEnterAnimation() {
        // Resets to zero and then animates over 0.5s, so each call replays the whole entrance.
        a(com.badlogic.gdx.f.a.a.a.b(0f, 0f));
        a(com.badlogic.gdx.f.a.a.a.b(1, 1, 0.5f, com.badlogic.gdx.math.d.e_3));
    }
}
