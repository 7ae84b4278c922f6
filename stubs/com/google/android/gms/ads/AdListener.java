// Stand-in for Google Mobile Ads' AdListener: an ad service that is not served here. Called members only.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClosed() {
    }
}
