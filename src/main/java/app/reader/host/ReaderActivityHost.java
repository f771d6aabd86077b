/*
 * Gives views the reader activity's toolbar, looked up once and then cached, and the page to open
 * at, read from the reading model's location.
 */
package app.reader.host;

import com.ixrovel.android.library.activities.BookReaderActivity;
import com.ixrovel.android.library.view.Toolbar;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

/** The reader screen as its views use it: toolbar and start page. */
public class ReaderActivityHost extends ReaderViewHost {
    private Toolbar toolbar;

    public ReaderActivityHost(BookReaderActivity activity) {
        super(activity);
    }

    public Toolbar getToolbar() {
        if (toolbar == null) {
            toolbar = activity.findViewById(R.id.reader_toolbar);
        }
        return toolbar;
    }

    public int getInitialPage() {
        // The location must be a decimal page index, as BaseReaderView's page listener writes it;
        // Integer.parseInt throws NumberFormatException otherwise.
        return Integer.parseInt(activity.reader.getReaderModel().state.location);
    }
}
