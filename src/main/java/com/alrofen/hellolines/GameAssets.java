/*
 * Loads, holds and frees the game's shared textures, main font and translation bundle as static
 * fields. loadAssets fills them in one pass. It builds the bundle from the default locale and
 * creates every texture through createTexture, which records each one in a shared list. It then
 * creates the FreeType generator and the main font. translate reads the bundle and createFont
 * reads the generator, while disposeAssets walks the recorded list to free every texture along
 * with the font and generator.
 */
package com.alrofen.hellolines;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import java.util.Locale;

public class GameAssets {
    /**
     * Each Texture field below stays null until loadAssets assigns it. disposeAssets frees the
     * texture without clearing the field, so a field read after disposal still refers to a
     * disposed texture.
     */
    public static Texture backIcon;
    public static Texture backPressedIcon;
    public static Texture gemBarBg;
    public static Texture gemBarBgNoPlus;
    public static Texture rankBarBg;
    public static Texture removeAd;

    public static Texture frameMenu;
    public static Texture frameRestart;
    public static Texture frameUndo;
    public static Texture frameHelpBg;
    public static Texture frameHelpSkip;
    public static Texture frameHelpHint;
    public static Texture frameHelpCoin5;
    public static Texture frameHelpCoin10;

    public static Texture logoMenu;

    public static Texture logoFillLines;
    public static Texture logoFillOneLine;
    public static Texture logoNotCross;
    public static Texture logoOneLine;
    public static Texture logoWeaveOneLine;

    public static Texture winBanner;
    public static Texture winGem;
    public static Texture winProgressBg;
    public static Texture winProgressKnob;
    public static Texture winGift;
    public static Texture winGiftOpen;
    public static Texture winGiftOpenEmpty;
    public static Texture winGemOpen;
    public static Texture winShare;
    public static Texture winHome;
    public static Texture winPlay;
    public static Texture winReplay;
    public static Texture winNoAd;
    public static Texture winGiftEffect;
    public static Texture winOk;

    public static Texture pkgItemBg;
    public static Texture pkgItemLock;
    public static Texture pkgItemUnlock;
    public static Texture pkgItemFinish;
    public static Texture pkgItemArrow;

    public static Texture unlockBg;
    public static Texture unlockClose;
    public static Texture unlockBtn;

    public static Texture levelItemBgPass;
    public static Texture levelItemBgCurrent;
    public static Texture levelItemBgSkip;
    public static Texture levelItemBgNormal;

    public static Texture buyGem0;
    public static Texture buyGem1;
    public static Texture buyGem2;
    public static Texture buyGem3;
    public static Texture buyGem4;
    public static Texture buyRemoveAds;
    public static Texture buyPriceBg;
    public static Texture buyVideoBg;
    public static Texture buyRedDot;

    public static Texture boxBg;
    public static Texture boxPoint;
    public static Texture boxPath;
    public static Texture boxChecked;
    public static Texture folBoxPathStart;
    public static Texture folBoxPathBg;
    public static Texture folBoxPathLine;
    public static Texture switchOn;
    public static Texture switchOff;
    public static Texture bookMarkIcon;
    public static Texture oneLineArrow;

    public static Texture finger;

    public static BitmapFont gameFont;

    /**
     * createFont reads this generator, so it must exist before any createFont call, which holds
     * only after loadAssets. Incremental fonts keep generating glyphs through it, so it has to
     * stay open while they are drawn.
     */
    public static FreeTypeFontGenerator fontGenerator;

    /**
     * Set true only as the last step of loadAssets and reset by disposeAssets, so disposeAssets
     * does nothing when called before loading or a second time.
     */
    private static boolean loaded;

    /**
     * Every texture made by createTexture is added here, which is how disposeAssets finds them;
     * each loadAssets call replaces the list.
     */
    private static Array<Texture> textures;

    /**
     * Prepended to every texture file name in createTexture; nothing in this class assigns it
     * after its initializer.
     */
    private static String assetPrefix = "";

    /**
     * Null until loadAssets runs; while it is null, translate hands keys back unchanged.
     */
    private static I18NBundle bundle;

