/*
 * Builds the classpath location and file names of the native JNI library for the current OS, as
 * reported by OSInfo, and checks whether that library is bundled as a resource under the package
 * folder of Loader.
 */
package org.ralverex.util;

import org.ralverex.Loader;

public class LibraryLoaderUtil {

    /**
     * 得到本地库在资源中的路径: {package}/native/{os folder}
     */
    public static String getNativeLibResourcePath() {
        // Dots become slashes to form a classpath resource path, e.g. "org/ralverex/native/<os
        // folder>".
        String packageName = Loader.class.getPackage().getName().replace(".", "/");
        return String.format("%s/native/%s", packageName, OSInfo.getNativeLibFolderPathForCurrentOS());
    }

    public static String getNativeLibName() {
        // Hyphens are removed so that a name such as "Linux-Android" matches the constant
        // LinuxAndroid; valueOf throws IllegalArgumentException for a name with no matching
        // constant.
        String osName = OSInfo.getOSName().replace("-", "");
        return NativeLibName.valueOf(osName).nativeLibName;
    }

    /**
     *  确认jar包中是否有对应的本地库。
     * @param nativeLibResourcePath 本地库资源路径
     * @return 是否存在
     */
    public static boolean hasNativeLib(String nativeLibResourcePath) {
        final String nativeLibPath = nativeLibResourcePath + "/" + getNativeLibName();
        // A null resource from Loader's class loader means the library is not packaged at that
        // path.
        return Loader.class.getClassLoader().getResource(nativeLibPath) != null;
    }

    enum NativeLibName {
        Linux("libintarkdb_jni.so"),
        Windows("libintarkdb_jni.dll"),
        LinuxAndroid("libintarkdb_jni.so");

        private final String nativeLibName;

        NativeLibName(String fileName) {
            this.nativeLibName = fileName;
        }
    }

    public static String[] getNativeLibByOS() {
        String osName = OSInfo.getOSName();
        switch (osName){
            case "Linux":
                return new String[]{"libgmssl.so", "libintarkdb_jni.so"};
            case "Windows":
                return new String[]{"libwinpthread-1.dll", "libgcc_s_seh-1.dll", "libstdc++-6.dll", "libgmssl.dll", "libintarkdb_jni.dll"};
        }
        // Any OS name other than "Linux" or "Windows" gets an empty array.
        return new String[] {};
    }

}
