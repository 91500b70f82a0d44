package org.ralverex.engine;

/**
 * A session of one user on a database.
 */
public class SessionLocal {

    private final Database database;
    private final int id;

    SessionLocal(Database database, int id) {
        this.database = database;
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
