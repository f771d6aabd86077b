/*
 * Creates an EpubWebView as this fragment's view and, each time a page in it finishes loading,
 * asks the page view's reader to hide its page mask.
 */
package app.core.main.reader.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.ixrovel.android.prefs.ReaderPreferenceManager;
import com.ixrovel.android.reader.views.EpubWebView;
import com.ixrovel.android.reader.views.readium.ReadiumPageView;

/** The Readium reader's web view; its page mask fades once a document has loaded. */
public class ReaderWebViewFragment extends Fragment {
    public ReaderPreferenceManager preferenceManager;
    public ReadiumPageView pageView;
    public EpubWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new EpubWebView(requireContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // pageView must be assigned before the first page finishes loading; this callback
                // runs on every page load, not just the first.
                pageView.reader.hidePageMask(200);
            }
        });
        return webView;
    }
}
