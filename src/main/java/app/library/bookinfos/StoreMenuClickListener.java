/*
 * Pops up a menu anchored to the store button with a single entry, which opens the store's web
 * address in whatever app handles ACTION_VIEW. The menu is built, prepared, filled and shown again
 * on each click.
 */
package app.library.bookinfos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import app.popup.PopupMenuBuilder;
import lib.ebook.model.Store;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The book's store menu: visit it. */
public class StoreMenuClickListener implements View.OnClickListener {
    public final BookInfosController controller;
    public final Context context;
    public final ImageButton anchor;
    public final Store store;

    public StoreMenuClickListener(BookInfosController controller, Context context, ImageButton anchor, Store store) {
        this.controller = controller;
        this.context = context;
        this.anchor = anchor;
        this.store = store;
    }

    @Override
    public void onClick(View v) {
        PopupMenuBuilder menu = new PopupMenuBuilder(anchor);
        menu.prepare();
        // The item's action runs only when it is chosen, so store.url is parsed at that point, not
        // when the menu is built.
        menu.addItems(controller.createMenuItem(menu, R.string.visit_store, R.drawable.toolbar_share,
                () -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(store.url)))));
        menu.show();
    }
}
