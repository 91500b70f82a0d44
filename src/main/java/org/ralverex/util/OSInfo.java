package org.ralverex.util;

/**
 * Names the current OS as the native library folders do.
 */
public class OSInfo {

    public static String getOSName() {
        String name = Utils.getProperty("os.name", "");
        if (name.startsWith("Windows")) {
            return "Windows";
        }
        if (name.startsWith("Linux")) {
            return Utils.getProperty("java.vm.vendor", "").contains("Android") ? "Linux-Android" : "Linux";
        }
        return name;
    }

    /**
     * @return the OS name and the architecture, e.g. "Linux/amd64"
     */
    public static String getNativeLibFolderPathForCurrentOS() {
        return getOSName() + "/" + Utils.getProperty("os.arch", "");
    }
}
