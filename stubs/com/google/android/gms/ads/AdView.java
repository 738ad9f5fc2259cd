// Stand-in for Google Mobile Ads, whose ad network can't be reached here: a plain view that logs
// each ad request and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "loadAd: a banner ad was asked for");
    }
}
