// Stand-in for the Readium SDK's spine item (native): a content document in reading order.
package org.readium.sdk.android;

public class SpineItem {
    /**
     * Only href kept.
     */
    private final String href;

    SpineItem(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }
}
