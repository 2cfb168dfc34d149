// Stand-in for Google Play services' FusedLocationProviderClient: the Play services app is not here; this listens to the device's GPS and network providers through LocationManager instead.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<LocationCallback, List<android.location.LocationListener>> registered = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, final LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        List<android.location.LocationListener> listeners = new ArrayList<>();
        for (String provider : PROVIDERS) {
            // Unlike the fused provider, this ignores priority and fastest interval, and it skips
            // a provider that is off at request time for good, so with both off no fix ever
            // arrives.
            if (!locationManager.isProviderEnabled(provider)) continue;
            android.location.LocationListener listener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
                }
            };
            locationManager.requestLocationUpdates(provider, request.getInterval(), 0f, listener, looper);
            listeners.add(listener);
        }
        registered.put(callback, listeners);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        List<android.location.LocationListener> listeners = registered.remove(callback);
        if (listeners == null) return;
        for (android.location.LocationListener listener : listeners) {
            locationManager.removeUpdates(listener);
        }
    }
}
