// Stand-in for the Readium LCP licence (native, not in the registry): checks passphrases.
package org.readium.sdk.lcp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class License {
    private final String content;
    private final JsonObject json;
    private boolean decrypted;

    License(String content) {
        this.content = content;
        this.json = JsonParser.parseString(content).getAsJsonObject();
    }

    public String getOriginalContent() {
        return content;
    }

    public String getPassphraseHint() {
        return userKey().get("text_hint").getAsString();
    }

    public String getUpdated() {
        return json.get(json.has("updated") ? "updated" : "issued").getAsString();
    }

    public String getLink_Publication() {
        return link("publication");
    }

    public String getLink_Status() {
        return link("status");
    }

    public boolean isDecrypted() {
        return decrypted;
    }

    public void decrypt(String passphrase) {
        try {
            byte[] check = Base64.getDecoder().decode(userKey().get("key_check").getAsString());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The user key is always the SHA-256 of the passphrase, whatever profile the licence
            // names. LCP defines that direct hash only for its basic profile.
            byte[] key = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(check, 0, 16));
            decrypted = json.get("id").getAsString().equals(new String(cipher.doFinal(check, 16, check.length - 16), StandardCharsets.UTF_8));
        } catch (Exception e) {
            decrypted = false;
        }
    }

    private JsonObject userKey() {
        return json.getAsJsonObject("encryption").getAsJsonObject("user_key");
    }

    private String link(String rel) {
        for (JsonElement link : json.getAsJsonArray("links")) {
            if (rel.equals(link.getAsJsonObject().get("rel").getAsString())) {
                return link.getAsJsonObject().get("href").getAsString();
            }
        }
        return null;
    }
}
