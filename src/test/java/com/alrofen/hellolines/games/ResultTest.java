package com.alrofen.hellolines.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alrofen.hellolines.games.cross_not.CrossNotLevelKit;
import com.cmplay.hellolines.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

public class ResultTest extends PlayBase {
    @Test
    public void winShowsTheResultSavesThePassAndTheTenthWinCollectsTheGift() throws Exception {
        start();
        GameSettings.setGems(3);
        GameSettings.setPendingGems(9);
        open(0);
        solveCrossNotFirst();
        BoardPanel panel = find(BoardPanel.class);
        assertTrue(await(panel::isVisible));
        assertTrue(host.texts().contains("9 / 10"));
        assertTrue(host.until(() -> !panel.hasActions(), 5));
        assertTrue(host.texts().contains("10 / 10"));
        assertTrue(host.texts().contains("+10"));
        assertEquals(13, GameSettings.getGems());
        assertEquals(0, GameSettings.getPendingGems());
        CrossNotLevelKit kit = new CrossNotLevelKit();
        kit.loadLevels(0, 0);
        assertEquals(1, kit.getLevelAt(1).pass);
        kit.closeDatabase();
    }

    @Test
    public void resultButtonsNextWithAdsHomeAndShare() throws Exception {
        start();
        AdManager.setGameCount(10);
        open(1);
        solveFillLines();
        won();
        host.tap(818, 451);
        ShadowActivity activity = shadowOf(host.activity);
        assertTrue(await(() -> activity.peekNextStartedActivity() != null));
        Intent share = activity.getNextStartedActivity();
        assertEquals("image/*", share.getType());
        assertEquals("content", share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        assertTrue(new File(host.activity.getCacheDir(), "win.png").length() > 0);
        next();
        assertEquals("the first due ad gives way to the remove-ads offer", host.activity.getString(R.string.remove_ad_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(AdManager.isShowAdSorry());
        assertTrue(host.texts().contains("2 / 3"));
        AdManager.setGameCount(13);
        solveFillLines();
        won();
        next();
        assertEquals("an ad shown restarts the count", 11, AdManager.getGameCount());
        assertTrue(host.texts().contains("3 / 3"));
        GameSettings.removeAds();
        AdManager.setGameCount(13);
        solveFillLines();
        won();
        next();
        assertEquals("no ad once removed", 13, AdManager.getGameCount());
        host.tap(find(LevelItemView.class));
        host.frames(30);
        host.tap(find(LevelBadge.class));
        host.frames(30);
        solveFillLines();
        won();
        host.tap(262, 451);
        assertTrue(host.until(this::inMenu, 5));
    }

    /** The result panel's next button, until the panel has gone. */
    private void next() {
        host.tap(540, 451);
        host.frames(30);
    }
}
