/*
 * Returns a file's leading bytes from one read, cut to what was read: asking for 4 bytes of a
 * 2-byte file gives 2, and an empty file gives none.
 */
package app.main.support;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** Reads a file's first bytes, which tell its type. */
public class FileHeaders {
    public static byte[] readHeader(File file, int length) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] header = new byte[length];
            int read = in.read(header);
            return Arrays.copyOf(header, Math.max(read, 0));
        }
    }
}
