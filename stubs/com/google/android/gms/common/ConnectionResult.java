// Stand-in for Play services' connection result (not in the registry).
package com.google.android.gms.common;

public class ConnectionResult {
}
