/*
 * Checks AssetCopier.copyAssetToFile against the app's real assets under Robolectric. It copies
 * when the target is absent or empty, leaves a non-empty target untouched while still reporting
 * success, and returns false without creating a target when the asset does not exist.
 */
package com.alrofen.hellolines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alrofen.hellolines.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetCopierTest {
    private Context context;
    private File out;

    @Before
    public void start() {
        // Starting the launcher gives a context with the app's assets and files directory; every
        // copy goes to copy/one_line.db under it.
        context = Host.start(AndroidLauncher.class).activity;
        out = new File(context.getFilesDir(), "copy/one_line.db");
    }

    private boolean copy(String name) {
        return AssetCopier.copyAssetToFile(context, "db/", name, out.getPath());
    }

    @Test
    public void copiesTheAssetKeepsAFilledTargetAndRefillsAnEmptyOne() throws Exception {
        byte[] asset = context.getAssets().open("db/one_line.db").readAllBytes();
        assertTrue(copy("one_line.db"));
        assertArrayEquals(asset, Files.readAllBytes(out.toPath()));
        // A one-byte file stands for an earlier copy; the next call must keep it, so a target that
        // has content blocks the copy.
        Files.write(out.toPath(), new byte[] {7});
        assertTrue(copy("one_line.db"));
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(out.toPath()));
        // An empty target counts as missing and is refilled from the asset.
        Files.write(out.toPath(), new byte[0]);
        assertTrue(copy("one_line.db"));
        assertArrayEquals(asset, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void aMissingAssetFailsAndMakesNoTarget() {
        assertFalse(copy("none.db"));
        assertFalse(out.exists());
    }
}
