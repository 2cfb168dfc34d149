// Stand-in for Google Mobile Ads' AdSize: the ad servers are not reachable here; names the banner size asked for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
