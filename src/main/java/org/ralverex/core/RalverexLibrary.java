package org.ralverex.core;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Properties;

import org.ralverex.Loader;

/**
 * The native database engine, reached through JNI.
 */
public class RalverexLibrary {

    private final String url;
    private final String fileName;
    private final Properties props;

    public static void load() throws IOException {
        Loader.load();
    }

    public RalverexLibrary(String url, String fileName, Properties props) {
        this.url = url;
        this.fileName = fileName;
        this.props = props;
    }

    /**
     * Open the database file.
     *
     * @param fileName the file name
     * @throws SQLException when it can't be opened
     */
    public native void open(String fileName) throws SQLException;
}
