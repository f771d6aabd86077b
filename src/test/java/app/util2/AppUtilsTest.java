/*
 * Unit tests for two AppUtils helpers, run under Robolectric with a plain Application: parsing a
 * URL query into a map, and telling fulfillment token files from other files. Test files are
 * written as UTF-8 into a JUnit temporary folder that is removed after each test.
 */
package app.util2;

import static org.junit.Assert.*;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void parseQueryReadsAStoreLinkQuery() {
        // Parts without '=' map to an empty value, the empty part between && adds nothing, and
        // true decodes the values, so there are four entries.
        Map<String, String> params = AppUtils.parseQuery("store=42&name=Le%20Livre&auto&&lang=", true);

        assertEquals("42", params.get("store"));
        assertEquals("Le Livre", params.get("name"));
        assertEquals("", params.get("auto"));
        assertEquals("", params.get("lang"));
        assertEquals(4, params.size());
        // With false the values stay encoded, and only the first '=' splits a pair.
        assertEquals("Le%20Livre", AppUtils.parseQuery("name=Le%20Livre", false).get("name"));
        assertEquals("a=b", AppUtils.parseQuery("sig=a=b", false).get("sig"));
    }

    @Test
    public void onlyAnAcsmTokenIsAFulfillmentFile() throws Exception {
        // Only XML whose root is fulfillmentToken counts; other XML, and text that merely contains
        // the word, do not.
        File acsm = write("book.acsm", "<?xml version=\"1.0\"?><fulfillmentToken xmlns=\"http://ns.adobe.com/adept\">"
                + "<distributor>urn:uuid:1</distributor></fulfillmentToken>");
        File opf = write("content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\"/>");
        File text = write("notes.txt", "fulfillmentToken");

        assertTrue(AppUtils.isFulfillmentFile(acsm));
        assertFalse(AppUtils.isFulfillmentFile(opf));
        assertFalse(AppUtils.isFulfillmentFile(text));
    }

    private File write(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
