package com.dalbelio.inappimpl;

import android.util.Log;

import cn.game189.sms.SMSListener;

class SmsFeeListener implements SMSListener{
	final SmsFeeClickListener outer;
	SmsFeeListener(final SmsFeeClickListener outer){
		this.outer=outer;
	}
	@Override
	public void smsOK(String arg0) {
		Log.e("paydbg", "buyOk1111111111111111111111111");
		outer.owner.buyOver(outer.key,outer.name,outer.opaque,outer.callback,true);
	}
	@Override
	public void smsFail(String arg0, int arg1) {
		Log.e("paydbg", "buyfail22222222222222222222222222");
		outer.owner.buyOver(outer.key,outer.name,outer.opaque,outer.callback,false);
		
	}
	@Override
	public void smsCancel(String arg0, int arg1) {
		Log.e("paydbg", "buycancel333333333333333333333333333333");
		outer.owner.buyOver(outer.key,outer.name,outer.opaque,outer.callback,false);
		
	}

}
