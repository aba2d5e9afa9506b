// Replacement for an analytics service's agent: instead of reporting to its server,
// it writes each session start and each event to the Android log under the tag MobclickAgent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "session start: " + context.getPackageName());
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event: " + eventId);
	}
}
