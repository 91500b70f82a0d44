package org.ralverex.engine;

import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.ralverex.core.RalverexLibrary;
import org.ralverex.message.DbException;
import org.ralverex.message.Trace;
import org.ralverex.message.TraceSystem;
import org.ralverex.util.Utils;

/**
 * There is one database object per open database.
 * 数据库对象，单数据库
 */
public final class Database {

    private RalverexLibrary db;

    private static final boolean ASSERT;
    private static ThreadLocal<SessionLocal> META_LOCK_DEBUGGING;
    private static ThreadLocal<Database> META_LOCK_DEBUGGING_DB;
    private static ThreadLocal<Throwable> META_LOCK_DEBUGGING_STACK;

    static {
        // The assignment inside assert runs only when assertions are enabled, so ASSERT is true
        // only under -ea.
        boolean a = false;
        assert a = true;
        ASSERT = a;
        if (a) {
            META_LOCK_DEBUGGING = new ThreadLocal<>();
            META_LOCK_DEBUGGING_DB = new ThreadLocal<>();
            META_LOCK_DEBUGGING_STACK = new ThreadLocal<>();
        } else {
            // Without assertions these stay null, so every use must be guarded by ASSERT, as in
            // the constructor.
            META_LOCK_DEBUGGING = null;
            META_LOCK_DEBUGGING_DB = null;
            META_LOCK_DEBUGGING_STACK = null;
        }
    }

    private final boolean persistent;

    private final String databaseName;

    private final Set<SessionLocal> userSessions = Collections.synchronizedSet(new HashSet<>());


    private int nextSessionId;

    private final TraceSystem traceSystem;
    private final Trace trace;
    private final AtomicLong remoteSettingsId = new AtomicLong();

    private boolean readOnly;

    private int lockMode;
    private Mode mode = Mode.getRegular();

    private final boolean autoServerMode;
    private final DbSettings dbSettings;

    public static final String PREFIX = "jdbc:ralverex:";

    public Database(ConnectionInfo ci, String cipher) {
        if (ASSERT) {
            META_LOCK_DEBUGGING.set(null);
            META_LOCK_DEBUGGING_DB.set(null);
            META_LOCK_DEBUGGING_STACK.set(null);
        }
        String name = ci.getName();

        this.dbSettings = ci.getDbSettings();
        this.persistent = ci.isPersistent();
        this.databaseName = name;
        this.autoServerMode = ci.getProperty("AUTO_SERVER", false);
        boolean closeAtVmShutdown = dbSettings.dbCloseOnExit;
        // AUTO_SERVER needs DB_CLOSE_ON_EXIT left on; the rejected pair fails before any trace
        // file is chosen.
        if (autoServerMode) {
            if (!closeAtVmShutdown) {
                throw DbException.getUnsupportedException(
                        "AUTO_SERVER=TRUE && DB_CLOSE_ON_EXIT=FALSE");
            }
        }
        // trace level settings for the trace file and for System.out
        int traceLevelFile = ci.getIntProperty(9,
                1);
        int traceLevelSystemOut = ci.getIntProperty(8,
                0);
        this.lockMode = ci.getProperty("LOCK_MODE",
                3);
        String traceFile = null;
        // A non-persistent database leaves traceFile null. A read-only one traces to a timestamped
        // file in the temp dir only at file level 3 or above. A writable one traces beside the
        // database as name + ".trace.db".
        if (persistent) {
            if (readOnly) {
                if (traceLevelFile >= 3) {
                    traceFile = Utils.getProperty("java.io.tmpdir", ".")
                            + "/h2_" + System.currentTimeMillis() + ".trace.db";
                }
            } else {
                traceFile = name + ".trace.db";
            }
        }
        traceSystem = new TraceSystem(traceFile);
        traceSystem.setLevelFile(traceLevelFile);
        traceSystem.setLevelSystemOut(traceLevelSystemOut);
        trace = traceSystem.getTrace(2);
        trace.info("opening {0} (build {1})", name, 219);

    }

