/*
 * Builds the purchase implementation from a parameter map. createImpl casts the "mMainActivity"
 * entry to an Activity and the "mJsonGameInfo" entry to a JSONObject, then passes both to the
 * InAppImpl constructor. An entry of another type throws ClassCastException.
 */
package com.dalbelio.inappimpl;

import android.app.Activity;
import android.util.Log;

import com.dalbelio.inappsystem.IInAppFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class InAppFactory implements IInAppFactory {

	private static final String TAG = InAppFactory.class.getSimpleName();
	
	public InAppFactory(){
		Log.v(TAG, "Factory for Demo InApp system was created");
	}
	
	/* (non-Javadoc)
	 * @see com.dalbelio.inappsystem.IInAppFactory#createImpl(java.util.HashMap)
	 */
	@Override
	public InAppImpl createImpl(HashMap<String, Object> pParams) {
		Activity _mainActivity = (Activity)pParams.get("mMainActivity");
		JSONObject _jsonGameInfo = (JSONObject)pParams.get("mJsonGameInfo");
		return new InAppImpl(_mainActivity, _jsonGameInfo);
	}

}
