/*
 * Checks three FileUtil helpers under Robolectric: copyFile must answer true for a cache file that
 * exists and false for one never written, getAbsolutePath must give a path whose bytes equal the
 * bundled asset, and copyFolder must copy a nested folder and answer false for a source that does
 * not exist.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game's media helpers: gallery copy, asset to a readable path, folder copy. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    /**
     * The first and third tests write their input files under this context's cache directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesAFileIntoTheGallery() throws Exception {
        File shot = new File(context.getCacheDir(), "shot.jpg");
        Files.write(shot.toPath(), "picture".getBytes(StandardCharsets.UTF_8));

        assertTrue(FileUtil.copyFile(context, shot.getPath(), "shot.jpg"));
        // This file is never written, so a missing source must come back as false rather than as
        // an exception.
        assertFalse(FileUtil.copyFile(context, new File(context.getCacheDir(), "none.jpg").getPath(), "none.jpg"));
    }

    @Test
    public void copiesAnAssetToAReadablePath() throws Exception {
        // The path given here keeps the assets/ prefix, while AssetManager.open below takes paths
        // relative to the assets folder, so both name the same asset.
        String path = FileUtil.getAbsolutePath(context, "assets/share/logo.png");

        try (InputStream asset = context.getAssets().open("share/logo.png")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(new File(path).toPath()));
        }
    }

    @Test
    public void copiesAFolderWithItsSubfolders() throws Exception {
        File from = new File(context.getCacheDir(), "from");
        // mkdirs makes both from and from/sub, which the writes below need as parent folders.
        new File(from, "sub").mkdirs();
        Files.write(new File(from, "a.txt").toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(from, "sub/b.txt").toPath(), "b".getBytes(StandardCharsets.UTF_8));
        // The target folder is not created here, so the read of to/sub/b.txt below works only if
        // copyFolder creates it along with sub.
        File to = new File(context.getCacheDir(), "to");

        assertTrue(new FileUtil().copyFolder(from.getPath(), to.getPath()));
        // The nested file is checked, not a.txt, so this passes only if the copy went below the
        // top level.
        assertEquals("b", new String(Files.readAllBytes(new File(to, "sub/b.txt").toPath()), StandardCharsets.UTF_8));
        // The target already exists by now, yet a missing source folder must still give false.
        assertFalse(new FileUtil().copyFolder(new File(from, "none").getPath(), to.getPath()));
    }
}
