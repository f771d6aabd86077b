/*
 * Builds a market details intent for the given id. It throws NoMarketInstalledException when no
 * installed activity can handle that intent.
 */
package app.util.common.market;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrovel.android.utils.NoMarketInstalledException;

/** Intents that open the app store. */
public class MarketIntents {
    public static Intent create(Context context, String searchTerm) throws NoMarketInstalledException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + searchTerm));
        // A null result from resolveActivity means nothing on the device would open the link.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new NoMarketInstalledException(searchTerm);
        }
        return intent;
    }
}
