/*
 * Holds a connection URL and its settings, and reads those settings as typed values with defaults.
 * The database name is taken once, at construction, from Database.extractPragmasFromFilename.
 * DbSettings reads the same properties object each time it is requested.
 */
package org.ralverex.engine;

import java.util.Properties;

/**
 * The URL and settings of one connection.
 */
public class ConnectionInfo {

    private final String url;
    private final Properties prop;
    private final String name;

    public ConnectionInfo(String url, Properties prop) {
        this.url = url;
        this.prop = prop;
        this.name = Database.extractPragmasFromFilename(url, prop);
    }

    public String getURL() {
        return url;
    }

    public Properties getProperty() {
        return prop;
    }

    public String getName() {
        return name;
    }

    /**
     * Any name that doesn't begin with mem: counts as persistent.
     */
    public boolean isPersistent() {
        return !name.startsWith("mem:");
    }

    public boolean getProperty(String key, boolean defaultValue) {
        String value = prop.getProperty(key);
        // Any text other than true, in any case, gives false. For example, yes gives false.
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getProperty(String key, int defaultValue) {
        String value = prop.getProperty(key);
        // A value that isn't a decimal int throws NumberFormatException; it doesn't fall back to
        // the default.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /**
     * Read a setting by its number: 9 is TRACE_LEVEL_FILE, 8 is TRACE_LEVEL_SYSTEM_OUT.
     */
    public int getIntProperty(int setting, int defaultValue) {
        // Every other number also reads TRACE_LEVEL_SYSTEM_OUT.
        return getProperty(setting == 9 ? "TRACE_LEVEL_FILE" : "TRACE_LEVEL_SYSTEM_OUT", defaultValue);
    }

    public DbSettings getDbSettings() {
        return new DbSettings(this);
    }
}
