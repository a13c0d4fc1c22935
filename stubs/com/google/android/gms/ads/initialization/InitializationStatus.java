// Stand-in for the mobile ads SDK's InitializationStatus, handed to the listener by MobileAds.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the SDK's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
