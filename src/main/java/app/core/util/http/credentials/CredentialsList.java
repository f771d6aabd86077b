/*
 * Loads the saved logins from the mnoCredentials setting into a mutable list once, at
 * construction. An absent setting reads as an empty array.
 */
package app.core.util.http.credentials;

import app.core.main.prefs.PreferenceReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/** Saved catalog logins (setting mnoCredentials, a JSON array). */
public class CredentialsList {
    public final List<HostCredentials> entries = new ArrayList<>();

    public CredentialsList(PreferenceReader preferences) {
        String json = preferences.getString("mnoCredentials", "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing port becomes -1, while a missing host, username or password throws and
                // ends the loop.
                entries.add(new HostCredentials(item.getString("host"), item.optInt("port", -1), item.getString("username"), item.getString("password")));
            }
        } catch (JSONException e) {
            // Entries parsed before the failure stay in the list, and later ones are lost.
            Timber.w(e, "Unreadable credentials");
        }
    }
}
