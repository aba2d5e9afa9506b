/*
 * This is the contract for an in-app purchase plug-in. It covers lifecycle hooks, price lookup,
 * buying, consuming, listing purchases and activity results. Each request carries a caller's
 * opaque number and answers through an InAppCallback result map.
 */
package com.dalbelio.inappsystem;

import android.content.Intent;

import java.util.List;

public interface IInApp {
	void onCreate();

	void onDestroy();

	void onRegister();

	boolean isInAppEnabled();

	void retrievePriceList(List<String> pListInAppId, long pOpaque, InAppCallback pCallback);

	void buyInApp(String inAppID, long pOpaque, InAppCallback pCallback);

	void consumeInApp(String inAppId, long pOpaque, InAppCallback pCallback);

	void retrievePurchases(long pOpaque, InAppCallback pCallback);

	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

	int getRequestCode();
}
