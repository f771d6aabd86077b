/*
 * Tracks one LCP publication's acquisition. The download callback calls complete once, which
 * injects the licence into the downloaded file and records success. The latch lets another thread
 * wait for that end, and progress holds the fraction downloaded.
 */
package app.main.drm.lcp.download;

import app.engine.core.source.ContentSource;
import app.main.json.LicenseParser;

import com.google.common.util.concurrent.AtomicDouble;
import com.hw.cookie.drm.DrmInfo;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import org.readium.sdk.lcp.License;
import org.readium.sdk.lcp.Service;

import timber.log.Timber;

/** An LCP publication's acquisition: once downloaded, its licence goes in. */
public class DownloadTask {
    public final CountDownLatch latch = new CountDownLatch(1);
    public final AtomicBoolean success = new AtomicBoolean();
    public final AtomicDouble progress = new AtomicDouble();
    public final Service service;
    public final License license;
    public final File file;
    public String licenseData;

    public DownloadTask(ContentSource source, Service service, License license, File file) {
        this.service = service;
        this.license = license;
        this.file = file;
    }

    /**
     * Counting down in finally releases the latch on every path: a failed download, an injection
     * that throws, or success. success and licenseData are set only when injection returns
     * normally.
     */
    public void complete(boolean downloaded) {
        try {
            if (downloaded) {
                service.injectLicense(file.getPath(), license);
                licenseData = license.getOriginalContent();
                success.set(true);
            }
        } catch (IOException e) {
            Timber.w(e, "No licence put in %s", file);
        } finally {
            latch.countDown();
        }
    }

    public DrmInfo getDrmInfo() {
        return new LicenseParser(license.getOriginalContent()).toDrmInfo();
    }
}
