package app.core.util.http;

import app.core.util.http.credentials.CredentialsList;

import org.apache.http.impl.client.BasicCredentialsProvider;

/** The HTTP logins by host and port. */
public class HttpCredentials extends BasicCredentialsProvider {
    public static final HttpCredentials instance = new HttpCredentials();
    /**
     * This stays null until the list is loaded; while it is null, saveCredentials updates the
     * provider but persists nothing.
     */
    public static CredentialsList credentialsList;
}
