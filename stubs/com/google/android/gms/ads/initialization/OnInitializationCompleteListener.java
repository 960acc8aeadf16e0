// Stand-in for the ad service (Google Mobile Ads), which cannot be had here: it fetches nothing.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
