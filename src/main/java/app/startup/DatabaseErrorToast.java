/*
 * Shows the unavailable-database message as a long toast, using the application as its context,
 * whenever it is run.
 */
package app.startup;

import android.widget.Toast;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public final class DatabaseErrorToast implements Runnable {
    public final BookariApplication application;

    @Override
    public final void run() {
        BookariApplication bookariApplication = this.application;
        // The application context lets the toast show without needing an activity.
        Toast.makeText(bookariApplication, R.string.unavailable_database, Toast.LENGTH_LONG).show();
    }

    public DatabaseErrorToast(BookariApplication bookariApplication) {
        this.application = bookariApplication;
    }
}
