package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for App Invites (play-services-appinvite, not served): the ids sent. */
public class AppInviteInvitation {
    public static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    public static String[] getInvitationIds(int resultCode, Intent result) {
        if (resultCode != Activity.RESULT_OK || result == null) {
            return new String[0];
        }
        String[] ids = result.getStringArrayExtra(EXTRA_INVITATION_IDS);
        return ids != null ? ids : new String[0];
    }
}
