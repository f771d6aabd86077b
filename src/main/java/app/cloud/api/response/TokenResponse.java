/*
 * Parses a token endpoint's body in the constructor into either a token or an error. A body with
 * an error key gives the mapped error code and its message. Otherwise the nested token object is
 * read. Malformed JSON, or a required field that is missing, gives an unknown-error result with
 * the error_unknown string.
 */
package app.cloud.api.response;

import app.cloud.api.ErrorResult;
import app.cloud.sync.model.CloudToken;
import app.util2.ReaderEnvironment;

import com.ixrovel.sync.CloudAPIError;

import org.json.JSONException;
import org.json.JSONObject;

/** Token answer: {"token": {accountUuid, accountName, key, expiration}} or {"error", ...}. */
public class TokenResponse {
    public final CloudToken token;
    private final ErrorResult error;

    public TokenResponse(String body, ReaderEnvironment environment) {
        CloudToken parsedToken = null;
        ErrorResult parsedError;
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("error")) {
                CloudAPIError apiError = CloudAPIError.fromName(json.getString("error"));
                // With no message field, the message falls back to the enum constant's name.
                parsedError = new ErrorResult(apiError, json.optString("message", apiError.name()));
            } else {
                JSONObject token = json.getJSONObject("token");
                parsedToken = new CloudToken(token.getInt("accountUuid"), token.getString("accountName"), token.getString("key"), token.getLong("expiration"));
                parsedError = null;
            }
        } catch (JSONException e) {
            parsedError = ErrorResult.create(environment, CloudAPIError.UNKNOWN_ERROR, "error_unknown");
        }
        // Locals collect the outcome so that each final field is assigned exactly once after the
        // try, whichever branch ran.
        this.token = parsedToken;
        this.error = parsedError;
    }

    public boolean hasError() {
        return error != null;
    }

    public ErrorResult getError() {
        return error;
    }
}
