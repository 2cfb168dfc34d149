// Stand-in for the Google Maps SDK's BitmapDescriptor: the real library is not available here; a marker icon, kept as the hue of the default pin.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
