/*
 * Parses an LCP licence JSON and rejects it with IllegalArgumentException when it lacks any of six
 * top-level keys, a user key check or a publication link. Once built, it looks up links by
 * relation and converts the licence into DrmInfo. fromBook reads the licence stored inside a
 * book's ZIP archive.
 */
package app.main.json;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hw.cookie.drm.DRM;
import com.hw.cookie.drm.DrmInfo;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

/** An LCP licence, checked against its rules. */
public class LicenseParser {
    public final JsonObject json;

    public LicenseParser(String content) {
        json = JsonParser.parseString(content).getAsJsonObject();
        for (String key : new String[]{"id", "issued", "provider", "encryption", "links", "signature"}) {
            if (!json.has(key)) {
                throw new IllegalArgumentException("No " + key);
            }
        }
        if (!json.getAsJsonObject("encryption").getAsJsonObject("user_key").has("key_check") || link("publication") == null) {
            throw new IllegalArgumentException("No user key check or publication link");
        }
    }

    public static LicenseParser fromBook(File book) throws IOException {
        try (ZipFile zip = new ZipFile(book)) {
            return new LicenseParser(IOUtils.toString(zip.getInputStream(zip.getEntry("META-INF/license.lcpl")), "UTF-8"));
        }
    }

    public String link(String rel) {
        // Returns the href of the first link whose rel matches, or null when none does; the
        // constructor's publication check relies on this null.
        for (JsonElement link : json.getAsJsonArray("links")) {
            if (rel.equals(link.getAsJsonObject().get("rel").getAsString())) {
                return link.getAsJsonObject().get("href").getAsString();
            }
        }
        return null;
    }

    public DrmInfo toDrmInfo() {
        JsonObject user = json.getAsJsonObject("user");
        // The user name is optional and becomes null when the user object or its name is absent.
        return new DrmInfo(DRM.LCP, json.get("provider").getAsString(), user != null && user.has("name") ? user.get("name").getAsString() : null, null);
    }
}
