/*
 * Shows the details of one OPDS entry passed in the intent, reusing the feed list adapter to bind
 * that single entry into this screen's layout. createIntent puts the entry under "ENTRY" and
 * onCreate reads it back, titles the action bar and defers binding until the application is
 * initialized. Clicks on download, open, buy and author, series or publisher links go to the
 * listeners wired in bindEntry.
 */
package com.ixrovel.android.opds.activities;

import app.core.model.opds.OpdsFeed;
import app.core.ui.opds.holders.BookViewHolder;
import app.core.ui.opds.listeners.FeedActionHandler;
import app.core.ui.opds.loading.OpdsClientApi;
import app.core.ui.opds.tags.ItemTag;
import app.reader.ui.opds.actions.OpdsDownloadAction;
import app.reader.ui.opds.actions.OpdsOpenAction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.android.opds.adapters.OpdsFeedRecyclerViewAdapter;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.opds.model.OpdsEntry;
import com.ixrovel.util.network.MnoHttpClient;

/** An OPDS book's details (extra ENTRY), with its buttons and related feeds. */
public class OpdsBookInfosActivity extends MnoActivity {
    public OpdsEntry entry;

    public static Intent createIntent(Activity activity, OpdsEntry entry) {
        return new Intent(activity, OpdsBookInfosActivity.class).putExtra("ENTRY", entry);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title line below reads entry.title, so the intent is expected to carry this extra,
        // as createIntent sets it.
        entry = (OpdsEntry) getIntent().getSerializableExtra("ENTRY");
        setContentView(R.layout.opds_book_infos);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(entry.title);
        runAfterApplicationInitialized(this::bindEntry);
    }

    public void bindEntry() {
        // A one-entry feed lets the list adapter work outside a list: its binding code fills the
        // fixed layout as if it were row 0.
        OpdsFeed feed = new OpdsFeed();
        feed.entries.add(entry);
        OpdsFeedRecyclerViewAdapter adapter = new OpdsFeedRecyclerViewAdapter(this, this, feed, null, false);
        // One download action serves both EPUB and PDF links.
        OpdsDownloadAction download = new OpdsDownloadAction(this, new OpdsClientApi(MnoHttpClient.getInstance()));
        adapter.epubDownloadListener = download;
        adapter.pdfDownloadListener = download;
        adapter.linkClickListener = new OpdsOpenAction(this);
        adapter.buyButtonListener = new FeedActionHandler(this);
        // Author, series and publisher views carry an ItemTag; a click opens that tag's link in a
        // new OPDS viewer screen.
        View.OnClickListener openFeed = view -> startActivity(OpdsViewerActivity.createIntent(this, ((ItemTag) view.getTag()).link.href));
        adapter.authorClickListener = openFeed;
        adapter.seriesClickListener = openFeed;
        adapter.publisherClickListener = openFeed;
        // The holder wraps the already inflated layout, and position 0 is the only entry in the
        // feed.
        adapter.onBindViewHolder(new BookViewHolder(findViewById(R.id.opds_book_infos)), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes this screen instead of navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
