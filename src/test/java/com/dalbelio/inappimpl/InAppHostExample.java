package com.dalbelio.inappimpl;

import android.app.Activity;

import com.dalbelio.inappsystem.IInApp;
import com.dalbelio.inappsystem.IInAppFactory;
import com.dalbelio.inappsystem.InAppCallback;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the game's part: loads the plug-in by class name, then asks the prices of the ids in -Dids,
 * buys each of them and lists the purchases, printing every callback's result.
 * Run: mvn -B test -Dtest=InAppHostExample -Dids=... -DgameInfo=...
 */
@RunWith(RobolectricTestRunner.class)
public class InAppHostExample {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JSONObject gameInfo = new JSONObject(System.getProperty("gameInfo",
				"{\"mPlatform\":\"android\",\"mStore\":\"demo\",\"mGameType\":\"full\","
						+ "\"mGameId\":\"com.example.game\",\"mVersion\":\"1.0\",\"mShortGameId\":\"game\"}"));
		List<String> ids = Arrays.asList(System.getProperty("ids",
				"game_full_android_mana200,game_full_android_mana30000,game_full_android_unlock").split(","));

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mMainActivity", activity);
		params.put("mJsonGameInfo", gameInfo);
		IInAppFactory factory = (IInAppFactory) Class.forName("com.dalbelio.inappimpl.InAppFactory")
				.getDeclaredConstructor().newInstance();
		IInApp inApp = factory.createImpl(params);

		InAppCallback print = result -> System.out.println("callback: " + result);
		inApp.retrievePriceList(ids, 1, print);
		for (String id : ids) {
			inApp.buyInApp(id, 2, print);
		}
		inApp.retrievePurchases(3, print);
	}
}
