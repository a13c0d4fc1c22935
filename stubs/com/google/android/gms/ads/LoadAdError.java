// Stand-in for the mobile ads SDK's LoadAdError, the failure that AdView reports.
package com.google.android.gms.ads;

/**
 * Has no code or message here, unlike the SDK's error.
 */
public class LoadAdError {
}
