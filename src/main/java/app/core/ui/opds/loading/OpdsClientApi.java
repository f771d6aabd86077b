/*
 * Builds authenticated requests and uses them to fetch OPDS XML or download files. newRequest
 * picks the auth: cloud account headers for the cloud API's own URLs, otherwise HTTP Basic from
 * stored per-host credentials. fetch parses the body as namespace-aware XML. It returns no
 * document when the body is missing, unparseable or an HTML page, with a flag telling whether the
 * failure looked like HTML. download copies the request headers onto a plain connection and
 * streams the body to a ".part" file before renaming it.
 */
package app.core.ui.opds.loading;

import app.account.AccountManager;
import app.cloud.api.ApiClient;
import app.core.net.fetch.FetchResult;
import app.core.util.http.HttpCredentials;
import app.util2.AppUtils;

import android.util.Base64;
import android.util.Log;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.util.network.MnoHttpClient;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** How OPDS documents and files are fetched. */
public class OpdsClientApi {
    public final MnoHttpClient httpClient;

    public OpdsClientApi(MnoHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public FetchResult fetch(String url) {
        String body = newRequest(url).execute();
        // A null body yields no document and a false HTML flag.
        if (body == null) {
            return new FetchResult(null, false);
        }
        Document document = parse(body);
        // An HTML root counts as a failure. When parsing failed, the flag comes from sniffing the
        // raw text: a non-well-formed "<!DOCTYPE html><html>…" body gives null with true.
        if (document == null || "html".equalsIgnoreCase(document.getDocumentElement().getLocalName())) {
            return new FetchResult(null, document != null || looksLikeHtml(body));
        }
        // Only an accepted feed document gets the request url as its document URI.
        document.setDocumentURI(url);
        return new FetchResult(document, false);
    }

    public void download(String url, File file) throws IOException {
        // The request is built only to reuse its headers, so downloads carry the same auth as feed
        // fetches.
        MnoHttpClient.Request request = newRequest(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // getResponseCode sends the request, so every header must be set before this line.
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // A 401 gets its own exception type, which ErrorHandler turns into a login prompt.
                throw new MnoHttpClient.HttpUnauthorizedException(url);
            }
            if (code >= 400) {
                // Any other code of 400 or above fails here, for example "HTTP 404 for <url>".
                throw new IOException("HTTP " + code + " for " + url);
            }
            // The body is written beside the target and renamed afterwards, so the target name
            // only ever points at a fully copied file.
            File partial = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // If the rename fails, the partial file is removed and the download fails.
            if (!partial.renameTo(file)) {
                partial.delete();
                throw new IOException("Could not write " + file);
            }
        } finally {
            connection.disconnect();
        }
    }

    public MnoHttpClient.Request newRequest(String url) {
        MnoHttpClient.Request request = httpClient.newRequest(url);
        String cloudUrl = ApiClient.baseUrl;
        // A URL under the cloud API base returns early with account headers, and stored Basic
        // credentials are never consulted for it.
        if (cloudUrl != null && url.startsWith(cloudUrl)) {
            AccountManager accounts = BookariApplication.instance.library.cloudSyncManager;
            accounts.addHeaders(accounts.getCurrentAccount().getAccountUuid(), request);
            return request;
        }
        String host = AppUtils.extractHost(url);
        if (host != null) {
            // Credentials are looked up by host and port. A URL without a parsable host gets no
            // Authorization header.
            Credentials credentials = HttpCredentials.instance.getCredentials(new AuthScope(host, AppUtils.extractPort(url)));
            if (credentials != null && credentials.getUserPrincipal() != null) {
                // A missing password becomes empty: user "reader" with no password encodes
                // "reader:". NO_WRAP keeps the Base64 value on one header line.
                String login = credentials.getUserPrincipal().getName() + ":" + (credentials.getPassword() != null ? credentials.getPassword() : "");
                request.headers.put("Authorization", "Basic " + Base64.encodeToString(login.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            }
        }
        return request;
    }

    private static Document parse(String body) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Namespace awareness is needed because fetch reads getLocalName, which DOM leaves
            // null for nodes built without it.
            factory.setNamespaceAware(true);
            factory.setValidating(false);
            factory.setExpandEntityReferences(false);
            // Not every platform parser knows this feature. A refusal is only logged and parsing
            // goes on.
            try {
                factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (Exception e) {
                Log.d("OpdsClientApi", "External DTDs stay on: " + e.getMessage());
            }
            return factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)));
        } catch (Exception e) {
            Log.w("OpdsClientApi", "Not an XML document: " + e.getMessage());
            return null;
        }
    }

    private static boolean looksLikeHtml(String body) {
        // Only the first 1024 characters are lowercased and searched, so a large body is not
        // scanned in full.
        String start = body.substring(0, Math.min(body.length(), 1024)).toLowerCase();
        return start.contains("<html") || start.contains("<!doctype html");
    }
}
