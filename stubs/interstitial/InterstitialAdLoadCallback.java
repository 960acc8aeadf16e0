// Stand-in for the ad service (Google Mobile Ads), which cannot be had here: it fetches nothing.
package interstitial;

import ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    /** Receives the loaded InterstitialAd. */
    public abstract void onAdLoaded(Object interstitialAd);

    public abstract void onAdFailedToLoad(LoadAdError loadAdError);
}
