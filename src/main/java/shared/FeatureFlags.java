/*
 * Holds process-wide static settings that other code assigns, plus small helpers for text and file
 * conversion, writing a symmetric key, and decrypting data with such a key. generateKey writes raw
 * key bytes that decrypt later reads back through readAll, so both must use the same algorithm
 * name.
 */
package shared;

import app.util.AppServices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

/** Process-wide settings and helpers: services, folders, and the key file's cipher. */
public class FeatureFlags {
    public static AppServices services;
    public static File filesDir;
    public static File ebookDir;

    public static String describe(Object value) {
        // A null value yields the text "null" rather than an exception.
        return String.valueOf(value);
    }

    public static File toPath(String path) {
        return new File(path);
    }

    public static void generateKey(String algorithm, OutputStream out) throws GeneralSecurityException, IOException {
        KeyGenerator generator = KeyGenerator.getInstance(algorithm);
        // Keys are 128 bits, so 16 bytes are written.
        generator.init(128);
        // The caller's stream is closed here once the key is written.
        try (OutputStream stream = out) {
            stream.write(generator.generateKey().getEncoded());
        }
    }

    public static Object decrypt(String algorithm, String transformation, InputStream keyIn, InputStream dataIn) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(readAll(keyIn), algorithm));
        // Both input streams are read fully but not closed, and the decrypted bytes are decoded as
        // UTF-8 text.
        return new String(cipher.doFinal(readAll(dataIn)), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
