/*
 * Builds URLs for the licensing service. buildRequestUrl appends the fixed app identity, the
 * device UUID and the default language, and adds user details only for a valid subscription with a
 * user. buildTrackDeviceUrl starts from the static licensingUrl, adds device model, hardware IDs,
 * first start and installer, then passes the result through buildRequestUrl. licensingUrl must be
 * set before either URL is built from it.
 */
package app.licensing;

import android.os.Build;

import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.cloud.model.EndUserSubscription;
import com.ixrovel.cloud.share.GroupMember;

import io.mikael.urlbuilder.UrlBuilder;

import java.util.Locale;

public class ServiceRequestBuilder {

    /**
     * Shared static base URL, also read by the version check; it must be assigned before any URL
     * is built from it.
     */
    public static String licensingUrl;

    public final BookariApplication application;

    public ServiceRequestBuilder(BookariApplication application) {
        this.application = application;
    }

    public final String buildRequestUrl(UrlBuilder url) {
        url = url
                .addParameter("p", Integer.toString(5))
                .addParameter("version", Integer.toString(5))
                .addParameter("sku", "APP-PUBLISHER-ZH_CN-EN_UK-ANDROID")
                .addParameter("versionCode", Integer.toString(25))
                .addParameter("versionName", "1.1")
                .addParameter("deviceUuid", Long.toString(application.marketConfig.getDeviceUuid()))
                .addParameter("locale", Locale.getDefault().getLanguage());

        EndUserSubscription endUserSubscription = application.services.subscriptionManager.getSubscription();

        // User parameters are added only when the subscription is valid and has a user, so
        // anonymous requests carry no email or name.
        if (endUserSubscription.isValid()) {
            GroupMember groupMember = endUserSubscription.getUser();
            if (groupMember != null) {
                url = url.addParameter("email", groupMember.getEmail())
                        .addParameter("username", groupMember.getDisplayName())
                        .addParameter("groupMemberId", Integer.toString(groupMember.getUuid()));
            }
        }

        return url.toString();
    }

    public String buildTrackDeviceUrl() {
        UrlBuilder url = UrlBuilder.fromString(licensingUrl).withPath("/api/trackDevice")
                .addParameter("deviceModel", Build.MODEL)
                .addParameter("hardwareUuid", application.marketConfig.getHardwareUuid())
                .addParameter("compositeHardwareUuid", application.marketConfig.getCompositeHardwareUuid())
                .addParameter("firstStart", application.storageManager.getFirstStart());
        String installer = application.marketConfig.context.getPackageManager()
                .getInstallerPackageName(application.marketConfig.packageName);
        // The package manager returns null when no installer was recorded for the package; "adb"
        // is sent in that case.
        if (installer == null) {
            installer = "adb";
        }
        url = url.addParameter("src", installer);

        return buildRequestUrl(url);
    }
}
