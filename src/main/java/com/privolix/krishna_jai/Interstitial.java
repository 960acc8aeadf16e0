/*
 * Loads an AdMob interstitial on a timer and shows it as soon as it finishes loading.
 * loadInterstitial posts the loader to a new Handler with an 11-second delay, and stopInterstitial
 * removes that pending runnable. The two share the static loader and handler, so stopInterstitial
 * needs loadInterstitial to have run first.
 */
package com.privolix.krishna_jai;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitial {
    public static final String TAG = Interstitial.class.getSimpleName();
    public static final String ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * The shared runnable and handler; each loadInterstitial call replaces both.
     */
    public static Runnable loader;
    public static Handler handler;
    
    public static void loadInterstitial(Activity activity) {
        loader=Interstitial.giveInterstitial(activity);
        // A Handler created this way binds to the calling thread's Looper, so that thread must
        // have one.
        handler=new Handler();
        handler.postDelayed(loader, 11000);
    }
    
    public static void stopInterstitial(Activity activity){
        // Cancels the load only if it has not started yet.
        handler.removeCallbacks(loader);
    }
    
    /**
     * Besides returning the runnable, this also stores it in the static loader.
     */
    public static Runnable giveInterstitial(final Activity activity){
        loader=new Runnable() {
            @Override
            public void run(){
                Log.d(TAG, "Loading Admob interstitial...");
                // The ad object is built on the UI thread, whatever thread runs the outer
                // runnable.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        final InterstitialAd interstitial = new InterstitialAd(activity);
                        interstitial.setAdUnitId(ID);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitial.loadAd(adRequest);
                        interstitial.setAdListener(new AdListener(){
                            @Override
                            public void onAdLoaded(){
                                displayInterstitial(interstitial);
                            }
                        });
                    }
                });
            }
        };
        return loader;
    }
    private static void displayInterstitial(InterstitialAd ad){
        if(ad.isLoaded())ad.show();
    }
}
