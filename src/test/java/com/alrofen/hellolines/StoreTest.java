package com.alrofen.hellolines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.alrofen.hellolines.games.GameScreen;
import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.host.Host;
import com.alrofen.hellolines.menu.MenuScreen;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cmplay.hellolines.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Test
    public void gemPacksAnswerUnpaidThenGrantGemsOncePaid() {
        Host<AndroidLauncher> host = menu();
        GameSettings.setGems(10);
        host.tap(180, 100);
        host.frames(30);
        host.tap(540, 1147);
        assertEquals(host.activity.getString(R.string.purchasses_canceled), shadowOf(dialog()).getMessage());
        assertEquals(10, GameSettings.getGems());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        game(host);
        host.tap(190, 1825);
        host.frames(30);
        BillingClient.setPaid("gem_b", true);
        host.tap(540, 871);
        BillingClient.setPaid("gem_b", false);
        assertEquals(host.activity.getString(R.string.purchase_done), ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("60"));
    }

    @Test
    public void freeVideoGivesFiveGemsWhileTheDaysViewsLast() {
        Host<AndroidLauncher> host = menu();
        GameSettings.setToday(GameSettings.getDayOfYear());
        GameSettings.setFreeCount(1);
        GameSettings.setGems(10);
        host.tap(180, 100);
        host.frames(30);
        host.tap(540, 1511);
        assertTrue(host.texts().contains("15"));
        assertEquals(0, GameSettings.getFreeCount());
        host.tap(540, 1511);
        assertEquals(GameAssets.translate("android_no_more_rewards"), ShadowToast.getTextOfLatestToast());
        assertEquals(15, GameSettings.getGems());
        GameSettings.setToday(-1);
        host.tap(540, 100);
        host.tap(180, 100);
        host.frames(30);
        assertTrue(host.texts().contains("20"));
    }

    @Test
    public void removeAdsPromptThenPaidDropsAdButtonsAndBanner() {
        Host<AndroidLauncher> host = menu();
        try {
            game(host);
            Actor button = host.stage().hit(930, 1845, true);
            host.tap(930, 1845);
            assertEquals(host.activity.getString(R.string.remove_ad_title), shadowOf(dialog()).getTitle());
            BillingClient.setPaid("remove_ads", true);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.frames(2);
            BillingClient.setPaid("remove_ads", false);
            assertEquals(host.activity.getString(R.string.ads_removed), ShadowToast.getTextOfLatestToast());
            assertFalse(button.isVisible());
            host.tap(190, 1825);
            host.frames(30);
            assertFalse(host.texts().contains(GameAssets.translate("buy_remove_ad")));
            host.tap(90, 1830);
            host.frames(60);
            assertEquals(View.INVISIBLE, banner(host).getVisibility());
        } finally {
            adsOn();
        }
    }

    @Test
    public void bannerShowsOnlyWhileNoPanelCoversTheBoard() {
        Host<AndroidLauncher> host = menu();
        game(host);
        View banner = banner(host);
        assertEquals(View.VISIBLE, banner.getVisibility());
        host.tap(190, 1825);
        host.frames(30);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        host.tap(90, 1830);
        host.frames(60);
        assertEquals(View.VISIBLE, banner.getVisibility());
        host.activity.onBackPressed();
        assertTrue(host.until(() -> HelloLinesGame.instance.getScreen() instanceof MenuScreen, 5));
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void purchaseAnswersMapEachCodeToItsMessage() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        int[][] cases = {{-1, R.string.google_play_disconnect}, {0, R.string.unknown_error},
                {1, R.string.purchasses_canceled}, {2, R.string.network_connection_is_down},
                {3, R.string.not_support}, {4, R.string.goods_not_available},
                {5, R.string.purchases_fatal_error}, {6, R.string.purchases_fatal_error},
                {7, R.string.goods_already_owned}, {8, R.string.goods_not_owne}};
        for (int[] c : cases) {
            assertEquals("code " + c[0], launcher.getString(c[1]), launcher.codeToMessage(c[0]));
        }
    }

    private static Host<AndroidLauncher> menu() {
        Host<AndroidLauncher> host = Host.start(AndroidLauncher.class);
        adsOn();
        // The loader thread waits 100 ms of real time before it posts the menu.
        long end = System.currentTimeMillis() + 30000;
        while (!(HelloLinesGame.instance.getScreen() instanceof MenuScreen) && System.currentTimeMillis() < end) {
            host.frame();
        }
        host.frames(30);
        return host;
    }

    /** Opens Fill Lines from the menu's game list. */
    private static void game(Host<AndroidLauncher> host) {
        host.tap(540, 100);
        host.tap(540, 1226);
        host.until(() -> HelloLinesGame.instance.getScreen() instanceof GameScreen, 30);
        host.frames(60);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View banner(Host<AndroidLauncher> host) {
        return ((ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /** Turns ads back on: the settings are static and the game has no call that does it. */
    private static void adsOn() {
        try {
            GameSettings.initPrefs();
            Field field = GameSettings.class.getDeclaredField("prefs");
            field.setAccessible(true);
            Preferences prefs = (Preferences) field.get(null);
            prefs.remove("_gem_ads_removed_");
            prefs.flush();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
