/*
 * Starts an SMS fee check when a dialog button is clicked. The product key, in-app id, opaque
 * value and callback are captured at construction and passed on through SmsFeeListener, which
 * reports the outcome to the owning InAppImpl.
 */
package com.dalbelio.inappimpl;

import android.content.DialogInterface;
import android.util.Log;

import cn.game189.sms.SMS;

import com.dalbelio.inappsystem.InAppCallback;

class SmsFeeClickListener implements DialogInterface.OnClickListener{ 
	final InAppImpl owner;
	final String key;
	final String inAppId;
	final long opaque;
	final InAppCallback callback;
	SmsFeeClickListener(InAppImpl owner,String key,String inAppId,long opaque,InAppCallback callback){
		this.owner=owner;
		this.key=key;
		this.inAppId=inAppId;
		this.opaque=opaque;
		this.callback=callback;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel(); 
		// The fee id is the current time in milliseconds followed by the product key. The payment
		// code comes from InAppImpl's shared codeInfo map.
		SMS.checkFee(System.currentTimeMillis()+key, owner.mMainActivity, new SmsFeeListener(this),
				InAppImpl.codeInfo.get(key),"购买游戏","购买成功",true);
		Log.e("123", "buy over=============================================");
	}
}
