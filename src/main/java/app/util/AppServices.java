/*
 * Holds shared helper objects as static fields created when the class loads. The Signatures helper
 * reads an installed package's signing certificate.
 */
package app.util;

import app.core.android.AppState;
import app.files.FileUtils;
import app.helpers.NetworkInfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/** The services the app's parts share, registered at start. */
public class AppServices extends AppState {
    public static final NetworkInfo networkInfo = new NetworkInfo();
    public static final FileUtils fileUtils = new FileUtils();
    public static final ProductSupport stringUtils = new ProductSupport();

    public static class Signatures {
        public static String getSignature(Context context, String packageName) throws PackageManager.NameNotFoundException {
            // GET_SIGNATURES fills the package's signatures, and the first one is returned in its
            // character form.
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // An unsigned result is reported with the same exception a missing package throws, so
            // callers handle a single error type.
            if (signatures == null || signatures.length == 0) {
                throw new PackageManager.NameNotFoundException(packageName + " is not signed");
            }
            return signatures[0].toCharsString();
        }
    }
}
