/*
 * Copies each native library for the current platform from the class path into a new temporary
 * directory and loads it into the JVM. A static flag, read and set under the class lock, makes
 * later calls return at once.
 */
package org.ralverex;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.ralverex.util.LibraryLoaderUtil;

/**
 * Loads the native libraries from the class path, once per JVM.
 */
public class Loader {

    private static boolean loaded;

    public static synchronized void load() throws IOException {
        if (loaded) {
            return;
        }
        String path = LibraryLoaderUtil.getNativeLibResourcePath();
        if (!LibraryLoaderUtil.hasNativeLib(path)) {
            throw new IOException("No native library in " + path);
        }
        File dir = Files.createTempDirectory("ralverex").toFile();
        dir.deleteOnExit();
        // Each file is copied and then loaded before the next one is copied. The flag is set only
        // after all of them load, so a call that fails can be tried again later.
        for (String name : LibraryLoaderUtil.getNativeLibByOS()) {
            File file = new File(dir, name);
            file.deleteOnExit();
            try (InputStream in = Loader.class.getClassLoader().getResourceAsStream(path + "/" + name)) {
                Files.copy(in, file.toPath());
            }
            System.load(file.getAbsolutePath());
        }
        loaded = true;
    }
}
