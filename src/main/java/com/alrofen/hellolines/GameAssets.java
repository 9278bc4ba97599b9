package com.alrofen.hellolines;

import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.freetype.a;
import com.badlogic.gdx.graphics.n;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.i;

import java.util.Locale;

/**
 * Static texture and font holders filled by loadAssets. Every field is null until that runs, and
 * disposeAssets frees them together.
 */
public class GameAssets {
    public static n backIcon;
    public static n backPressedIcon;
    public static n gemBarBg;
    public static n gemBarBgNoPlus;
    public static n rankBarBg;
    public static n removeAd;

    public static n frameMenu;
    public static n frameRestart;
    public static n frameUndo;
    public static n frameHelpBg;
    public static n frameHelpSkip;
    public static n frameHelpHint;
    public static n frameHelpCoin5;
    public static n frameHelpCoin10;

    public static n logoMenu;

    public static n logoFillLines;
    public static n logoFillOneLine;
    public static n logoNotCross;
    public static n logoOneLine;
    public static n logoWeaveOneLine;

    public static n winBanner;
    public static n winGem;
    public static n winProgressBg;
    public static n winProgressKnob;
    public static n winGift;
    public static n winGiftOpen;
    public static n winGiftOpenEmpty;
    public static n winGemOpen;
    public static n winShare;
    public static n winHome;
    public static n winPlay;
    public static n winReplay;
    public static n winNoAd;
    public static n winGiftEffect;
    public static n winOk;

    public static n pkgItemBg;
    public static n pkgItemLock;
    public static n pkgItemUnlock;
    public static n pkgItemFinish;
    public static n pkgItemArrow;

    public static n unlockBg;
    public static n unlockClose;
    public static n unlockBtn;

    public static n levelItemBgPass;
    public static n levelItemBgCurrent;
    public static n levelItemBgSkip;
    public static n levelItemBgNormal;

    public static n buyGem0;
    public static n buyGem1;
    public static n buyGem2;
    public static n buyGem3;
    public static n buyGem4;
    public static n buyRemoveAds;
    public static n buyPriceBg;
    public static n buyVideoBg;
    public static n buyRedDot;

    public static n boxBg;
    public static n boxPoint;
    public static n boxPath;
    public static n boxChecked;
    public static n folBoxPathStart;
    public static n folBoxPathBg;
    public static n folBoxPathLine;
    public static n switchOn;
    public static n switchOff;
    public static n bookMarkIcon;
    public static n oneLineArrow;

    public static n finger;

    public static b gameFont;

    public static a fontGenerator;

    private static boolean loaded;

    /**
     * Every texture made by createTexture is added here so that disposeAssets can free it.
     */
    private static a_2<n> textures;

    private static String assetPrefix = "";

    private static i bundle;

    public static void loadAssets() {
        Locale ln = Locale.getDefault();
        com.badlogic.gdx.g.a.a("Res", "local:" + ln + ", lang:" + ln.getLanguage() + ", country:" + ln.getCountry() + ", variant:" + ln.getVariant());
        // The bundle comes from i18n/hl for the default locale logged above.
        bundle = i.a(com.badlogic.gdx.g.e.b("i18n/hl"), ln);
        textures = new a_2<n>();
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
        // The box path textures use createTexture with false, so the Linear filter is not set on
        // them.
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

        // fontGenerator must exist before createFont is called, so gameFont is made right after
        // it.
        fontGenerator = new a(com.badlogic.gdx.g.e.b("font/ms_yh.ttf"));
        gameFont = createFont(com.badlogic.gdx.graphics.b.a, 100);

        // Set last, so if loading throws part way, disposeAssets frees nothing.
        loaded = true;
    }

    public static String translate(String key) {
        // Before loadAssets has set the bundle, the key itself is returned.
        if (bundle == null) return key;
        return bundle.a(key);
    }

    private static n loadTexture(String name) {
        return createTexture(name, true);
    }

    private static n createTexture(String name, boolean useLiner) {
        // The asset prefix is put in front of every name.
        n texture = new n(com.badlogic.gdx.g.e.b(assetPrefix + name));
        if (useLiner) {
            texture.a(n.a.Linear, n.a.Linear);
        }
        textures.a(texture);
        return texture;
    }

    /**
     * Works only after loadAssets, since it uses fontGenerator. Each call makes a new font, and of
     * these only gameFont is freed in disposeAssets.
     */
    public static b createFont(com.badlogic.gdx.graphics.b color, int size) {
        a.b param = new a.b();
        param.y = n.a.Linear;
        param.z = n.a.Linear;
        // Size is scaled, then truncated by the cast. Size 100 gives 150 at scale 1.5, 75 at 0.75
        // and 33 at 0.333.
        param.a_4 = (int) (size * ScreenConfig.scale);
        param.A = true;
        param.d = color;
        return fontGenerator.a(param);
    }

    public static void disposeAssets() {
        // The flag makes repeat calls, and calls before loadAssets, do nothing. The generator is
        // freed first, then gameFont, then each texture.
        if (loaded) {
            fontGenerator.c();
            gameFont.c();
            for (n tex : textures) {
                tex.c();
            }
            // Reset so that a later loadAssets followed by disposeAssets frees everything again.
            loaded = false;
        }
    }
}
