// Stand-in for the ad service (Google Mobile Ads), which cannot be had here: it fetches nothing.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    /** The ad was dismissed. */
    public abstract void b();

    /** The ad was shown. */
    public abstract void e();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);
}