    public static void loadAssets() {
        Locale ln = Locale.getDefault();
        Gdx.app.log("Res", "local:" + ln + ", lang:" + ln.getLanguage() + ", country:" + ln.getCountry() + ", variant:" + ln.getVariant());
        // "i18n/hl" is a base name, not one file: I18NBundle looks for locale-suffixed variants of
        // it and falls back toward the base file when no closer match exists.
        bundle = I18NBundle.createBundle(Gdx.files.internal("i18n/hl"), ln);
        // The list must exist before the first loadTexture call below, because createTexture adds
        // every new texture to it.
        textures = new Array<Texture>();
        backIcon = loadTexture("back.png");
        backPressedIcon = loadTexture("back_pressed.png");
        gemBarBg = loadTexture("gem_bar_bg.png");
        gemBarBgNoPlus = loadTexture("gem_bar_bg_no_plus.png");
        rankBarBg = loadTexture("rank_bar_bg.png");
        removeAd = loadTexture("remove_ad.png");

        frameMenu = loadTexture("frame_menu.png");
        frameRestart = loadTexture("frame_restart.png");
        frameUndo = loadTexture("frame_undo.png");
        frameHelpBg = loadTexture("frame_help_bg.png");

        frameHelpHint = loadTexture("frame_help_hint.png");
        frameHelpSkip = loadTexture("frame_help_skip.png");
        frameHelpCoin5 = loadTexture("frame_help_coin5.png");
        frameHelpCoin10 = loadTexture("frame_help_coin10.png");

        logoMenu = loadTexture("logo_menu.png");
        logoNotCross = loadTexture("logo_notcross.png");
        logoFillLines = loadTexture("logo_filllines.png");
        logoFillOneLine = loadTexture("logo_filloneline.png");
        logoOneLine = loadTexture("logo_oneline.png");
        logoWeaveOneLine = loadTexture("logo_weaveoneline.png");

        winBanner = loadTexture("win_banner.png");
        winGem = loadTexture("win_gem.png");
        winProgressBg = loadTexture("win_progress_bg.png");
        winProgressKnob = loadTexture("win_progress_knob.png");
        winGift = loadTexture("win_gift.png");
        winGiftOpen = loadTexture("win_gift_open.png");
        winGiftOpenEmpty = loadTexture("win_gift_open_empty.png");
        winGemOpen = loadTexture("win_gem_open.png");
        winShare = loadTexture("win_share.png");
        winHome = loadTexture("win_home.png");
        winPlay = loadTexture("win_play.png");
        winReplay = loadTexture("win_replay.png");
        winNoAd = loadTexture("win_no_ad.png");
        winGiftEffect = loadTexture("win_gift_effect.png");
        winOk = loadTexture("win_ok.png");

        pkgItemBg = loadTexture("pkg_item_bg.png");
        pkgItemLock = loadTexture("pkg_item_lock.png");
        pkgItemUnlock = loadTexture("pkg_item_unlock.png");
        pkgItemFinish = loadTexture("pkg_item_finish.png");
        pkgItemArrow = loadTexture("pkg_item_arror.png");

        unlockBg = loadTexture("unlock_bg.png");
        unlockClose = loadTexture("unlock_close.png");
        unlockBtn = loadTexture("unlock_btn.png");

        levelItemBgPass = loadTexture("level_item_bg_pass.png");
        levelItemBgCurrent = loadTexture("level_item_bg_current.png");
        levelItemBgSkip = loadTexture("level_item_bg_skip.png");
        levelItemBgNormal = loadTexture("level_item_bg_normal.png");

        buyPriceBg = loadTexture("buy_price_bg.png");
        buyVideoBg = loadTexture("buy_video_bg.png");
        buyRedDot = loadTexture("buy_red_dot.png");

        buyGem0 = loadTexture("buy_gem_0.png");
        buyGem1 = loadTexture("buy_gem_1.png");
        buyGem2 = loadTexture("buy_gem_2.png");
        buyGem3 = loadTexture("buy_gem_3.png");
        buyGem4 = loadTexture("buy_gem_4.png");
        buyRemoveAds = loadTexture("buy_remove_ads.png");

        boxBg = loadTexture("box_bg.png");
        // Passing false keeps the Texture's default filtering instead of Linear, here and for the
        // three fol_box_path textures below; they are still recorded for disposal.
        boxPath = createTexture("box_path.png", false);
        boxPoint = loadTexture("box_point.png");
        boxChecked = loadTexture("box_checked.png");

        folBoxPathStart = createTexture("fol_box_path_start.png", false);
        folBoxPathBg = createTexture("fol_box_path_bg.png", false);
        folBoxPathLine = createTexture("fol_box_path_line.png", false);

        switchOn = loadTexture("switch_on.png");
        switchOff = loadTexture("switch_off.png");
        bookMarkIcon = loadTexture("book_mark_icon.png");
        oneLineArrow = loadTexture("one_line_arrow.png");
        finger = loadTexture("finger.png");

        // Created before the next line because createFont reads it.
        fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("font/ms_yh.ttf"));
        gameFont = createFont(Color.WHITE, 100);

        loaded = true;
    }

    /**
     * Before loadAssets has set the bundle this returns the key itself, so translate("x") gives
     * "x".
     */
    public static String translate(String key) {
        if (bundle == null) return key;
        return bundle.get(key);
    }

    /**
     * Every texture in loadAssets goes through here with Linear min and mag filtering, except the
     * four made with createTexture(..., false).
     */
    private static Texture loadTexture(String name) {
        return createTexture(name, true);
    }

    /**
     * Reads the image from internal files at assetPrefix + name and records it in textures, so it
     * relies on loadAssets having created that list first.
     */
    private static Texture createTexture(String name, boolean useLinear) {
        Texture texture = new Texture(Gdx.files.internal(assetPrefix + name));
        if (useLinear) {
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        textures.add(texture);
        return texture;
    }

    /**
     * The pixel size is size times ScreenConfig.scale, truncated to int: size 100 with scale 1.5
     * gives 150, with scale 0.333 gives 33. Fonts returned here go into no list, so disposeAssets
     * frees only gameFont and the caller owns any other.
     */
    public static BitmapFont createFont(Color color, int size) {
        FreeTypeFontGenerator.FreeTypeFontParameter param = new FreeTypeFontGenerator.FreeTypeFontParameter();
        param.minFilter = Texture.TextureFilter.Linear;
        param.magFilter = Texture.TextureFilter.Linear;
        param.size = (int) (size * ScreenConfig.scale);
        // Incremental generation adds glyphs when first needed, which ties the font to
        // fontGenerator staying open.
        param.incremental = true;
        param.color = color;
        return fontGenerator.generateFont(param);
    }

    public static void disposeAssets() {
        if (loaded) {
            // Frees the generator, then gameFont, then each recorded texture; the list object
            // itself stays until the next loadAssets replaces it.
            fontGenerator.dispose();
            gameFont.dispose();
            for (Texture tex : textures) {
                tex.dispose();
            }
            loaded = false;
        }
    }
}
