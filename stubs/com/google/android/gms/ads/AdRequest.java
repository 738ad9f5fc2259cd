// Stand-in for Google Mobile Ads, whose ad network can't be reached here: a request holds nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
