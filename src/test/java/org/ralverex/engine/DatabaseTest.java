/*
 * Exercises Database through its constructor and public methods: trace file output, rejection of
 * conflicting settings, the remote settings id, sessions that open the database file, and URL
 * parsing. Each test builds a ConnectionInfo from a URL plus key, value settings. A JUnit
 * temporary folder keeps the file checks limited to what the test created.
 */
package org.ralverex.engine;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.ralverex.message.DbException;

public class DatabaseTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Expects an even count of arguments, read as a key followed by its value.
     */
    private static ConnectionInfo info(String url, String... settings) {
        Properties props = new Properties();
        for (int i = 0; i < settings.length; i += 2) {
            props.setProperty(settings[i], settings[i + 1]);
        }
        return new ConnectionInfo(url, props);
    }

    private static String read(String fileName) throws Exception {
        return new String(Files.readAllBytes(new File(fileName).toPath()), "UTF-8");
    }

    @Test
    public void openWritesTraceFile() throws Exception {
        String name = folder.getRoot() + "/db";
        // The ?x=1 suffix is dropped from the name, so the trace goes to name.trace.db.
        Database database = new Database(info("jdbc:ralverex:" + name + "?x=1", "TRACE_LEVEL_FILE", "2"), null);
        database.getTrace(5).info("hello {0}", "there");
        String trace = read(name + ".trace.db");
        assertTrue(trace, trace.contains("opening " + name + " (build 219)"));
        assertTrue(trace, trace.contains("5: hello there"));

        // Without TRACE_LEVEL_FILE there is no trace file, and constructing the database creates
        // no database file either. So the folder holds only db.trace.db.
        new Database(info("jdbc:ralverex:" + folder.getRoot() + "/quiet"), null);
        assertArrayEquals(new String[] {"db.trace.db"}, folder.getRoot().list());
        new Database(info("jdbc:ralverex:mem:db", "TRACE_LEVEL_FILE", "2"), null);
        // An in-memory name gets no trace file, even with a file level set. The relative path is
        // checked in the working directory.
        assertFalse(new File("mem:db.trace.db").exists());
    }

    @Test
    public void autoServerNeedsCloseOnExit() {
        String name = folder.getRoot() + "/db";
        try {
            // The trace file must not exist afterwards, so the conflict has to be found before any
            // trace output.
            new Database(info("jdbc:ralverex:" + name, "AUTO_SERVER", "TRUE", "DB_CLOSE_ON_EXIT", "FALSE",
                    "TRACE_LEVEL_FILE", "2"), null);
            fail();
        } catch (DbException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("AUTO_SERVER=TRUE && DB_CLOSE_ON_EXIT=FALSE"));
        }
        assertFalse(new File(name + ".trace.db").exists());
    }

    @Test
    public void setModeAdvancesRemoteSettingsId() {
        Database database = new Database(info("jdbc:ralverex:mem:db"), null);
        // The test expects setMode to move the id by two, from 1 to 3.
        assertEquals(1, database.getNextRemoteSettingsId());
        database.setMode(Mode.getRegular());
        assertEquals(3, database.getNextRemoteSettingsId());
    }

    @Test
    public void createSessionLocalOpensFile() throws Exception {
        String name = folder.getRoot() + "/db";
        ConnectionInfo ci = info("jdbc:ralverex:" + name, "TRACE_LEVEL_FILE", "2");
        Database database = new Database(ci, null);
        // Session ids count up from 1 on each database. getDb returns the same object after the
        // second session.
        assertEquals(1, database.createSessionLocal(ci).getId());
        Object library = database.getDb();
        assertEquals(2, database.createSessionLocal(ci).getId());
        assertSame(library, database.getDb());
        // Connecting creates the database file and logs the session number.
        assertTrue(new File(name).isFile());
        assertTrue(read(name + ".trace.db").contains("connecting session #1 to " + name));

        // The parent folder doesn't exist, so creating the session fails with an SQLException that
        // carries the OS error text.
        ConnectionInfo missing = info("jdbc:ralverex:" + folder.getRoot() + "/none/db");
        try {
            new Database(missing, null).createSessionLocal(missing);
            fail();
        } catch (SQLException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("No such file or directory"));
        }
    }

    @Test
    public void urlToFileName() {
        Properties props = new Properties();
        // Everything from the first ? on is dropped, and nothing from it is copied into the
        // properties.
        assertEquals("db", Database.extractPragmasFromFilename("jdbc:ralverex:db?a=1?b=2", props));
        assertTrue(props.isEmpty());
        // A drive letter is a letter followed by a colon. A leading slash or dot is not one.
        assertTrue(Database.hasDriveLetter("C:/db"));
        assertFalse(Database.hasDriveLetter("/db"));
        assertFalse(Database.hasDriveLetter("./db"));
    }
}
