// Stand-in for an older China Telecom SMS billing SDK (game189 SMS): it sends no SMS and charges nothing.
// It answers unpaid (smsFail) unless a test sets paid, and then smsOK.
package cn.game189.sms;

import android.app.Activity;

public class SMS {
	public static final int UNPAID = -1;

	public static boolean paid = false;

	public static void checkFee(String feeName, Activity activity, SMSListener listener, String chargeCode,
			String tip, String okTip, boolean isRepeat) {
		if (paid) {
			listener.smsOK(feeName);
		} else {
			listener.smsFail(feeName, UNPAID);
		}
	}
}
