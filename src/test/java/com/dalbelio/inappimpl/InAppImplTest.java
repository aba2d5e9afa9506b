/*
 * Robolectric tests for the in-app plug-in, which they load through InAppFactory with an activity
 * and fixed game-info JSON. Static switches pick the billing channel (InAppImpl.currentBilling)
 * and whether the SMS SDK classes answer paid (EgamePay.paid, MultiModePay.paid). Each callback
 * map is appended to results. Analytics checks read the lines that MobclickAgent logs under its
 * own tag.
 */
package com.dalbelio.inappimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.egame.terminal.smspay.EgamePay;

import com.dalbelio.inappsystem.IInApp;
import com.multimode_billing_sms.ui.MultiModePay;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppImplTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Holds every callback map in arrival order, and buy reads its newest entry.
	 */
	private final List<HashMap<String, Object>> results = new ArrayList<HashMap<String, Object>>();

	@After
	public void restore() {
		// These statics outlive each test instance, so they are reset to the channel and unpaid
		// answers the other tests assume.
		InAppImpl.currentBilling = InAppImpl.DIANXIN;
		EgamePay.paid = false;
		MultiModePay.paid = false;
	}

	private IInApp load() throws Exception {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mMainActivity", activity);
		params.put("mJsonGameInfo", new JSONObject("{\"mPlatform\":\"android\",\"mStore\":\"demo\","
				+ "\"mGameType\":\"full\",\"mGameId\":\"com.example.game\",\"mVersion\":\"1.0\",\"mShortGameId\":\"game\"}"));
		return new InAppFactory().createImpl(params);
	}

	private HashMap<String, Object> buy(IInApp inApp, String id) {
		// Reading the last entry straight after the call expects the callback to have run before
		// buyInApp returns, which holds because the SDK classes answer at once.
		inApp.buyInApp(id, 7, results::add);
		return results.get(results.size() - 1);
	}

	private List<String> analytics() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void loadingStartsSessionFillsChargeCodesAndReceiptFile() throws Exception {
		IInApp inApp = load();
		assertTrue(inApp.isInAppEnabled());
		assertEquals("103574", InAppImpl.codeInfo.get("mana200"));
		// Loading logs exactly one analytics line, the session start for the activity's package.
		assertEquals(Arrays.asList("session start: " + activity.getPackageName()), analytics());
		assertTrue(new File(activity.getFilesDir(), "receiptFileDemo.txt").exists());
	}

	@Test
	public void priceListPricesFullIdsByItemNameAndLeavesOutUnpriced() throws Exception {
		// The bare id unlock is priced 1.99, the full mana200 id 1 RMB, and the sword id gets no
		// price, so the JSON has two keys.
		load().retrievePriceList(Arrays.asList("game_full_android_mana200", "unlock", "game_full_android_sword"), 5,
				results::add);
		assertEquals(5L, results.get(0).get("opaque"));
		JSONObject prices = new JSONObject((String) results.get(0).get("prices"));
		assertEquals("1 RMB", prices.getString("game_full_android_mana200"));
		assertEquals("1.99", prices.getString("unlock"));
		assertEquals(2, prices.length());
	}

	@Test
	public void unpaidBuyAdvancesSavedReceiptCounter() throws Exception {
		IInApp inApp = load();
		HashMap<String, Object> first = buy(inApp, "game_full_android_mana200");
		assertEquals(false, first.get("success"));
		// A failed buy still advances the receipt counter: 0, then 1, then 2 from a freshly loaded
		// instance, so the count survives reloading.
		assertEquals("0", first.get("receiptString"));
		assertEquals(7L, first.get("opaque"));
		assertEquals("", first.get("errorMsg"));
		assertEquals("1", buy(inApp, "game_full_android_mana200").get("receiptString"));
		assertEquals("2", buy(load(), "game_full_android_mana200").get("receiptString"));
		assertFalse(analytics().toString().contains("event:"));
	}

	@Test
	public void paidActivationIsReportedAndRefusedTheSecondTime() throws Exception {
		EgamePay.paid = true;
		IInApp inApp = load();
		// An activation id succeeds once and is reported, and a new instance refuses it, yet the
		// first instance still grants mana200.
		assertEquals(true, buy(inApp, "game_full_android_mana30000").get("success"));
		assertTrue(analytics().contains("event: CT_DDevil_4RMB(Activation)_paysuccess"));
		assertEquals(false, buy(load(), "game_full_android_mana30000").get("success"));
		assertEquals(true, buy(inApp, "game_full_android_mana200").get("success"));
	}

	@Test
	public void lianTongChannelChargesThroughMultiModePay() throws Exception {
		InAppImpl.currentBilling = InAppImpl.LIANTONGWOSHANGDIAN;
		IInApp inApp = load();
		// On this channel MultiModePay decides the outcome, so flipping its paid switch turns
		// failure into success.
		assertEquals(false, buy(inApp, "game_full_android_mana200").get("success"));
		MultiModePay.paid = true;
		assertEquals(true, buy(inApp, "game_full_android_mana200").get("success"));
		assertTrue(analytics().contains("event: CU_DGOD_1RMB(200GOLD)_paysuccess"));
	}

	@Test
	public void noBillingGrantsAtOnce() throws Exception {
		InAppImpl.currentBilling = InAppImpl.NOBILLING;
		// With no billing channel the buy succeeds even though no paid switch is set.
		assertEquals(true, buy(load(), "game_full_android_mana1000").get("success"));
	}

	@Test
	public void idMatchingNoItemIsNotGranted() throws Exception {
		HashMap<String, Object> result = buy(load(), "game_full_android_sword");
		// An id matching no item fails and leaves the receipt at 0.
		assertEquals(false, result.get("success"));
		assertEquals("0", result.get("receiptString"));
	}

	@Test
	public void purchasesAreEmpty() throws Exception {
		load().retrievePurchases(9, results::add);
		// Purchases come back as an empty items string, with opaque 9 echoed as a Long.
		assertEquals(9L, results.get(0).get("opaque"));
		assertEquals("", results.get(0).get("items"));
	}
}
