/*
 * Checks that the class path holds native libraries for this platform, and that the main library
 * is the last one listed, so it loads last.
 */
package org.ralverex.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class LibraryLoaderUtilTest {

    @Test
    public void findsNativeLibsForThisOS() {
        assertTrue(LibraryLoaderUtil.hasNativeLib(LibraryLoaderUtil.getNativeLibResourcePath()));
        String[] libs = LibraryLoaderUtil.getNativeLibByOS();
        assertEquals(LibraryLoaderUtil.getNativeLibName(), libs[libs.length - 1]);
    }
}
