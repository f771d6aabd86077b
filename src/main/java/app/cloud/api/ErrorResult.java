/*
 * Pairs a cloud API error code with a display message and decides how its dialog ends. Incorrect
 * credentials give FINISH, and every other error gives KEEP. The static mapping turns that
 * lifecycle into a button label: the app's close string for FINISH and the platform OK string
 * otherwise. The factories look up messages as the environment's localized strings.
 */
package app.cloud.api;

import app.shared.core.util.func.Mapping;
import app.util2.ReaderEnvironment;

import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;
import com.ixrovel.cloud.services.DialogLifecyle;
import com.ixrovel.sync.CloudAPIError;

/** A cloud error as the user sees it: kind, message, and what its dialog does. */
public class ErrorResult {
    public static final Mapping<DialogLifecyle, Integer> dialogMapping =
            lifecycle -> lifecycle == DialogLifecyle.FINISH ? R.string.close : android.R.string.ok;

    public final CloudAPIError error;
    public final String message;
    public final DialogLifecyle lifecycle;

    public ErrorResult(CloudAPIError error, String message) {
        this.error = error;
        this.message = message;
        this.lifecycle = error == CloudAPIError.ERROR_INCORRECT_CREDENTIALS ? DialogLifecyle.FINISH : DialogLifecyle.KEEP;
    }

    public static ErrorResult create(ReaderEnvironment environment, CloudAPIError error, String key) {
        return new ErrorResult(error, environment.getLocalizedString(key));
    }

    public static ErrorResult connectionError(ReaderEnvironment environment) {
        // Connection failures always use the error_connection key and, not being a credentials
        // error, get KEEP.
        return create(environment, CloudAPIError.CONNECTION_ERROR, "error_connection");
    }
}
