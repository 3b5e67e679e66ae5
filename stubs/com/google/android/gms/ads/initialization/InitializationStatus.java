package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads initialization status, which no reachable registry serves.
 */
public interface InitializationStatus {
}
