/*
 * Keeps the menu textures in public static fields so cards and views can read them without holding
 * an asset manager. load creates each texture from the menu folder with linear filtering and also
 * records it in a list. dispose walks that list to release them all. load must run before any menu
 * card or view is constructed, because their constructors read these fields directly.
 */
package com.alrofen.hellolines.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class Textures {

    public static Texture crossNotBg;
    public static Texture fillLinesBg;
    public static Texture fillOneLineBg;
    public static Texture oneLineBg;
    public static Texture weaveOneLineBg;
    public static Texture moreBg;
    public static Texture itemBg;
    public static Texture pkg;
    public static Texture pkgNone;
    public static Texture download;
    public static Texture indicator;
    public static Texture indicatorReminder;
    public static Texture leaderboard;
    public static Texture stats;
    public static Texture bottomBg;
    public static Texture topBg;
    public static Texture buy;
    public static Texture buyOff;
    public static Texture game;
    public static Texture gameOff;
    public static Texture setting;
    public static Texture settingOff;

    /**
     * Guards dispose so that a call before load, or a second call, does nothing.
     */
    private static boolean loaded = false;

    /**
     * Every texture made by loadTexture, kept so dispose can release them without naming each
     * field.
     */
    private static Array<Texture> textures;
    private static String menuFolder = "menu/";

    public static void load() {
        // A fresh list is made on each load, and dispose walks only this list.
        textures = new Array<Texture>();
        crossNotBg = loadTexture("item_bg_cross_not.png");
        fillLinesBg = loadTexture("item_bg_fill_lines.png");
        fillOneLineBg = loadTexture("item_bg_fill_one_line.png");
        oneLineBg = loadTexture("item_bg_one_line.png");
        weaveOneLineBg = loadTexture("item_bg_weave_one_line.png");
        moreBg = loadTexture("item_bg_more.png");

        itemBg = loadTexture("item_bg.png");
        pkg = loadTexture("pkg.png");
        pkgNone = loadTexture("pkg_none.png");
        download = loadTexture("download.png");
        indicator = loadTexture("indicator.png");
        indicatorReminder = loadTexture("indicator_reminder.png");
        leaderboard = loadTexture("lb.png");
        stats = loadTexture("st.png");
        bottomBg = loadTexture("bottom_bg.png");
        topBg = loadTexture("top_bg.png");

        buy = loadTexture("buy.png");
        buyOff = loadTexture("buy_off.png");
        game = loadTexture("game.png");
        gameOff = loadTexture("game_off.png");
        setting = loadTexture("setting.png");
        settingOff = loadTexture("setting_off.png");

        loaded = true;
    }

    private static Texture loadTexture(String path) {
        // Paths are relative to the menu folder; for example, "item_bg.png" becomes
        // "menu/item_bg.png" under internal assets.
        Texture texture = new Texture(Gdx.files.internal(menuFolder + path));
        // Linear filtering keeps the images smooth when cards scale them during pulse animations.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        textures.add(texture);
        return texture;
    }

    public static void dispose() {
        // After releasing everything it clears the flag, so repeat calls are no-ops until the next
        // load.
        if (loaded) {
            for (Texture texture : textures) {
                texture.dispose();
            }
            loaded = false;
        }
    }

}
