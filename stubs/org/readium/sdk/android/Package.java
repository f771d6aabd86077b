// Stand-in for the Readium SDK's package (native, not in the registry): reads the EPUB.
package org.readium.sdk.android;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;

public class Package {
    private final File file;
    private final String basePath;
    private final List<SpineItem> spine = new ArrayList<>();
    private final Map<String, String> properties = new HashMap<>();
    private String navHref;

    public Package(File file) throws IOException {
        this.file = file;
        String container = new String(read("META-INF/container.xml"), StandardCharsets.UTF_8);
        String opfPath = attribute(container.replaceAll("(?s).*?(<rootfile\\s)", "$1"), "full-path");
        basePath = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);
        Map<String, String> hrefs = new HashMap<>();
        // Regexes, unlike Readium's XML parsing: prefixed tags such as opf:item are missed, and an
        // itemref counts only after its item.
        Matcher tags = Pattern.compile("<(item|itemref|meta)\\s[^>]*>(?:([^<]*)</meta>)?").matcher(new String(read(opfPath), StandardCharsets.UTF_8));
        while (tags.find()) {
            String tag = tags.group();
            if (tags.group(1).equals("item")) {
                hrefs.put(attribute(tag, "id"), attribute(tag, "href"));
                navHref = String.valueOf(attribute(tag, "properties")).contains("nav") ? attribute(tag, "href") : navHref;
            } else if (tags.group(1).equals("itemref") && hrefs.containsKey(attribute(tag, "idref"))) {
                spine.add(new SpineItem(hrefs.get(attribute(tag, "idref"))));
            } else if (tags.group(2) != null && attribute(tag, "property") != null) {
                properties.put(attribute(tag, "property"), tags.group(2).trim());
            }
        }
    }

    public List<SpineItem> getSpineItems() {
        return spine;
    }

    public String getNavHref() {
        return navHref;
    }

    public String getRenditionLayout() {
        return properties.getOrDefault("rendition:layout", "reflowable");
    }

    public String getDisableGestures() {
        return properties.getOrDefault("rendition:disable-gestures", "");
    }

    public InputStream getInputStream(String relativePath) throws IOException {
        return new ByteArrayInputStream(read(basePath + relativePath));
    }

    private byte[] read(String path) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            if (zip.getEntry(path) == null) {
                throw new IOException("No " + path + " in " + file);
            }
            return IOUtils.toByteArray(zip.getInputStream(zip.getEntry(path)));
        }
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*[\"']([^\"']*)").matcher(tag);
        return m.find() ? m.group(1) : null;
    }
}
