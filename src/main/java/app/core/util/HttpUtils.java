/*
 * Records a login for a catalog URL's host and port in two places. One is the live credentials
 * provider that requests use; the other is the persisted credentials list, which is rewritten
 * whole into the mnoCredentials setting as a JSON array.
 */
package app.core.util;

import app.core.util.http.HttpCredentials;
import app.core.util.http.credentials.CredentialsList;
import app.core.util.http.credentials.HostCredentials;
import app.util2.AppUtils;

import com.ixrovel.android.library.BookariApplication;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Catalog hosts' logins: given to requests and kept in the settings (mnoCredentials). */
public class HttpUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static void saveCredentials(HttpCredentials credentials, String url, String login, String password) {
        String host = AppUtils.extractHost(url);
        int port = AppUtils.extractPort(url);
        credentials.setCredentials(new AuthScope(host, port), new UsernamePasswordCredentials(login, password));
        CredentialsList list = HttpCredentials.credentialsList;
        // Without a loaded list, only the in-memory provider learns the login and nothing is
        // persisted.
        if (list == null) {
            return;
        }
        // Drops any earlier login for the same host and port first, so each pair keeps one entry
        // and the newest login wins.
        list.entries.removeIf(entry -> entry.host.equals(host) && entry.port == port);
        list.entries.add(new HostCredentials(host, port, login, password));
        JSONArray json = new JSONArray();
        try {
            for (HostCredentials entry : list.entries) {
                json.put(new JSONObject().put("host", entry.host).put("port", entry.port).put("username", entry.username).put("password", entry.password));
            }
        } catch (JSONException e) {
            // A JSON error while building the array aborts the save before the setting is written.
            throw new IllegalStateException(e);
        }
        BookariApplication.instance.getAppPreferences().edit().putString("mnoCredentials", json.toString()).apply();
    }
}
