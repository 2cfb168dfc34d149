// Stand-in for Google Mobile Ads' LoadAdError: the ad servers are not reachable here; the message of a failed ad load.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
