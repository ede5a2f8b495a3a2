// Stand-in for the ad SDK's MobileAds (the SDK is not served here): only the member the app calls.
// There is no ad network to start, so initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
