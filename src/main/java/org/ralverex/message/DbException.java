/*
 * A database error as an unchecked exception. Instances come only from factory methods, which add
 * a prefix to the message.
 */
package org.ralverex.message;

/**
 * An error of the database.
 */
public class DbException extends RuntimeException {

    private DbException(String message) {
        super(message);
    }

    public static DbException getUnsupportedException(String message) {
        return new DbException("Feature not supported: " + message);
    }
}
