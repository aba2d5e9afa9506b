// Stand-in for China Unicom's SMS billing SDK (MultiModePay): it sends no SMS, shows no dialog and charges nothing.
// It answers unpaid (SmsResult 2) unless a test sets paid, and then SmsResult 1.
package com.multimode_billing_sms.ui;

import android.app.Activity;

public class MultiModePay {
	public static final int PAID = 1;
	public static final int UNPAID = 2;

	public static boolean paid = false;

	private static final MultiModePay INSTANCE = new MultiModePay();

	public interface SMSCallBack {
		void SmsResult(int result, String chargeCode);

		void ButtonCLick(int button);
	}

	public static MultiModePay getInstance() {
		return INSTANCE;
	}

	public void setEnableSend(boolean enableSend) {
	}

	public void setSupportOtherPay(boolean supportOtherPay) {
	}

	public void sms(Activity activity, String company, String servicePhone, String gameName,
			String propName, String price, String chargeCode, SMSCallBack callback) {
		callback.SmsResult(paid ? PAID : UNPAID, chargeCode);
	}

	public void DismissProgressDialog() {
	}
}
