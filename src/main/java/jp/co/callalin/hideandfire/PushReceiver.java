/*
 * Turns a local push broadcast into GcmIntentService's local-push path, moving the intent's
 * "content" extra into a bundle under "message".
 */
package jp.co.callalin.hideandfire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.imsdk.push.toy.GcmIntentService;

public class PushReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = new Bundle();
		// If the broadcast has no content extra, null is stored under "message".
		bundle.putString("message", intent.getStringExtra("content"));
		GcmIntentService.onLocalPush(context, bundle);
	}
}
