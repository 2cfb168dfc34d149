// Stand-in for Google Play services' LocationAvailability: the real library is not available here; only its type is used by the app.
package com.google.android.gms.location;

public final class LocationAvailability {
}
