// Stand-in for the ad SDK (com.google.ads), an ad service that is not rebuilt here: a banner
// view that loads nothing, so it stays hidden.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		setVisibility(GONE);
	}

	public void loadAd(AdRequest request) {
	}

}
