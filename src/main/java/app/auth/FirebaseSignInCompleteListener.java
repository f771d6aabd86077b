/*
 * Handles the result of a Firebase ID-token request made after sign-in. On success it copies the
 * token, the user's uid, email, display name, photo URL and the FirebaseUI provider type into the
 * controller's SessionStore, then asks the controller to finish sign-in. On failure it shows an
 * error dialog instead. In every case it sets owner.store to null afterwards, so a second
 * completion finds no store and only clears it again.
 */
package app.auth;

import app.util2.AppUtils;
import app.core.main.account.session.SessionStore;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

public final class FirebaseSignInCompleteListener implements OnCompleteListener {

    public final SignInController owner;

    public final Intent intent;

    public final FirebaseUser user;

    public FirebaseSignInCompleteListener(SignInController owner, Intent intent, FirebaseUser user) {
        this.owner = owner;
        this.intent = intent;
        this.user = user;
    }

    @Override
    public final void onComplete(Task task) {
        // A null store means sign-in was already handled or abandoned, so neither success nor
        // error is reported.
        if (owner.store != null) {
            if (task.isSuccessful()) {
                IdpResponse idpResponse = IdpResponse.fromResultIntent(intent);
                // The provider type stays null when the intent carries no FirebaseUI response.
                String providerId = idpResponse != null ? idpResponse.getProviderType() : null;
                // The cast assumes the task came from a token request; a task with any other
                // result type throws ClassCastException here.
                String token = ((GetTokenResult) task.getResult()).getToken();
                SessionStore store = owner.store;
                String userDescription = "FirebaseUser: " + user;
                String uid = user.getUid();
                String email = user.getEmail();
                String displayName = user.getDisplayName();
                store.completeSignIn(null, null, token, uid,
                        user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null, displayName,
                        email, providerId, null, true);
                owner.finishSignIn();
            } else {
                Exception err = task.getException();
                // The dialog's context comes from the store's host, so this must run before the
                // store is cleared below.
                AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(owner.store.host.getContext());
                builder.setTitle(R.string.error);
                if (err != null) {
                    builder.setMessage(err.getMessage());
                } else {
                    // Falls back to a generic message when the failed task carries no exception.
                    builder.setMessage(R.string.unknown_error);
                }
                AppUtils.showBuilderDialog(owner.store.host.getActivity(), builder);
            }
        }
        // We clean up the store here since we are done with it
        owner.store = null;
    }
}
