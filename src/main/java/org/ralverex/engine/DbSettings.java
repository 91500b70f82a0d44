package org.ralverex.engine;

/**
 * The settings of a database.
 */
public class DbSettings {

    public final boolean dbCloseOnExit;

    DbSettings(ConnectionInfo ci) {
        dbCloseOnExit = ci.getProperty("DB_CLOSE_ON_EXIT", true);
    }
}
