/*
 * Keeps one interstitial ad for the whole app and keeps it ready to show. The private constructor
 * sets a listener and the unit id, then starts the first load. getUniqueInstance builds this
 * object once and returns the same one on every later call. After each close the listener asks for
 * the next ad. checkLoadedOrLoading requests one when the ad is neither loaded nor loading.
 */
package com.dravirex.knowquran;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdService  {
    private InterstitialAd mInterstitialAd;
    private AdListener interstitialAdListener;

    private AdService(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        interstitialAdListener = getInterstitialListener();
        mInterstitialAd.setAdListener(interstitialAdListener);
        mInterstitialAd.setAdUnitId(context.getString(R.string.whole_test_interstitial_ad_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    private AdListener getInterstitialListener(){
        return new AdListener(){

            @Override
            public void onAdClosed() {
                AdRequest adRequest = new AdRequest.Builder().build();
                mInterstitialAd.loadAd(adRequest);
            }
        };
    }

    private static AdService uniqueInstance;
    /**
     * The application context is stored instead of the caller's activity, so the singleton does
     * not keep a finished activity alive. The context passed on later calls is ignored.
     */
    public static AdService getUniqueInstance(Context context){
        if (uniqueInstance == null){
            uniqueInstance = new AdService(context.getApplicationContext());
            return uniqueInstance;
        }
        else {
            return uniqueInstance;
        }
    }

    public void showAd() {
        Log.d("InterstitialAd","show");
        // Does nothing until an ad has finished loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()){
            Log.d("InterstitialAd","shouldShow");
            mInterstitialAd.show();
        }
    }

    public void checkLoadedOrLoading() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }
}
