package org.ralverex.message;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

/**
 * Sends trace lines to a file and to System.out, each up to its own level.
 */
public class TraceSystem {

    /** The level of info lines; 0 is off, 1 error, 3 debug. */
    static final int INFO = 2;

    private final String fileName;
    private int levelFile;
    private int levelSystemOut;

    /**
     * @param fileName the trace file, or null for none
     */
    public TraceSystem(String fileName) {
        this.fileName = fileName;
    }

    public void setLevelFile(int level) {
        this.levelFile = level;
    }

    public void setLevelSystemOut(int level) {
        this.levelSystemOut = level;
    }

    public Trace getTrace(int moduleId) {
        return new Trace(this, moduleId);
    }

    synchronized void write(int level, int moduleId, String pattern, Object... args) {
        boolean toFile = fileName != null && level <= levelFile;
        boolean toSystemOut = level <= levelSystemOut;
        if (!toFile && !toSystemOut) {
            return;
        }
        String line = moduleId + ": " + MessageFormat.format(pattern, args);
        if (toSystemOut) {
            System.out.println(line);
        }
        if (toFile) {
            try (OutputStream out = new FileOutputStream(fileName, true)) {
                out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                // a trace file that can't be written doesn't stop the database
            }
        }
    }
}
