/*
 * Plays full levels on a started launcher and checks what the result panel does afterwards. It
 * covers the gift counter and its gems, the saved pass, and the share intent with its picture. It
 * also covers the next button with and without ads, the home button, and a share write held open
 * by a pipe while next is tapped. The last case is the one line next button on a pack's last
 * level.
 */
package com.alrofen.hellolines.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.alrofen.hellolines.games.cross_not.CrossNotLevelKit;
import com.alrofen.hellolines.games.one_line.LevelKit;
import com.alrofen.hellolines.games.one_line.Line;
import com.alrofen.hellolines.games.one_line.LineBoard;
import com.alrofen.hellolines.menu.MenuScreen;
import com.badlogic.gdx.graphics.PixmapIO;
import com.cmplay.hellolines.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ResultTest extends PlayBase {
    @Test
    public void winShowsTheResultSavesThePassAndTheTenthWinCollectsTheGift() {
        start();
        GameSettings.setGems(3);
        // Nine pending gems plus the one for this win reach the threshold of 10, so once the
        // panel's entry ends, the 10 gems move onto the 3 held, giving 13.
        GameSettings.setPendingGems(9);
        host.open(0);
        solveCrossNotFirst();
        BoardPanel panel = find(BoardPanel.class);
        assertTrue(host.until(panel::isVisible, 10));
        // While the panel is still entering it shows the old count; the new count and the +10
        // appear only after its actions end.
        assertTrue(host.texts().contains("9 / 10"));
        assertTrue(host.until(() -> !panel.hasActions(), 5));
        assertTrue(host.texts().contains("10 / 10"));
        assertTrue(host.texts().contains("+10"));
        assertEquals(13, GameSettings.getGems());
        assertEquals(0, GameSettings.getPendingGems());
        CrossNotLevelKit kit = new CrossNotLevelKit();
        kit.loadLevels(0, 0);
        // The pass is read back from the not cross database through a fresh kit.
        assertEquals(1, kit.getLevelAt(1).pass);
        kit.closeDatabase();
    }

    @Test
    public void resultButtonsNextWithAdsHomeAndShare() {
        start();
        AdManager.setGameCount(10);
        host.open(1);
        solveFillLines();
        won();
        // The share button writes win.png to the cache directory and starts an image intent whose
        // stream is a content Uri.
        host.tap(818, 451);
        ShadowActivity activity = shadowOf(host.activity);
        assertTrue(host.until(() -> activity.peekNextStartedActivity() != null, 10));
        Intent share = activity.getNextStartedActivity();
        assertEquals("image/*", share.getType());
        assertEquals("content", share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        assertTrue(new File(host.activity.getCacheDir(), "win.png").length() > 0);
        // A game count of 10 makes an ad due after this win; the remove-ads dialog is shown in its
        // place and the ad-sorry flag stays false.
        host.press(540, 451);
        assertEquals("the first due ad gives way to the remove-ads offer", host.activity.getString(R.string.remove_ad_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(AdManager.isShowAdSorry());
        assertTrue(host.texts().contains("2 / 3"));
        // From 13 an ad is shown and the count is expected to read 11 afterwards.
        AdManager.setGameCount(13);
        solveFillLines();
        won();
        host.press(540, 451);
        assertEquals("an ad shown restarts the count", 11, AdManager.getGameCount());
        assertTrue(host.texts().contains("3 / 3"));
        // Once ads are removed the count stays at 13 after a win.
        GameSettings.removeAds();
        AdManager.setGameCount(13);
        solveFillLines();
        won();
        host.press(540, 451);
        assertEquals("no ad once removed", 13, AdManager.getGameCount());
        // The first level is replayed from the level list so that home can be tapped on its
        // result.
        host.press(find(LevelItemView.class));
        host.press(find(LevelBadge.class));
        solveFillLines();
        won();
        host.tap(262, 451);
        assertTrue(host.until(MenuScreen.class, 5));
    }

    @Test
    public void shareWritesThePictureWhenNextIsTappedDuringTheWrite() throws Exception {
        start();
        host.open(1);
        solveFillLines();
        won();
        // a pipe in place of the picture file holds the write open until it is read
        File png = new File(host.activity.getCacheDir(), "win.png");
        // mkfifo must exist on the machine running the tests; a non-zero exit fails the test here.
        assertEquals(0, new ProcessBuilder("mkfifo", png.getPath()).start().waitFor());
        CountDownLatch hidden = new CountDownLatch(1);
        // The reader waits until the panel has hidden, or two seconds at most, then drains the
        // pipe, which lets the picture write finish.
        Thread reader = new Thread(() -> {
            try {
                hidden.await(2, TimeUnit.SECONDS);
                try (FileInputStream in = new FileInputStream(png)) {
                    while (in.read(new byte[8192]) != -1) { }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // As a daemon, a reader stuck on the pipe cannot keep the JVM alive.
        reader.setDaemon(true);
        host.tap(818, 451);
        // Waits until some thread is inside PixmapIO, which means the picture write has begun and
        // is blocked on the pipe.
        assertTrue(host.until(() -> Thread.getAllStackTraces().values().stream().anyMatch(stack -> Arrays.stream(stack)
                .anyMatch(call -> call.getClassName().startsWith(PixmapIO.class.getName()))), 5));
        // Next is tapped while the write is still blocked; the panel must still hide, and the
        // share must still start once the reader drains the pipe.
        host.tap(540, 451);
        reader.start();
        BoardPanel panel = find(BoardPanel.class);
        assertTrue(host.until(() -> !panel.isVisible(), 5));
        hidden.countDown();
        reader.join(10_000);
        ShadowActivity activity = shadowOf(host.activity);
        assertTrue(host.until(() -> activity.peekNextStartedActivity() != null, 5));
        assertEquals("image/*", activity.getNextStartedActivity().getType());
    }

    @Test
    public void oneLineNextOnThePacksLastLevelOpensTheLevelList() {
        start();
        // The first two levels of the saved one line pack are stored as passed, so the game opens
        // on the third and last.
        passFirst(new LevelKit(), 2);
        host.open(2);
        assertTrue(host.texts().contains("3 / 3"));
        LineBoard board = find(LineBoard.class);
        // A single stroke runs from the first line's start through each line's end in list order,
        // with board coordinates turned into stage ones.
        float[] stroke = at(board, board.lines.get(0).start.x, board.lines.get(0).start.y);
        for (Line line : board.lines) stroke = cat(stroke, at(board, line.end.x, line.end.y));
        host.drag(stroke);
        won();
        host.press(540, 451);
        // Next on a pack's last level shows the level list instead of a further level.
        assertTrue(find(LevelPickerView.class).isVisible());
    }
}
