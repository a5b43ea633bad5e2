/*
 * BroadcastReceiver built around an IRefreshReceiverListener. When both the intent and the
 * listener are non-null, onReceive reads the intent's action. This runs inside a try block that
 * catches every Exception and leaves it unhandled.
 */
package com.mellavik.base_lib.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class RefreshReceiver extends BroadcastReceiver {

	private IRefreshReceiverListener mIRefreshReceiverListener;

	public RefreshReceiver(IRefreshReceiverListener mIRefreshReceiverListener) {
		this.mIRefreshReceiverListener = mIRefreshReceiverListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent != null && mIRefreshReceiverListener != null) {
				String mAction = intent.getAction();
				TextUtils.isEmpty(mAction);
			}
		} catch (Exception e) {

		}
	}

}
