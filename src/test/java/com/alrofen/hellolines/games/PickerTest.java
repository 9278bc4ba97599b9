/*
 * Drives the level and pack pickers by taps at design coordinates on a started launcher. The first
 * test wins the first not cross level and opens the level list. It then checks the badge
 * backgrounds for the passed, current and locked levels, that a locked badge plays the error sound
 * and starts an action, and that back reaches the pack list. The second test buys a locked fill
 * lines pack with gems, going to the store when they run short, then plays into it and backs out
 * to the menu.
 */
package com.alrofen.hellolines.games;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alrofen.hellolines.GameAssets;
import com.alrofen.hellolines.games.fill_lines.GameBoard;
import com.alrofen.hellolines.menu.MenuScreen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class PickerTest extends PlayBase {
    @Test
    public void levelPickerShowsBadgesLockedBouncesBackGoesToPacks() {
        start();
        GameSettings.setGems(10);
        host.open(0);
        solveCrossNotFirst();
        won();
        host.press(540, 451);
        host.press(167, 108);
        host.press(find(LevelItemView.class));
        assertEquals(asList(GameAssets.levelItemBgPass, GameAssets.levelItemBgCurrent, GameAssets.levelItemBgNormal), badges());
        LevelBadge locked = all(LevelBadge.class).get(2);
        host.tap(locked);
        assertEquals(1, errors);
        // Tapping the locked third badge plays the error sound once and starts an action on it
        // instead of opening the level.
        assertTrue(locked.hasActions());
        host.press(all(LevelBadge.class).get(1));
        host.press(835, 108);
        host.press(167, 108);
        // After the second level is opened and left by the top-right button, its badge shows as
        // skipped and the third as current.
        assertEquals(asList(GameAssets.levelItemBgPass, GameAssets.levelItemBgSkip, GameAssets.levelItemBgCurrent), badges());
        host.press(90, 1830);
        assertTrue(find(PackPickerView.class).isVisible());
    }

    @Test
    public void packPickerLoadsOpenPacksUnlocksWithGemsElseStoreBackToMenu() {
        start();
        GameSettings.setGems(50);
        host.open(1);
        host.press(167, 328);
        host.press(all(LevelItemView.class).get(1));
        LevelResultGroup unlock = find(LevelResultGroup.class);
        assertTrue(unlock.isVisible());
        assertTrue(host.texts().contains("100"));
        // The unlock costs 100 but only 50 gems are held, so the store dialog opens, the error
        // sound plays and the gems stay at 50.
        host.press(540, 577);
        assertTrue("too few gems: the store", find(ScoreDialog.class).isVisible());
        assertEquals(1, errors);
        assertEquals(50, GameSettings.getGems());
        host.press(90, 1830);
        GameSettings.setGems(150);
        // With 150 gems the same button pays the 100, leaving 50, and hides the unlock panel.
        host.press(540, 577);
        assertEquals(50, GameSettings.getGems());
        assertFalse(unlock.isVisible());
        host.press(all(LevelItemView.class).get(1));
        assertFalse(find(PackPickerView.class).isVisible());
        host.press(find(LevelBadge.class));
        assertEquals("the 5x5 pack loaded", 5, find(GameBoard.class).cells.length);
        host.press(167, 328);
        host.press(90, 1830);
        host.press(90, 1830);
        assertTrue(host.until(MenuScreen.class, 5));
    }

    /** The backgrounds of the level badges shown. */
    private List<Texture> badges() {
        List<Texture> shown = new ArrayList<>();
        for (LevelBadge badge : all(LevelBadge.class)) {
            // Each badge's first child is taken to be its background Image, and its region's
            // texture is compared with the game's asset textures.
            shown.add(((TextureRegionDrawable) ((Image) badge.getChild(0)).getDrawable()).getRegion().getTexture());
        }
        return shown;
    }
}
