/*
 * Forwards the outcome of an SMS fee check to the owning InAppImpl's buyOver. It uses the key,
 * in-app id, opaque value and callback held by the SmsFeeClickListener that created it. smsOK
 * reports success, while smsFail and smsCancel both report failure.
 */
package com.dalbelio.inappimpl;

import android.util.Log;

import cn.game189.sms.SMSListener;

class SmsFeeListener implements SMSListener{
	final SmsFeeClickListener clickListener;
	SmsFeeListener(final SmsFeeClickListener clickListener){
		this.clickListener=clickListener;
	}
	@Override
	public void smsOK(String feeName) {
		Log.e("paydbg", "buyOk1111111111111111111111111");
		clickListener.owner.buyOver(clickListener.key,clickListener.inAppId,clickListener.opaque,clickListener.callback,true);
	}
	@Override
	public void smsFail(String feeName, int errorCode) {
		Log.e("paydbg", "buyfail22222222222222222222222222");
		clickListener.owner.buyOver(clickListener.key,clickListener.inAppId,clickListener.opaque,clickListener.callback,false);
		
	}
	@Override
	public void smsCancel(String feeName, int errorCode) {
		Log.e("paydbg", "buycancel333333333333333333333333333333");
		clickListener.owner.buyOver(clickListener.key,clickListener.inAppId,clickListener.opaque,clickListener.callback,false);
		
	}

}
