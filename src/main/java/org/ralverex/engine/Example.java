package org.ralverex.engine;

import java.util.Properties;

/**
 * Example of a caller: opens the database of a URL, connects one session and prints its id.
 * Arguments: the URL, then settings as KEY=VALUE.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Properties props = new Properties();
        for (int i = 1; i < args.length; i++) {
            String[] setting = args[i].split("=", 2);
            props.setProperty(setting[0], setting[1]);
        }
        ConnectionInfo ci = new ConnectionInfo(args[0], props);
        Database database = new Database(ci, null);
        SessionLocal session = database.createSessionLocal(ci);
        System.out.println("session " + session.getId() + " on " + database.getName());
    }
}
