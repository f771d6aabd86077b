package com.ixrovel.android.opds;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.startup.StartupManager;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.android.library.activities.BookariSplashScreen;
import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import replacement.LocalServer;

/** Brings the app up and serves the catalogs the tests write from 127.0.0.1. */
public abstract class OpdsTestBase {
    static final String ACQ = "application/atom+xml;profile=opds-catalog";
    static final String GET = "http://opds-spec.org/acquisition";
    BookariApplication app;
    Activity splash;
    LocalServer server;
    File root;

    @Before
    public void start() throws Exception {
        app = (BookariApplication) RuntimeEnvironment.getApplication();
        splash = Robolectric.buildActivity(BookariSplashScreen.class).setup().get();
        waitFor(StartupManager::isInitialized);
        root = Files.createTempDirectory("opds").toFile();
        server = new LocalServer(root);
    }

    @After
    public void stop() {
        server.close();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    String url(String path) {
        return server.baseUrl() + path;
    }

    void write(String path, String text) throws Exception {
        new File(root, path).getParentFile().mkdirs();
        Files.write(new File(root, path).toPath(), text.getBytes(UTF_8));
    }

    static String feed(String title, String... parts) {
        return "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:opds='http://opds-spec.org/2010/catalog' xmlns:opensearch='http://a9.com/-/spec/opensearch/1.1/'><title>"
                + title + "</title>" + String.join("", parts) + "</feed>";
    }

    static String link(String rel, String type, String href) {
        return "<link rel='" + rel + "' type='" + type + "' href='" + href + "'/>";
    }

    static String entry(String title, String... links) {
        return "<entry><title>" + title + "</title><author><name>Ann</name></author>" + String.join("", links) + "</entry>";
    }

    String book(String title, String file) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, file)))) {
            zip.putNextEntry(new ZipEntry("META-INF/container.xml"));
            zip.write("<container xmlns='urn:oasis:names:tc:opendocument:xmlns:container'><rootfiles><rootfile full-path='c.opf'/></rootfiles></container>".getBytes(UTF_8));
            zip.putNextEntry(new ZipEntry("c.opf"));
            zip.write(("<package xmlns='http://www.idpf.org/2007/opf'><metadata xmlns:dc='http://purl.org/dc/elements/1.1/'><dc:title>" + title
                    + "</dc:title></metadata></package>").getBytes(UTF_8));
        }
        return entry(title, link(GET, "application/epub+zip", file));
    }

    OpdsViewerActivity open(String path) throws InterruptedException {
        OpdsViewerActivity viewer = Robolectric.buildActivity(OpdsViewerActivity.class, OpdsViewerActivity.createIntent(splash, url(path))).setup().get();
        waitFor(() -> viewer.networkConfig != null && viewer.loaderTask == null);
        return viewer;
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapButton(View row, String text) {
        ViewGroup buttons = row.findViewById(R.id.opds_tag_container);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (((TextView) buttons.getChildAt(i)).getText().toString().equals(text)) {
                buttons.getChildAt(i).performClick();
            }
        }
    }
}
