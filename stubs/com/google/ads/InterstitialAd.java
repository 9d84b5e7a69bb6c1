// Stand-in for the ad SDK (com.google.ads), an ad service that is not rebuilt here: with no ad
// server, no interstitial ever becomes ready.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd {

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}

}
