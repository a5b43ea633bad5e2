/*
 * Callback that receives a broadcast's context, action and full intent.
 */
package com.mellavik.base_lib.base;

import android.content.Context;
import android.content.Intent;

public interface IRefreshReceiverListener {

	void onReceive(Context context, String action, Intent intent);
}
