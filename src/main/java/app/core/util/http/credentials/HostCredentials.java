/*
 * An immutable login tied to one host and port.
 */
package app.core.util.http.credentials;

/** A login for one host and port. */
public class HostCredentials {
    public final String host;
    public final int port;
    public final String username;
    public final String password;

    public HostCredentials(String host, int port, String username, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    @Override
    public String toString() {
        // Leaves the password out, printing for example ann@host:-1 when no port was stored.
        return username + "@" + host + ":" + port;
    }
}
