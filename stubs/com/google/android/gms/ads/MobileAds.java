// Stand-in for Google Mobile Ads, whose ad network can't be reached here: it only logs the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialize with app id " + appId);
    }
}
