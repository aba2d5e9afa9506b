// Stand-in for China Telecom's SMS billing SDK (EgamePay): it sends no SMS and charges nothing.
// It answers unpaid (payFailed) unless a test sets paid, and then paySuccess.
package cn.egame.terminal.smspay;

import android.app.Activity;

public class EgamePay {
	public static final int UNPAID = -1;

	public static boolean paid = false;

	public static void pay(Activity activity, String chargeCode, EgamePayListener listener) {
		if (paid) {
			listener.paySuccess(chargeCode);
		} else {
			listener.payFailed(chargeCode, UNPAID);
		}
	}
}
