package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands in for Google Play services' App Invites (com.google.android.gms:play-services-appinvite):
 * the ids of the invitations sent, as the invitation screen returns them.
 */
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
