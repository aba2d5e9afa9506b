/*
 * Declares an ad manager contract: init takes an activity, string-keyed offer and callback maps
 * and two flags. The other methods show ads or interstitials per placement, check whether one is
 * available, read or spend points, and receive activity lifecycle calls.
 */
package com.dalbelio.iad;

import android.app.Activity;

import java.util.Map;

public interface IAdsManager {
	void init(Activity activity, Map<String, String> mapOffers,
			Map<String, IAdsManagerCallback> mapCallbacks, boolean isVideoAdsAutonomousSwitching, boolean isDebug);

	void showAd(String orientation, String placement);

	boolean hasOffer(String placement);

	int getPoints(String pointsName, String currency);

	void spendPoints(String pointsName, String amount);

	void onResume();

	void onDestroy();

	void onPause();

	void onStart();

	void showInterstitial(String orientation, String placement);

	boolean hasInterstitial(String placement);

	void notify(int messageType, String placement);
}
