// Stand-in for Google's ads SDK, which no registry here serves: ad services are not rebuilt.
package com.google.android.gms.ads;

/** Told when the stand-in interstitial closes. */
public abstract class AdListener {
    public void onAdClosed() { }
}
