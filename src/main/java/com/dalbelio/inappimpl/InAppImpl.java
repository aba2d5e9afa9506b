/*
 * Runs SMS-based purchases for six fixed "mana" products and reports each outcome to the caller's
 * InAppCallback as a result map. The constructor reads the game info and fills static maps of
 * product names, prices and payment codes, choosing the codes by currentBilling. It then loads a
 * receipt counter from private app storage. buyInApp turns an in-app id into a product key and, on
 * the UI thread, hands it to the payment SDK chosen by currentBilling. The SDK listeners, and
 * SmsFeeListener, report through buyOver, which records an analytics event, advances and saves the
 * counter, and fires the callback. retrievePriceList answers at once from a built-in price table.
 */
package com.dalbelio.inappimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.smspay.EgamePay;
import cn.egame.terminal.smspay.EgamePayListener;

import com.dalbelio.inappsystem.IInApp;
import com.dalbelio.inappsystem.InAppCallback;
import com.dalbelio.inappsystem.InAppCallbackBool;
import com.multimode_billing_sms.ui.MultiModePay;
import com.umeng.analytics.MobclickAgent;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppImpl implements IInApp


{
	/**
	 * Each field starts as "" and is then read in declaration order. A missing key throws at that
	 * point, so earlier fields keep their values and later ones stay "". For example, with no
	 * "mGameId" key, mPlatform, mStore and mGameType are set, while mGameId, mVersion and
	 * mShortGameId stay empty.
	 */
	private class GameInfo{
		public GameInfo(JSONObject jsonObj) {
			mPlatform = "";
			mStore = "";
			mGameType = "";
			mGameId = "";
			mVersion = "";
			mShortGameId = "";
			try {
				mPlatform = jsonObj.getString("mPlatform");
				mStore = jsonObj.getString("mStore");
				mGameType = jsonObj.getString("mGameType");
				mGameId = jsonObj.getString("mGameId");
				mVersion = jsonObj.getString("mVersion");
				mShortGameId = jsonObj.getString("mShortGameId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		public String mPlatform;
		public String mStore;
		public String mGameType;
		public String mGameId;
		public String mVersion;
		public String mShortGameId;
	}
	
	
	//Constants
	private static final String TAG = InAppImpl.class.getSimpleName();	
	
	/**
	 * Stays -2 when the operator string is empty or matches none of the listed codes.
	 */
	static int currentSIM;
	final static int LIANTONGWOSHANGDIAN = 0;
	final static int DIANXIN = 1;
	final static int YIDONGJIDI = 2;
	/**
	 * As an int this is -1. buyInApp treats it as settling a purchase as successful without
	 * starting any SDK.
	 */
	final static int NOBILLING = 0xFFFFFFFF;
	/**
	 * Picks both the payment codes loaded into codeInfo and the SDK that buyInApp calls. It is
	 * independent of currentSIM.
	 */
	static int currentBilling =DIANXIN;

	/**
	 * These maps are static, so every instance and SmsFeeClickListener share them. Each
	 * construction puts the same keys again, overwriting the earlier values. All of them are keyed
	 * by product key except umengInfo, which is keyed by the billing constants.
	 */
	static HashMap<String , String > infoName=new HashMap<String , String>();
	static HashMap<String , String > infoPrice=new HashMap<String , String >();
	static HashMap<String , String > codeInfo=new HashMap<String , String >(); 
	static HashMap<Integer , String > umengInfo=new HashMap<Integer, String>(); 
	static HashMap<String , String > umengBody=new HashMap<String , String >();  
	
	//Members
	Activity  mMainActivity			   = null;
	/**
	 * Maps a short product id to the price string that retrievePriceList reports.
	 */
	private Map <String, String> mDefaultInfoInApp = null;
	private GameInfo mGameInfo = null;
	/**
	 * Stays -1 until readFromFile sets it. buyOver reports the value it holds before incrementing
	 * it.
	 */
	private long mCurrentReceipt = -1;
	private String mNameFile = "";
	
	//Constructor
	public InAppImpl(Activity _mainActivity, JSONObject jsonGameInfo) {
		
		Log.e(TAG,"Create Demo impl inapp system");
		mNameFile = "receiptFileDemo.txt";
		mMainActivity = _mainActivity;
		mGameInfo = new GameInfo(jsonGameInfo);
		
		// Map the SIM operator code (MCC+MNC) to the carrier's billing channel
		currentSIM = -2;
        TelephonyManager telephonyManager = (TelephonyManager) _mainActivity.getSystemService(Context.TELEPHONY_SERVICE);  
        String simOperator = telephonyManager.getSimOperator();  
        if (simOperator.length() > 0) {   
            if (simOperator.equals("46000") || simOperator.equals("46002") || simOperator.equals("46007"))  
            	currentSIM = YIDONGJIDI;  
            else if (simOperator.equals("46001") || simOperator.equals("46006"))  
            	currentSIM = LIANTONGWOSHANGDIAN;  
            else if (simOperator.equals("46003")|| simOperator.equals("46005"))  
            	currentSIM = DIANXIN;  
       }  
        MobclickAgent.onResume(mMainActivity); 
		umengInfo.put(LIANTONGWOSHANGDIAN,"CU_DGOD");
		umengInfo.put(DIANXIN,"CT_DDevil");
		umengInfo.put(YIDONGJIDI,"CT_DGOD");
				
		umengBody.put("mana200", "_1RMB(200GOLD)_paysuccess");
		umengBody.put("mana450", "_2RMB(500GOLD)_paysuccess");
		umengBody.put("mana1000", "_3RMB(1300GOLD)_paysuccess");
		umengBody.put("mana3000", "_4RMB(2000GOLD)_paysuccess");
		umengBody.put("mana10000","_6RMB(5000GOLD)_paysuccess");
		umengBody.put("mana30000","_4RMB(Activation)_paysuccess");	

		infoName.put("mana200", "特价购买金币");
		infoName.put("mana450", "少量购买金币");
		infoName.put("mana1000", "中量购买金币");
		infoName.put("mana3000","大量购买金币");
		infoName.put("mana10000","超值购买金币");	
		infoName.put("mana30000","激活正版");
		
		infoPrice.put("mana200", "1");
		infoPrice.put("mana450", "2");
		infoPrice.put("mana1000", "3");
		infoPrice.put("mana3000", "4");
		infoPrice.put("mana10000","6");	
		infoPrice.put("mana30000","4");	
		// A currentBilling value that matches no case adds no codes, so codeInfo keeps whatever an
		// earlier construction put there, and is empty on first use.
		switch (currentBilling) {		
		case LIANTONGWOSHANGDIAN:
			codeInfo.put("mana200", "130710006971");
			codeInfo.put("mana450", "130710006967");
			codeInfo.put("mana1000", "130710006968");
			codeInfo.put("mana3000", "130710006969");
			codeInfo.put("mana10000","130710006970");
			codeInfo.put("mana30000","130710006966"); 
			break;
		case DIANXIN:
			codeInfo.put("mana200", "103574");
			codeInfo.put("mana450", "103570");
			codeInfo.put("mana1000", "103571");
			codeInfo.put("mana3000", "103572");
			codeInfo.put("mana10000","103573");
			codeInfo.put("mana30000","103569");
			break;
		
		case YIDONGJIDI:
			codeInfo.put("mana200", "005");
			codeInfo.put("mana450", "001");
			codeInfo.put("mana1000", "002");
			codeInfo.put("mana3000", "003");
			codeInfo.put("mana10000","004");
			codeInfo.put("mana30000","006");
			break;
		default:
			break;
		}
		
		mDefaultInfoInApp = new HashMap<String, String>();
		mDefaultInfoInApp.put("mana200", "1 RMB");
		mDefaultInfoInApp.put("mana450", "2 RMB");
		mDefaultInfoInApp.put("mana1000", "3 RMB");
		mDefaultInfoInApp.put("mana3000", "4 RMB");
		mDefaultInfoInApp.put("mana10000","6 RMB");

		mDefaultInfoInApp.put("inapp_bonuspack", "1.99");
		mDefaultInfoInApp.put("inapp_hint3", "4.99");
		mDefaultInfoInApp.put("inapp_pentagram", "6.99");
		mDefaultInfoInApp.put("inappstarterkit", "1.99");
		mDefaultInfoInApp.put("mana30000", "49.99");
		mDefaultInfoInApp.put("mana_unlimited", "99.99");
		mDefaultInfoInApp.put("unlock", "1.99");
		
		// Must run last, because it needs mMainActivity and mNameFile, which are set above.
		readFromFile();		
	}
	
	@Override
	public void onCreate() {
		
		Log.e(TAG,"onCreate");
		
		
	}

	@Override
	public void onDestroy() {

		Log.e(TAG,"onDestroy");
		
	}

	@Override
	public void onRegister() {
		
		Log.d(TAG, "OnRegister");
		
		
	}

	@Override
	public boolean isInAppEnabled() {
		return true;
	}

	@Override
	public void retrievePriceList(List<String> pListInAppId, long pOpaque,
			InAppCallback pCallback) {
		
		Log.e(TAG,"retrievePriceList");
		
		JSONObject jsonResult = new JSONObject();
		for(String aInAppId : pListInAppId){
			// Strips the game prefix so that the id matches a key in mDefaultInfoInApp.
			String shortName = shortInAppName(aInAppId, mGameInfo.mShortGameId, mGameInfo.mGameType, mGameInfo.mPlatform);
			try {
				// An id with no default price gives null, and org.json's put with a null value
				// removes the key, so that id is missing from the result.
				jsonResult.put(aInAppId, mDefaultInfoInApp.get(shortName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		HashMap<String, Object> mapResult = new HashMap<String, Object>();
		mapResult.put("prices", jsonResult.toString());
		mapResult.put("opaque", pOpaque);
		// The callback runs on the caller's thread before this method returns.
		pCallback.callback(mapResult);
	
	}

	@Override
	public void buyInApp(final String inAppID, final long pOpaque,
			final InAppCallback pCallback) {
		Log.e(TAG,"buyInApp");
		Log.e(TAG,"buyInApp");
		Log.e("123", "========   "+inAppID);
		// Find the product key the id ends with; falls through to "exit" when none matches
		final String [] array=new String []{"mana200", "mana450", "mana1000", "mana3000", "mana10000","mana30000","exit"};
	 	int i;
		// None of the six keys is a suffix of another, so the first match is the only one. For
		// example, "g1_t_p_mana450" yields "mana450".
		for(i=0;i<6;i++){
			if(inAppID.endsWith(array[i])){
				break;
			}	
		}
		Log.e("paydbg", "name = " +inAppID+" ==================== array[i]= "+array[i]);
		final String key=array[i];
		SharedPreferences mana30000Sp = mMainActivity.getSharedPreferences("mana30000",Context.MODE_PRIVATE);
		// Once the one-time flag is stored, a further mana30000 purchase starts no payment and is
		// reported through buyOver as not successful.
		if(key.equals("mana30000")&&mana30000Sp.getInt("mana30000", 0)==1)
		{
			buyOver(key,inAppID,pOpaque,pCallback,false);
		}else{
			Log.e("paydbg", "================ ==================== key= "+key);
			// The SDK calls run on the UI thread, so buyInApp returns before the purchase
			// completes. The result arrives later through buyOver.
			mMainActivity.runOnUiThread(new Runnable() { 
				@Override
				public void run() { 				
					if(currentSIM!=currentBilling)
					{
						
					}
					// Only NOBILLING, LIANTONGWOSHANGDIAN and DIANXIN start anything. Any other
					// value takes the default branch, where no payment starts and the callback is
					// not called.
					switch (InAppImpl.currentBilling) {
					case NOBILLING:
						buyOver(key,inAppID,pOpaque,pCallback,true);
						break;
					case LIANTONGWOSHANGDIAN:					
					  billingLianTongWoShangDian(key,inAppID,pOpaque,pCallback);
						break;
					case DIANXIN:
						billingDianXin(key,inAppID,pOpaque,pCallback);	
						break;
					default:
						break;
					}
				}
			});
		}		
	}
	
	/**
	 * Sends the product's name, price and payment code from the static maps to the MultiModePay
	 * SMS flow. The SDK then reports the outcome as a numeric code.
	 */
	public void billingLianTongWoShangDian(final String key,final String inAppId,final long pOpaque,final InAppCallback pCallback)
	{
		MultiModePay.getInstance().setEnableSend(true);
		MultiModePay.getInstance().setSupportOtherPay(false);
		Log.e("123", codeInfo.get(key));
		MultiModePay.getInstance().sms(mMainActivity,"Example Studio Ltd.", "000-00000000", "涂鸦上帝",
				infoName.get(key), infoPrice.get(key), codeInfo.get(key),
				new MultiModePay.SMSCallBack() {
					@Override
					public void SmsResult(int num, String s) {	
						// Codes 1 and 3 count as paid, and codes 2 and 4 as unpaid. Any other code
						// calls no buyOver, though the progress dialog is still dismissed.
						if (num == 1) {
							Toast.makeText(mMainActivity, "支付成功", 1000).show();
							buyOver(key,inAppId,pOpaque,pCallback,true);
						}else if(num == 2) {
							Toast.makeText(mMainActivity, "支付失败", 1000).show();
							buyOver(key,inAppId,pOpaque,pCallback,false);
						}else if(num == 3) {
							Toast.makeText(mMainActivity, "支付成功", 1000).show();
							buyOver(key,inAppId,pOpaque,pCallback,true);
						}else if(num == 4) {
							Toast.makeText(mMainActivity, "取消支付", 1000).show();
							buyOver(key,inAppId,pOpaque,pCallback,false);
						}
						// 消除ProgressDialog
						MultiModePay.getInstance().DismissProgressDialog();
					}	
					@Override
					public void ButtonCLick(int num) {
					}
				});		
	}

	/**
	 * Starts an EgamePay payment with the product's code. Success maps to buyOver(true), and both
	 * failure and cancellation map to buyOver(false).
	 */
	public void billingDianXin (final String key,final String inAppId,final long pOpaque,final InAppCallback pCallback)
	{
		Log.e("paydbg", "billingDianXin");
		EgamePay.pay(mMainActivity, codeInfo.get(key), new EgamePayListener(){
			
			public void paySuccess(final String s) { 
				Log.e("paydbg", "    buyOk1111111111111111111111111");
				buyOver(key,inAppId,pOpaque,pCallback,true);
			}

			public void payFailed(final String s, final int i) {
				Log.e("paydbg",s+"   buyfail22222222222222222222222222    "+i);
				buyOver(key,inAppId,pOpaque,pCallback,false);
			}

			public void payCancel(final String s) {
				Log.e("paydbg", "buycancel333333333333333333333333333333");
				buyOver(key,inAppId,pOpaque,pCallback,false);
			}
		});
	}
	
	/**
	 * Every outcome ends here, whether paid, failed, cancelled or skipped. isOk is unboxed, so the
	 * caller must pass a non-null Boolean.
	 */
	public void buyOver(final String key,final String inAppId, long pOpaque,final InAppCallback pCallback,Boolean isOk)
	{
		// Captured before the increment. If the file held 5, this call reports "5" and stores 6.
		String receiptString = String.valueOf(mCurrentReceipt);
		String errorMsg = "";
		if(isOk)
		{
			// The event name joins the billing prefix with the product suffix. For DIANXIN and
			// "mana200" it is "CT_DDevil_1RMB(200GOLD)_paysuccess".
			MobclickAgent.onEvent(mMainActivity, ""+umengInfo.get(currentBilling)+umengBody.get(key));
			Log.e("umeng", ""+umengInfo.get(currentBilling)+umengBody.get(key)+"======================================");
			if(key.equals("mana30000"))
			{
				// Stores the flag that buyInApp checks, so this product is charged only once per
				// install.
				SharedPreferences mana30000Sp =mMainActivity.getSharedPreferences("mana30000",Context.MODE_PRIVATE);
				SharedPreferences.Editor mana30000spEditor = mana30000Sp.edit();
				mana30000spEditor.putInt("mana30000", 1);
				mana30000spEditor.commit();
			}
		}
		// Advances on failures too, so every reported outcome gets a distinct receipt number.
		mCurrentReceipt++;
		writeToFile();
		HashMap<String, Object> mapResult = new HashMap<String, Object>();
		mapResult.put("opaque", pOpaque);
		mapResult.put("receiptString", receiptString);
		mapResult.put("success", isOk);
		mapResult.put("errorMsg", errorMsg);
		pCallback.callback(mapResult);		
	}
	@Override
	public void consumeInApp(String inAppId, long pOpaque, InAppCallback pCallback) {
		Log.e(TAG,"consumeInApp");
	}

	@Override
	public void retrievePurchases(long pOpaque, InAppCallback pCallback) {
		Log.e(TAG,"retrievePurchases");
		
		// Reports no items, because purchases are not kept beyond the receipt counter.
		HashMap<String, Object> mapResult = new HashMap<String, Object>();
		mapResult.put("opaque", pOpaque);
		mapResult.put("items", "");
		pCallback.callback(mapResult);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		return false;
	}
	
	@Override
	public int getRequestCode() {
		return -1;
	}
	public void onResume() {
		
		
	}
	
	public void setSplashCallback(InAppCallbackBool pCallback){
	}
	
	public void setDefaultBuyInAppCallback(InAppCallback pBuyCallback){		
	}
	
	/**
	 * The file holds a single long. If it is missing, an empty file is created and the counter
	 * starts at 0. If it exists but holds fewer than 8 bytes, readLong throws, the file is not
	 * recreated, and the counter keeps its initial -1.
	 */
	private void readFromFile() {
		try {
			FileInputStream fis = mMainActivity.getApplicationContext().openFileInput(mNameFile);
			DataInputStream dataIO = new DataInputStream(fis);
			
			mCurrentReceipt = dataIO.readLong();
			Log.e(TAG, "current: " + mCurrentReceipt);
			
			dataIO.close();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
			String directory = mMainActivity.getApplicationContext().getFilesDir().getAbsolutePath();
	        File file = new File(directory + "/" + mNameFile);
	        if (!file.exists()) {
	        	try {
					file.createNewFile();
					mCurrentReceipt = 0;
				} catch (IOException eioEx) {
					eioEx.printStackTrace();
				}
	        }
		}
	}
	
	private void writeToFile() {
		try {
			// MODE_PRIVATE replaces the file's contents, so only the latest counter value is kept.
			// Any exception is dropped, which leaves only the in-memory counter advanced.
			FileOutputStream fOut = mMainActivity.getApplicationContext().openFileOutput(mNameFile, Context.MODE_PRIVATE);
			DataOutputStream dataIO = new DataOutputStream(fOut);
        	dataIO.writeLong(mCurrentReceipt);
        	
        	dataIO.close();
        	fOut.close();
		    
		}catch(Exception ex) {
		}
	}
	
	/**
	 * With short id "g1", type "t" and platform "p", the prefix is "g1_t_p_", so "g1_t_p_mana200"
	 * becomes "mana200". A name without that prefix is returned unchanged.
	 */
	private static String shortInAppName(String pFullName, String pShortGameId, String pGameType, String pPlatform){
		
		String _prefixString = pShortGameId + "_" + pGameType + "_" + pPlatform + "_";
		if(pFullName.startsWith(_prefixString)){
			pFullName = pFullName.substring(_prefixString.length());
		}
		return pFullName;
	}
}
