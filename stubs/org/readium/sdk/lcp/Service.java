// Stand-in for the Readium LCP service (native, not in the registry): opens licences, puts one in its EPUB.
package org.readium.sdk.lcp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class Service {
    private final File tempDir;

    public Service(File tempDir) {
        this.tempDir = tempDir;
    }

    public License openLicense(String licenseJson) {
        return new License(licenseJson);
    }

    public void injectLicense(String epubPath, License license) throws IOException {
        File copy = File.createTempFile("lcp", ".epub", tempDir);
        try (ZipFile zip = new ZipFile(epubPath); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(copy))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                if (!entry.getName().equals("META-INF/license.lcpl")) {
                    out.putNextEntry(new ZipEntry(entry.getName()));
                    zip.getInputStream(entry).transferTo(out);
                }
            }
            out.putNextEntry(new ZipEntry("META-INF/license.lcpl"));
            out.write(license.getOriginalContent().getBytes("UTF-8"));
        }
        Files.move(copy.toPath(), new File(epubPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
