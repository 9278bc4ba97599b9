/*
 * Drives the launcher through the Host harness to check the menu. It covers the launch order from
 * the loading logo to the menu, tab switching, the first-launch gems, game cards with saved
 * progress, the sound and music switches, the share and store links, the interstitial on returning
 * after more than a minute, and the back key. The lambda given to Host.menu takes effect before
 * the menu shows, as the 42 gems on screen prove. Taps use stage coordinates read off the layout,
 * so moving a widget means updating the numbers here.
 */
package com.alrofen.hellolines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.games.LevelInfo;
import com.alrofen.hellolines.games.LevelScreenBase;
import com.alrofen.hellolines.games.cross_not.CrossNotLevelKit;
import com.alrofen.hellolines.games.fill_lines.FillLinesLevelKit;
import com.alrofen.hellolines.host.Host;
import com.alrofen.hellolines.loading.LoadingScreen;
import com.alrofen.hellolines.menu.MenuScreen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.cmplay.hellolines.R;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    private static boolean musicPlaying() {
        // Reads SoundManager's private static menuMusic by reflection, so renaming that field
        // breaks these tests.
        return ReflectionHelpers.<Music>getStaticField(SoundManager.class, "menuMusic").isPlaying();
    }

    @Test
    public void launchShowsLogoThenMenuOnGamesTab() {
        Host<AndroidLauncher> h = Host.start(AndroidLauncher.class);
        // The default handler's class is nested in CrashHandlerActivity, which proves the launcher
        // installed the crash handler.
        assertEquals(CrashHandlerActivity.class, Thread.getDefaultUncaughtExceptionHandler().getClass().getEnclosingClass());
        ViewGroup layout = (ViewGroup) h.graphics.getView().getParent();
        // The layout's second child is the banner AdView, placed after the game view.
        assertTrue(layout.getChildAt(1) instanceof AdView);
        h.frame();
        assertTrue(HelloLinesGame.instance.getScreen() instanceof LoadingScreen);
        assertTrue(h.stage().getActors().first() instanceof Image);
        // Music is turned on only after the first frame, yet it must be playing 60 frames after
        // the menu appears.
        GameSettings.setBgMusicOn(true);
        assertTrue(h.until(MenuScreen.class, 30));
        h.frames(60);
        assertTrue(musicPlaying());
        List<String> texts = h.texts();
        // The games tab comes first: a game card title and the Coming soon card show, and neither
        // the store's nor the settings panel's header does.
        assertTrue(texts.contains("Not Cross") && texts.contains("Coming soon"));
        assertFalse(texts.contains("Gem packs") || texts.contains("Sound effects"));
    }

    @Test
    public void tabsSwitchPanelsAndGemBarOpensShop() {
        Host<AndroidLauncher> h = Host.menu(() -> {
            GameSettings.clearFirstTime();
            GameSettings.setGems(42);
        });
        assertTrue(h.texts().contains("42"));
        // Taps at x 180, 900 and 540 on y 100 pick the store, settings and games tabs; the fourth
        // tap, at (190, 1825), is the gem bar, which opens the store again.
        float[][] taps = {{180, 100}, {900, 100}, {540, 100}, {190, 1825}};
        String[] shown = {"Gem packs", "Sound effects", "Not Cross", "Gem packs"};
        for (int i = 0; i < taps.length; i++) {
            h.press(taps[i][0], taps[i][1]);
            List<String> texts = h.texts();
            for (String panel : new String[] {"Gem packs", "Sound effects", "Not Cross"}) {
                // After each tap exactly one of the three panel headers is on screen.
                assertEquals(panel, panel.equals(shown[i]), texts.contains(panel));
            }
        }
    }

    @Test
    public void firstLaunchGrantsStartGemsOnce() {
        Host<AndroidLauncher> h = Host.menu(() -> { });
        // A first launch grants 5 gems; showing the menu again must not grant them a second time.
        assertEquals(5, GameSettings.getGems());
        assertTrue(h.texts().contains("5"));
        HelloLinesGame.instance.showMenu();
        h.frames(10);
        assertEquals(5, GameSettings.getGems());
        assertTrue(h.texts().contains("5"));
    }

    /**
     * Marks the level at 1-based position level as passed through the kit, the same path the games
     * use to save progress.
     */
    private static void pass(LevelScreenBase kit, int level) {
        LevelInfo info = kit.getLevelAt(level);
        info.pass = 1;
        kit.markPassed(info);
    }

    @Test
    public void cardsShowProgressAndOpenGamesOnSavedPack() {
        Host<AndroidLauncher> h = Host.menu(() -> {
            // In every kit, levels 1 to 3 of pack 0 type 0 are passed, then level 1 of pack 0 type
            // 1, which leaves type 1 as the saved pack that each card must reopen.
            for (LevelScreenBase kit : new LevelScreenBase[] {new CrossNotLevelKit(), new FillLinesLevelKit(),
                    new com.alrofen.hellolines.games.one_line.LevelKit(),
                    new com.alrofen.hellolines.games.fill_one_line.LevelKit()}) {
                kit.loadLevels(0, 0);
                for (int i = 1; i <= 3; i++) pass(kit, i);
                kit.setPack(0);
                kit.setType(1);
                kit.reloadLevels();
                pass(kit, 1);
                kit.closeDatabase();
            }
        });
        List<String> texts = h.texts();
        // Each row holds a card title, its two progress lines (4 levels passed in all, 1 in the
        // saved pack) and the levelType the opened game must report.
        String[][] cards = {{"Not Cross", "4 / 21", "1 / 7", "0"}, {"Fill Lines", "4 / 15", "1 / 5", "4"},
                {"One Line", "4 / 18", "1 / 6", "1"}, {"Fill One Line", "4 / 24", "1 / 8", "3"}};
        for (int i = 0; i < 4; i++) {
            int at = texts.indexOf(cards[i][0]);
            // The progress lines are expected right after the title, so this relies on the order
            // in which texts() lists them.
            assertEquals(cards[i][1], texts.get(at + 1));
            assertEquals(cards[i][2], texts.get(at + 2));
        }
        for (int i = 0; i < 4; i++) {
            h.open(i);
            assertEquals(Integer.parseInt(cards[i][3]), ((GameScreen) HelloLinesGame.instance.getScreen()).levelType);
            assertTrue(cards[i][0], h.texts().contains("2 / 3"));
            HelloLinesGame.instance.showMenu();
            h.frames(60);
        }
        // (540, 320) is the Coming soon card, which only shows a toast.
        h.press(540, 320);
        assertEquals("Coming soon", ShadowToast.getTextOfLatestToast());
    }

    private static boolean switchOn(Host<?> h, float y) {
        // Hits the switch icon at x 940 on the given row and compares its texture with the on
        // texture, so a switch's state is read from what is drawn.
        Image icon = (Image) h.stage().hit(940, y, true);
        return ((TextureRegionDrawable) icon.getDrawable()).getRegion().getTexture() == GameAssets.switchOn;
    }

    @Test
    public void soundAndMusicSwitchesApplyAndSave() {
        Host<AndroidLauncher> h = Host.menu(() -> {
            GameSettings.setSoundEffectOn(true);
            GameSettings.setBgMusicOn(true);
        });
        h.press(900, 100);
        // Rows 1427 and 1633 are the music and sound-effect switches; a tap must change the
        // playback, the saved setting and the icon together.
        assertTrue(musicPlaying() && switchOn(h, 1427) && switchOn(h, 1633));
        h.tap(540, 1427);
        assertFalse(musicPlaying() || GameSettings.isBgMusicOn() || switchOn(h, 1427));
        h.tap(540, 1427);
        assertTrue(musicPlaying() && GameSettings.isBgMusicOn() && switchOn(h, 1427));
        h.tap(540, 1633);
        assertFalse(GameSettings.isSoundEffectOn() || switchOn(h, 1633));
    }

    @Test
    public void shareRateAndFeedback() {
        Host<AndroidLauncher> h = Host.menu(() -> { });
        ShadowActivity activity = shadowOf(h.activity);
        h.press(900, 100);
        // In the settings panel, y 1221 shares a text ending in the app id, 1015 opens the market
        // link, and 809 tries the market and falls back to the web page.
        h.tap(540, 1221);
        Intent chooser = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.cmplay.hellolines"));
        h.tap(540, 1015);
        assertEquals("market://details?id=com.cmplay.hellolines", activity.getNextStartedActivity().getDataString());
        // checkActivities(true) makes unresolvable intents fail, so 809 first finds no handler and
        // only shows a toast; once a web handler is registered, the same tap opens the web page.
        shadowOf(h.activity.getApplication()).checkActivities(true);
        h.tap(540, 809);
        assertNull(activity.getNextStartedActivity());
        assertEquals(h.activity.getString(R.string.can_not_open_google_play), ShadowToast.getTextOfLatestToast());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.cmplay.hellolines"));
        shadowOf(h.activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        h.tap(540, 809);
        assertEquals(web.getData(), activity.getNextStartedActivity().getData());
    }

    private static void back(Host<?> h) {
        // Back needs both the down and the up event, plus a frame so the game handles it.
        h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        h.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        h.frame();
    }

    @Test
    public void backHomeShowsAnInterstitialOnlyAfterMoreThanAMinuteAway() {
        Host<AndroidLauncher> h = Host.menu(() -> { });
        MenuScreen menu = (MenuScreen) HelloLinesGame.instance.getScreen();
        h.open(0);
        back(h);
        assertTrue(h.until(MenuScreen.class, 2));
        assertFalse(interstitialOpened());
        h.open(0);
        // Backdating lastHiddenTime by 61 s puts the menu more than a minute past its hiding,
        // which is what makes the return show an interstitial.
        ReflectionHelpers.setField(menu, "lastHiddenTime", System.currentTimeMillis() - 61_000);
        back(h);
        assertTrue(h.until(MenuScreen.class, 2));
        assertTrue(interstitialOpened());
    }

    private static boolean interstitialOpened() {
        // An opened interstitial is only visible as the onAdOpened log line under the
        // AndroidLauncher tag.
        return ShadowLog.getLogsForTag("AndroidLauncher").stream().anyMatch(log -> log.msg.equals("onAdOpened"));
    }

    @Test
    public void backKeyLeavesGameThenEndsApp() {
        Host<AndroidLauncher> h = Host.menu(() -> { });
        h.open(0);
        back(h);
        assertTrue(h.until(MenuScreen.class, 2));
        assertFalse(h.activity.isFinishing());
        // From the menu a second back finishes the activity.
        back(h);
        assertTrue(h.activity.isFinishing());
    }
}
