/*
 * Checks the store paths through the launcher and a test BillingClient, whose static setPaid
 * decides whether a purchase of a given SKU succeeds. The tests cover gem packs answered as unpaid
 * and then as paid, the daily free-video gems, buying or restoring remove-ads and what it hides,
 * the banner's visibility, and the map from purchase response codes to messages. Each paid flag is
 * set just around the tap and reset right after, so no later step sees it.
 */
package com.alrofen.hellolines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.alrofen.hellolines.games.GameSettings;
import com.alrofen.hellolines.host.Host;
import com.alrofen.hellolines.menu.MenuScreen;
import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cmplay.hellolines.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    @Test
    public void gemPacksAnswerUnpaidThenGrantGemsOncePaid() {
        Host<AndroidLauncher> host = Host.menu(() -> { });
        GameSettings.setGems(10);
        host.press(180, 100);
        // With nothing paid, the gem pack at y 1147 ends in the canceled dialog and leaves the 10
        // gems as they were.
        host.tap(540, 1147);
        assertEquals(host.activity.getString(R.string.purchasses_canceled), shadowOf(dialog()).getMessage());
        assertEquals(10, GameSettings.getGems());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.tap(540, 100);
        // Opening a game and pressing its gem bar reaches the store from inside a game.
        host.open(1);
        host.press(190, 1825);
        BillingClient.setPaid("gem_b", true);
        // With gem_b paid, the pack at y 871 adds 50 gems: 10 become 60.
        host.tap(540, 871);
        BillingClient.setPaid("gem_b", false);
        assertEquals(host.activity.getString(R.string.purchase_done), ShadowToast.getTextOfLatestToast());
        assertTrue(host.texts().contains("60"));
    }

    @Test
    public void freeVideoGivesFiveGemsWhileTheDaysViewsLast() {
        Host<AndroidLauncher> host = Host.menu(() -> { });
        // Setting today to the current day keeps the free count as set, so exactly one view is
        // left.
        GameSettings.setToday(GameSettings.getDayOfYear());
        GameSettings.setFreeCount(1);
        GameSettings.setGems(10);
        host.press(180, 100);
        // A free video adds 5 gems (10 to 15) and uses a view; with no views left the tap only
        // shows a toast and the gems stay at 15.
        host.tap(540, 1511);
        assertTrue(host.texts().contains("15"));
        assertEquals(0, GameSettings.getFreeCount());
        host.tap(540, 1511);
        assertEquals(GameAssets.translate("android_no_more_rewards"), ShadowToast.getTextOfLatestToast());
        assertEquals(15, GameSettings.getGems());
        // A day that can never match makes reopening the store treat the day as new; the 20 shown
        // is five more than before.
        GameSettings.setToday(-1);
        host.tap(540, 100);
        host.press(180, 100);
        assertTrue(host.texts().contains("20"));
    }

    @Test
    public void removeAdsPromptThenPaidDropsAdButtonsAndBanner() {
        Host<AndroidLauncher> host = Host.menu(() -> { });
        host.open(1);
        // (930, 1845) is the game bar's remove-ads button; the reference is kept to check that it
        // hides after the purchase.
        Actor button = host.stage().hit(930, 1845, true);
        host.tap(930, 1845);
        assertEquals(host.activity.getString(R.string.remove_ad_title), shadowOf(dialog()).getTitle());
        BillingClient.setPaid("remove_ads", true);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two frames let the purchase result reach the game before the paid flag is reset.
        host.frames(2);
        BillingClient.setPaid("remove_ads", false);
        assertEquals(host.activity.getString(R.string.ads_removed), ShadowToast.getTextOfLatestToast());
        assertFalse(button.isVisible());
        host.press(190, 1825);
        assertFalse(host.texts().contains(GameAssets.translate("buy_remove_ad")));
        // (90, 1830) closes the store panel; 60 frames later the banner must still be hidden
        // because ads are removed.
        host.tap(90, 1830);
        host.frames(60);
        assertEquals(View.INVISIBLE, banner(host).getVisibility());
    }

    @Test
    public void buyOrRestoreOnAnOwnedRemoveAdsRestoresIt() {
        Host<AndroidLauncher> host = Host.menu(() -> { });
        host.press(180, 100);
        // adsItem is the remove-ads card inside the menu's store view, read by reflection.
        Actor card = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(HelloLinesGame.instance, "menuScreen"), "buyView"), "adsItem");
        // The drag scrolls the store list, and the frames let it settle before the card is
        // pressed.
        host.drag(540, 400, 540, 700, 540, 1000);
        host.frames(120);
        BillingClient.setPaid("remove_ads", true);
        try {
            String restored = host.activity.getString(R.string.goods_restore);
            buyFromTheCard(host, card);
            // The first buy only has to turn ads off; the restored toast is expected only after
            // the saved flag is cleared and the item is bought again.
            assertFalse(GameSettings.shouldShowAds());
            assertFalse(ShadowToast.showedToast(restored));
            // the saved flag cleared, as on a fresh install
            Gdx.app.getPreferences("_gem_db_").putBoolean("_gem_ads_removed_", false).flush();
            HelloLinesGame.instance.updateGameScreen();
            buyFromTheCard(host, card);
            assertTrue(ShadowToast.showedToast(restored));
            assertFalse(GameSettings.shouldShowAds());
        } finally {
            // The paid flag is reset even when an assertion fails.
            BillingClient.setPaid("remove_ads", false);
        }
    }

    @Test
    public void bannerShowsOnlyWhileNoPanelCoversTheBoard() {
        Host<AndroidLauncher> host = Host.menu(() -> { });
        host.open(1);
        View banner = banner(host);
        assertEquals(View.VISIBLE, banner.getVisibility());
        host.press(190, 1825);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        host.tap(90, 1830);
        host.frames(60);
        assertEquals(View.VISIBLE, banner.getVisibility());
        host.activity.onBackPressed();
        assertTrue(host.until(MenuScreen.class, 5));
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void purchaseAnswersMapEachCodeToItsMessage() {
        // The activity is built but not created; codeToMessage is called on it directly.
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        // Codes -1 through 8 each map to a string resource, and 5 and 6 share the fatal-error
        // message.
        int[][] cases = {{-1, R.string.google_play_disconnect}, {0, R.string.unknown_error},
                {1, R.string.purchasses_canceled}, {2, R.string.network_connection_is_down},
                {3, R.string.not_support}, {4, R.string.goods_not_available},
                {5, R.string.purchases_fatal_error}, {6, R.string.purchases_fatal_error},
                {7, R.string.goods_already_owned}, {8, R.string.goods_not_owne}};
        for (int[] c : cases) {
            assertEquals("code " + c[0], launcher.getString(c[1]), launcher.codeToMessage(c[0]));
        }
    }

    private static void buyFromTheCard(Host<AndroidLauncher> host, Actor card) {
        host.press(card);
        // Pressing the card opens a confirm dialog; its positive button starts the purchase, and
        // two frames deliver the result.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.frames(2);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View banner(Host<AndroidLauncher> host) {
        // The banner is the second child of the first child of the content root.
        return ((ViewGroup) ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }
}
