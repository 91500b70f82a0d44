package org.ralverex.engine;

/**
 * A compatibility mode of a database.
 */
public class Mode {

    private static final Mode REGULAR = new Mode();

    public static Mode getRegular() {
        return REGULAR;
    }
}
