package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (not the engine): an Activity that loads the
 * game's native library named by the meta-data android.app.lib_name when it is created, and runs
 * runOnGLThread work on one thread of its own, as the engine's GL thread would.
 */
public class Cocos2dxActivity extends Activity {

    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GLThread");
        thread.setDaemon(true);
        return thread;
    });
    private static boolean sNativeLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only loads the library here; the engine's onCreate also sets up its GL view and
        // renderer.
        loadNativeLibrary();
    }

    public void runOnGLThread(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }

    /**
     * The library is looked up in the folder of the system property cocos2dx.native.dir. A JVM binds
     * a library to one class loader, so a second loader of this class loads its own copy.
     */
    private void loadNativeLibrary() {
        if (sNativeLoaded) {
            return;
        }
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            String libName = info.metaData.getString("android.app.lib_name");
            File lib = new File(System.getProperty("cocos2dx.native.dir", "."), System.mapLibraryName(libName));
            try {
                System.load(lib.getAbsolutePath());
            } catch (UnsatisfiedLinkError alreadyLoadedElsewhere) {
                File copy = File.createTempFile("engine", ".so");
                copy.deleteOnExit();
                Files.copy(lib.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.load(copy.getAbsolutePath());
            }
            sNativeLoaded = true;
        } catch (Exception e) {
            throw new IllegalStateException("cannot load the game's native library", e);
        }
    }
}
