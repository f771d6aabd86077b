/*
 * Returns a loan in one of two ways. When the view's data source is the LCP plugin, a
 * DrmDeactivationHelper built on it and a ReaderServiceImpl over the library's annotation DAO
 * deactivates the book, and the method stops there. Otherwise the loan ends locally: the
 * expiration date becomes now, the controller is marked modified and the page rebinds.
 */
package app.library.bookinfos;

import app.drm.lcp.DrmDeactivationHelper;
import app.drm.lcp.LcpDrmPlugin;
import app.engine.core.services.books.ReaderServiceImpl;

import android.view.View;

/** Returns a loaned book (LCP ones through their licence). */
public class LoanReturnClickListener implements View.OnClickListener {
    public final BookInfosDetailsView view;
    public final BookInfosController controller;

    public LoanReturnClickListener(BookInfosDetailsView view, BookInfosController controller) {
        this.view = view;
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (view.dataSource instanceof LcpDrmPlugin) {
            new DrmDeactivationHelper(view.dataSource, new ReaderServiceImpl(controller.activity.getBookariApplication().library.annotationDao))
                    .deactivate(controller.activity, view.bookInfos);
            return;
        }
        view.bookInfos.expirationDate = System.currentTimeMillis();
        controller.modified = true;
        view.bindBookInfos(controller);
    }
}
