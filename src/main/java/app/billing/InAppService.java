package app.billing;

import com.android.billing.StoreBilling;

/** In-app purchases: the store says what the user owns, the database keeps it. */
public class InAppService {
    public static final String PREMIUM = "premium";

    public final InAppDatabase database;

    public InAppService(InAppDatabase database) {
        this.database = database;
    }

    /**
     * Every call first makes the database match the store, so a purchase the store no longer
     * reports reads as false.
     */
    public boolean isPremium() {
        StoreBilling.Purchase purchase = StoreBilling.getInstance().getPurchase(PREMIUM);
        if (purchase != null) {
            database.save(PREMIUM, purchase.time, purchase.token);
        } else {
            database.remove(PREMIUM);
        }
        return database.isPurchased(PREMIUM);
    }
}
