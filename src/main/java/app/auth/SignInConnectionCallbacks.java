/*
 * When the GoogleApiClient connects, this class disables Credentials auto sign-in and checks that
 * the FirebaseUI theme is a style resource. It then builds the Google, Facebook and email provider
 * list, applying the same checks as the AuthUI builder. Finally it launches FirebaseUI's
 * KickoffActivity from the host activity, so the sign-in result comes back to that activity's
 * result handler. A suspended connection is ignored.
 */
package app.auth;

import app.startup.ui.DialogHost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.model.FlowParameters;
import com.firebase.ui.auth.ui.HelperActivityBase;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixrovel.assimil.zh_cn.en_uk.chinese.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class SignInConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    public final GoogleApiClient client;

    public final DialogHost activityProvider;

    public final SignInController owner;

    public SignInConnectionCallbacks(SignInController owner, GoogleApiClient client, DialogHost activityProvider) {
        this.owner = owner;
        this.client = client;
        this.activityProvider = activityProvider;
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Stops the Credentials API from signing the user in silently with a saved credential, so
        // the provider picker is shown.
        Auth.CredentialsApi.disableAutoSignIn(client);
        // The host must supply a live activity, because the sign-in screen is started from it at
        // the end.
        Activity activity = activityProvider.getActivity();

        AuthUI authUI = AuthUI.getInstance();
        ArrayList<AuthUI.IdpConfig> providers = new ArrayList<>();
        Set<String> supportedProviders = AuthUI.SUPPORTED_PROVIDERS;

        // The theme must be a style resource
        Context themeContext = authUI.getApp().getApplicationContext();
        // The message has no format placeholders, so an empty argument array leaves it unchanged.
        Object[] formatArgs = new Object[0];
        try {
            // getResourceTypeName throws NotFoundException for an unknown id; both that and a
            // non-style type end in the same IllegalArgumentException.
            if (!"style".equals(themeContext.getResources().getResourceTypeName(R.style.FirebaseUI_SingleBook))) {
                throw new IllegalArgumentException(String.format("theme identifier is unknown or not a style definition",
                        formatArgs));
            }
        } catch (Resources.NotFoundException e) {
            throw new IllegalArgumentException(String.format("theme identifier is unknown or not a style definition",
                    formatArgs));
        }

        List<AuthUI.IdpConfig> idpConfigs = Arrays.asList(
                new AuthUI.IdpConfig.GoogleBuilder().build(),
                new AuthUI.IdpConfig.FacebookBuilder().build(),
                new AuthUI.IdpConfig.EmailBuilder().build());
        com.firebase.ui.auth.util.Preconditions.checkNotNull(idpConfigs, "idpConfigs cannot be null");
        // Rejects a list made only of the anonymous provider; with the three configs above the
        // size is 3, so this cannot trigger.
        if (idpConfigs.size() == 1 && idpConfigs.get(0).getProviderId().equals("anonymous")) {
            throw new IllegalStateException("Sign in as guest cannot be the only sign in method. In this case, sign the user in anonymously your self; no UI is needed.");
        }

        providers.clear();
        for (AuthUI.IdpConfig idpConfig : idpConfigs) {
            // Duplicates are detected through IdpConfig equality, so listing the same provider
            // twice fails instead of showing two buttons.
            if (providers.contains(idpConfig)) {
                throw new IllegalArgumentException("Each provider can only be set once. " + idpConfig.getProviderId() + " was set twice.");
            }

            providers.add(idpConfig);
        }
        // The email provider is added only when the list ends up empty.
        if (providers.isEmpty()) {
            providers.add(new AuthUI.IdpConfig.EmailBuilder().build());
        }

        Context appContext = authUI.getApp().getApplicationContext();
        // The flow is bound to the Firebase app by name and uses the provider list and the theme
        // checked above.
        FlowParameters flowParams = new FlowParameters(authUI.getApp().getName(), providers, R.style.FirebaseUI_SingleBook, -1,
                "http://www.reader-app.example/terms-of-service/", null, true, true, false, false, null, null);
        int kickoffConstant = KickoffActivity.RC_SIGN_IN;
        Intent intent = HelperActivityBase.createBaseIntent(appContext, KickoffActivity.class, flowParams);
        // Request code 100 is used, so the activity's result handler must match 100 to receive the
        // sign-in outcome.
        activity.startActivityForResult(intent, 100);
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }
}
