/*
 * Turns a Uri into a file-system path. A plain Uri gives its URL-decoded path, and a storage tree
 * Uri is mapped from its document id onto a storage root.
 */
package app.core.ui.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Finds the file path behind a Uri. */
public class UriUtils {
    public static String getPathFromUri(Uri uri, Context context) throws UnsupportedEncodingException {
        if (!DocumentsContract.isTreeUri(uri)) {
            return URLDecoder.decode(uri.getPath(), "UTF-8");
        }
        // The id splits at its first colon only, so SD01:Music/Jazz gives volume SD01 and path
        // Music/Jazz. An id with no colon maps to the volume root itself.
        String[] id = DocumentsContract.getTreeDocumentId(uri).split(":", 2);
        File root = "primary".equals(id[0]) ? Environment.getExternalStorageDirectory() : new File("/storage", id[0]);
        return new File(root, id.length > 1 ? id[1] : "").getPath();
    }
}