    public long getNextRemoteSettingsId() {
        // AtomicLong makes ids unique across threads; the first call returns 1.
        return remoteSettingsId.incrementAndGet();
    }

    public Trace getTrace(int moduleId) {
        return traceSystem.getTrace(moduleId);
    }
    /**
     * Create a new session for a user. The session is automatically registered
     * in the database.
     *
     * @param ci the connection information
     * @return the session
     */
    synchronized SessionLocal createSessionLocal(ConnectionInfo ci) throws SQLException {

        // The session is registered after the native open, so an SQLException from open leaves it
        // out of userSessions.
        SessionLocal session = createSession();
        trace.info("connecting session #{0} to {1}", session.getId(),
                databaseName);

        // The first session opens the library; later sessions share the one held in db.
        if (db == null) {
            this.db = open(ci.getURL(), ci.getProperty());
        }
        userSessions.add(session);

        return session;
    }

    /**
     * Check if the file name has a Windows drive letter, e.g. "C:/...".
     * @param name the file name
     * @return true if there is a drive letter
     */
    public static boolean hasDriveLetter(String name) {
        // Only a single letter and a colon at the start count, so "C:/db" matches and "/db" or
        // "./db" do not.
        return Pattern.matches("^[A-Za-z]:.*$", name);
    }
    private static RalverexLibrary open(String url, Properties props) throws SQLException {
        Properties newProps = new Properties();
        newProps.putAll(props);
        // For example, "jdbc:ralverex:test?x=1" gives "test", which becomes "./test", and
        // "jdbc:ralverex:" gives "", which becomes "./ralverex".
        String fileName = extractPragmasFromFilename(url, newProps);
        if (fileName.isEmpty()) {
            // no filename specified -> use a default one
            fileName = "./ralverex";
        } else {
            // filename specified, ensure it has a path component
            if (!fileName.startsWith("./") && !hasDriveLetter(fileName) && !fileName.startsWith("/")) {
                fileName = "./" + fileName;
            }
        }
        // deal with native side error
        RalverexLibrary ralverex = null;
        // Failures while loading or constructing the library surface as SQLException with the
        // original cause. The later open call is outside this try.
        try {
            RalverexLibrary.load();
            ralverex = new RalverexLibrary(url, fileName, props);
        } catch (Exception e) {
            SQLException err = new SQLException("Error opening connection");
            err.initCause(e);
            throw err;
        }

        // finally actually open the database
        ralverex.open(fileName);
        return ralverex;

    }

    /**
     * Extract the file name from a possible URL.
     *
     * @param url the url passed in the connection string
     * @return the file name with or without prefix
     */
    static String extractAddress(String url) {
        // This assumes url starts with PREFIX and strips that many characters without checking. A
        // shorter url throws StringIndexOutOfBoundsException.
        return url.substring(PREFIX.length());
    }

    protected static String extractPragmasFromFilename(String url, Properties prop) {
        String filename = extractAddress(url);
        // Everything from the first '?' on is dropped and prop is left untouched, so "db?a=1?b=2"
        // yields "db".
        int parameterDelimiter = filename.indexOf('?');
        if (parameterDelimiter == -1) {
            return filename;
        }
        return filename.substring(0, parameterDelimiter);
    }

    private SessionLocal createSession() {
        // Pre-increment makes the first id 1. It relies on createSessionLocal being synchronized.
        int id = ++nextSessionId;
        return new SessionLocal(this, id);
    }

    public String getName() {
        return databaseName;
    }

    public TraceSystem getTraceSystem() {
        return traceSystem;
    }

    /**
     * Get the read only status.
     *
     * @return true if the database is read-only
     */
    public boolean isReadOnly() {
        return readOnly;
    }
    
    /**
     * Set the database mode.
     *
     * @param mode the mode
     */
    public void setMode(Mode mode) {
        this.mode = mode;
        // A mode change also advances the remote settings counter.
        getNextRemoteSettingsId();
    }

    public Mode getMode() {
        return mode;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public DbSettings getSettings() {
        return dbSettings;
    }

    public RalverexLibrary getDb() {
        return db;
    }
}
