/*
 * Compares two paths by canonical form, which resolves ".." and links, so "/a/b/../c" equals
 * "/a/c". If that fails with an I/O error, it compares absolute paths instead.
 */
package shared.common.lang.paths;

import java.io.File;
import java.io.IOException;

public class PathUtils {
    public static boolean samePath(String a, String b) {
        try {
            return new File(a).getCanonicalPath().equals(new File(b).getCanonicalPath());
        } catch (IOException e) {
            return new File(a).getAbsolutePath().equals(new File(b).getAbsolutePath());
        }
    }
}
