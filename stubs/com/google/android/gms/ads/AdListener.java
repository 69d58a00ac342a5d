// Stand-in for the Google Play services ad listener: the five callbacks, all empty. The
// interstitial stand-in calls only onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
