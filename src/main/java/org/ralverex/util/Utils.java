/*
 * Reads a JVM system property, or returns the default when it is unset.
 */
package org.ralverex.util;

public class Utils {

    public static String getProperty(String key, String defaultValue) {
        return System.getProperty(key, defaultValue);
    }
}
