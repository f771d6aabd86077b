// Stand-in for FirebaseUI Auth's sign-in settings (not in the registry).
package com.firebase.ui.auth.data.model;

import com.firebase.ui.auth.AuthUI;

import java.io.Serializable;
import java.util.List;

public class FlowParameters implements Serializable {
    public final int themeId;
    public final String termsOfServiceUrl;

    public FlowParameters(String appName, List<AuthUI.IdpConfig> providers, int themeId, int logoId, String termsOfServiceUrl,
                          String privacyPolicyUrl, boolean enableCredentials, boolean enableHints, boolean enableAnonymousUpgrade,
                          boolean alwaysShowProviderChoice, String emailLink, Object authMethodPickerLayout) {
        // Only the theme and terms link are kept; FirebaseUI's FlowParameters stores every
        // argument.
        this.themeId = themeId;
        this.termsOfServiceUrl = termsOfServiceUrl;
    }
}
