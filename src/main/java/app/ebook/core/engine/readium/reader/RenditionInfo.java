/*
 * Fixed layout means a rendition layout of exactly "pre-paginated"; null counts as reflowable.
 */
package app.ebook.core.engine.readium.reader;

import org.readium.sdk.android.Package;

public class RenditionInfo {
    public boolean isFixedLayout(Package bookPackage) {
        return "pre-paginated".equals(bookPackage.getRenditionLayout());
    }
}
