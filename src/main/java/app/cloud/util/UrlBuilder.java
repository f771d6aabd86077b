/*
 * Builds a URL in two buffers, path and query, and joins them only in toString, so path parts and
 * parameters can be added in any order. Names and values are URL-encoded, and null values are
 * skipped. The first parameter opens the query with ? and later ones add &.
 */
package app.cloud.util;

import app.util2.ParamSink;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Builds a cloud URL from a base, path parts and query parameters. */
public class UrlBuilder implements ParamSink<String, Object> {
    private final StringBuilder path;
    private final StringBuilder query = new StringBuilder();

    public UrlBuilder(String baseUrl) {
        this.path = new StringBuilder(baseUrl);
    }

    public UrlBuilder appendPath(String part) {
        // Adds a slash only when neither side has one: api plus sync gives api/sync, and api/ plus
        // sync also gives api/sync. An empty base gets no leading slash.
        if (path.length() > 0 && path.charAt(path.length() - 1) != '/' && !part.startsWith("/")) {
            path.append('/');
        }
        path.append(part);
        return this;
    }

    public UrlBuilder addParam(String name, String value) {
        if (value != null) {
            query.append(query.length() == 0 ? '?' : '&').append(encode(name)).append('=').append(encode(value));
        }
        return this;
    }

    public UrlBuilder addParam(String name, int value) {
        return addParam(name, Integer.toString(value));
    }

    @Override
    public void put(String name, Object value) {
        addParam(name, value != null ? value.toString() : null);
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every JVM must support, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return path.toString() + query;
    }
}
