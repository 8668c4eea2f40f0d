/*
 * Opens a new JDBC connection on every call and leaves closing it to the caller. The settings can
 * be changed at runtime through system properties.
 */
package DbConnection;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionDB {

    /**
     * Opens a connection to the dentaldb database. URL, user and password are read from the system
     * properties db.url, db.user and db.password; the defaults match dentaldb.sql.
     */
    public static Connection getConn() throws SQLException {
        // The properties are read on each call, not cached, so a System.setProperty made after
        // startup applies to the next connection.
        return DriverManager.getConnection(
                System.getProperty("db.url", "jdbc:mariadb://localhost:3306/dentaldb"),
                System.getProperty("db.user", "belrozo"),
                System.getProperty("db.password", "belrozo"));
    }
}
