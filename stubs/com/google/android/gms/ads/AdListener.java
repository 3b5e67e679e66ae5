package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener, which no reachable registry serves. No ad is ever
 * shown here, so nothing calls it.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
