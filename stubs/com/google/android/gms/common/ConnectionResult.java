// Stand-in for Google Play services' connection result (play-services-base, not in the registry):
// the stand-in client never fails to connect, so none is made.
package com.google.android.gms.common;

public class ConnectionResult {
}
