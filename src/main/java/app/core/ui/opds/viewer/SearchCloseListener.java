/*
 * Turns a submitted search query into a catalog search URL and loads it. Submitting closes the
 * search field and shows the toolbar again. The URL is built on an IO thread because an OpenSearch
 * description may have to be fetched first. The result is loaded on the main thread, and failures
 * show a toast. The subscription is tied to the activity's lifecycle.
 */
package app.core.ui.opds.viewer;

import app.core.model.opds.OpdsLink;
import app.core.model.opds.OpdsParser;
import app.core.model.xml.XmlUtils;
import app.core.net.fetch.FetchResult;
import app.core.ui.utils.ThemeUtils;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixrovel.android.opds.activities.OpdsViewerActivity;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.lapism.searchview.SearchView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Element;

/** A submitted query closes the search field and loads the catalog's results. */
public class SearchCloseListener implements SearchView.OnQueryTextListener {
    public static final String OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/";
    public final OpdsViewerActivity activity;
    public final View toolbarContainer;

    public SearchCloseListener(OpdsViewerActivity activity, View toolbarContainer) {
        this.activity = activity;
        this.toolbarContainer = toolbarContainer;
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Returning false leaves typing to the search view's default handling.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        OpdsLink link = activity.searchLink;
        // A blank query, or a catalog without a search link, is left to the search view by
        // returning false.
        if (StringUtils.isBlank(query) || link == null) {
            return false;
        }
        // The toolbar hidden by SearchOpenListener is shown again here, since the field is closed
        // in code.
        activity.searchToolbar.setSearchOpen(false);
        ThemeUtils.setVisible(toolbarContainer);
        Observable.fromCallable(() -> searchUrl(link, query.trim()))
                .compose(activity.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(activity::loadUrl, error -> {
                    Log.w("SearchCloseListener", "No search at " + link.href, error);
                    Toast.makeText(activity, R.string.opds_error_loading, Toast.LENGTH_LONG).show();
                });
        return true;
    }

    public String searchUrl(OpdsLink link, String query) throws IOException {
        String template = link.href;
        // A link to an OpenSearch description is resolved through that document; any other search
        // link's href is used as the template directly.
        if (link.type != null && link.type.contains("opensearchdescription")) {
            template = null;
            FetchResult description = activity.networkConfig.fetch(link.href);
            Element root = XmlUtils.findElement(description.document, OPENSEARCH, "OpenSearchDescription");
            // A missing description root yields no Url elements, so the search fails below.
            for (Element url : root != null ? XmlUtils.childElements(root, OPENSEARCH, "Url") : Collections.<Element>emptyList()) {
                String type = XmlUtils.attribute(url, null, "type");
                // The first Url with an Atom type wins, and its template is resolved against the
                // description's address.
                if (template == null && type != null && type.startsWith("application/atom+xml")) {
                    template = OpdsParser.resolve(link.href, XmlUtils.attribute(url, null, "template"));
                }
            }
            if (template == null) {
                throw new IOException("No Atom search in " + link.href);
            }
        }
        return fill(template, query);
    }

    public static String fill(String template, String query) throws UnsupportedEncodingException {
        return template.replace("{searchTerms}", URLEncoder.encode(query, "UTF-8")).replaceAll("\\{[^}]*\\?}", "");
    }
}
