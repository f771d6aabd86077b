/*
 * Holds the licence's state and its user-facing message, and needs its calls in order.
 * parseMessage loads the text as Properties, and updateState then judges it against the
 * activation: block flag, product, then device. checkExpiration can only move a VALID licence to
 * EXPIRED or INVALID, and notifyListeners then informs the registered listeners.
 */
package app.core.main.licence;

import app.core.main.licence.dictionary.DictionaryDatabase;
import app.core.main.licence.dictionary.DictionaryInstaller;
import app.startup.ActivationState;

import android.content.Context;

import com.ixrovel.android.license.LicenceMessages;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/** The app's licence, from the decrypted licence file's "key=value" lines. */
public class LicenceManager {
    public enum State { NONE, VALID, BLOCKED, EXPIRED, INVALID }

    public final Context context;
    public final DictionaryDatabase contentDatabase;
    public final List<Runnable> listeners = new ArrayList<>();
    public String message;
    public State state = State.NONE;
    private Properties licence;

    public LicenceManager(Context context) {
        this.context = context;
        this.contentDatabase = new DictionaryInstaller(context);
    }

    /**
     * Clears any earlier licence first, so after a failed load updateState reports NONE; null text
     * sets the no-licence message and throws.
     */
    public void parseMessage(String text) throws IOException {
        licence = null;
        if (text == null) {
            message = LicenceMessages.NO_LICENCE.message;
            throw new IOException("No licence");
        }
        Properties properties = new Properties();
        // Properties.load reads key=value or key: value lines and skips # comments; a later
        // duplicate key overrides an earlier one.
        properties.load(new StringReader(text));
        licence = properties;
        message = properties.getProperty("message");
    }

    public void updateState() {
        if (licence == null) {
            state = State.NONE;
            return;
        }
        ActivationState activation = ActivationState.getInstance();
        String device = licence.getProperty("device");
        // The checks run in order, so a blocked licence is BLOCKED even for another product or
        // device, and it keeps the licence's own message when one was given.
        if (Boolean.parseBoolean(licence.getProperty("blocked"))) {
            state = State.BLOCKED;
            if (message == null) {
                message = LicenceMessages.BLOCKED.message;
            }
        } else if (activation == null || !activation.sku.equals(licence.getProperty("sku"))) {
            state = State.INVALID;
            message = LicenceMessages.OTHER_PRODUCT.message;
        } else if (device == null || !device.equals(activation.getHardwareUuid())) {
            state = State.INVALID;
            message = LicenceMessages.OTHER_DEVICE.message;
        } else {
            state = State.VALID;
        }
    }

    public void checkExpiration() {
        String expires = licence != null ? licence.getProperty("expires") : null;
        if (state != State.VALID || expires == null) {
            return;
        }
        try {
            Date lastDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(expires);
            // The expiry date parses as midnight in the device's time zone, so the licence stays
            // valid through that whole day and expires one full day later.
            if (new Date().getTime() >= lastDay.getTime() + 24L * 60 * 60 * 1000) {
                state = State.EXPIRED;
                message = LicenceMessages.EXPIRED.message;
            }
        } catch (ParseException e) {
            // An unreadable date makes the licence INVALID but keeps the earlier message.
            state = State.INVALID;
        }
    }

    public void notifyListeners() {
        // Iterates over a copy, so a listener may add or remove listeners while it runs.
        for (Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
    }

    public boolean isBlocked() {
        return state == State.BLOCKED;
    }

    public boolean isValid() {
        return state == State.VALID;
    }
}
