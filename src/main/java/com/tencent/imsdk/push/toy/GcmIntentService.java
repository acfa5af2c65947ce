/*
 * Turns incoming GCM data messages and locally raised pushes into system notifications, but only
 * while the app is not in the foreground, meaning the screen is on and this package is on top of
 * the task stack. onHandleIntent filters intents by message type and sender, then shares
 * sendNotification with onLocalPush. The static NOTIFICATION_BAR_ID counter serves both paths, so
 * each notification gets its own ID and request code.
 */
package com.tencent.imsdk.push.toy;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.tencent.imsdk.tool.etc.IMLogger;

import kr.co.callalin.mdev.log.NXLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GcmIntentService extends IntentService {

    public static int NOTIFICATION_BAR_ID = 1;
    public static final String TAG = "GCM Demo";
    NotificationCompat.Builder builder;

    public GcmIntentService() {
        super("GcmIntentService");
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);
        NXLog.debug("AAAAAAAAAAAAAA" + messageType);
        
        // Intents with empty extras skip all handling but still reach completeWakefulIntent below.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Only regular messages are handled; other message types are ignored.
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	
            	// Messages that isFromGoogle accepts are only logged; any other data message posts
            	// a notification unless the app is in the foreground.
            	if (isFromGoogle(intent)) {
            		Log.i(TAG, "Messsage from google");
            	} else {
            		
            		if (!isRunningForeground(this)) {
                		sendNotification(this, extras);
            		}
            		
            	}

                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Entry point for pushes raised on the device itself; it applies the same foreground check as
     * onHandleIntent.
     */
    public static void onLocalPush(Context ctx, Bundle bundle)
    {
		if (!isRunningForeground(ctx)) {
    		sendNotification(ctx, bundle);
		}
    }

    /**
     * Looks up a resource ID by name and type in the app's own package and returns 0 when the name
     * is not found or the lookup throws, which callers treat as missing.
     */
    public static int getResource(Context context, String resName, String resType) {
        int iconID = 0;
        try {

            String packageName = context.getPackageName();
            Resources resources = context.getResources();
            iconID = resources.getIdentifier(resName, resType, packageName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconID;
    }

	/**
	 * Synchronized so that reading and advancing NOTIFICATION_BAR_ID happens once per call. The
	 * first call uses ID 1 and leaves the counter at 2, so two calls never take the same ID.
	 */
	private static synchronized void sendNotification(Context ctx, Bundle bundle) {
		IMLogger.d("sendNotification");
	    NotificationManager mNotificationManager = (NotificationManager)ctx.getSystemService(NOTIFICATION_SERVICE);
	    int CurNotiID = NOTIFICATION_BAR_ID++;

	    // Tapping the notification opens the app's launcher activity
	    Intent intent = new Intent();
		try {
			// Points the tap intent at the launcher activity; if the package has no launch intent,
			// the exception is caught and the intent is left without a target.
			intent.setClassName(ctx, ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()).getComponent().getClassName());
		} catch(Exception e) {
			e.printStackTrace();
		}

	    // Using the per-notification ID as the request code keeps each PendingIntent distinct
	    // instead of reusing an earlier one.
	    PendingIntent contentIntent = PendingIntent.getActivity(ctx, CurNotiID, intent, 0);
	    int notifyRID = getResource(ctx, "ic_notify", "drawable");
	    IMLogger.d("notifyRID1:" + notifyRID);
	    // An app-provided ic_notify drawable wins; the SDK's own ic_notify is used when the lookup
	    // gives 0.
	    if(notifyRID <= 0)	{
	    	notifyRID = com.tencent.imsdk.toy.R.drawable.ic_notify;
	    }
	    IMLogger.d("notifyRID2:" + notifyRID);
	    // The bundle's "message" string is both the collapsed text and the expanded big text, and
	    // the title is the app label.
	    NotificationCompat.Builder mBuilder =
	    new NotificationCompat.Builder(ctx)
	    .setSmallIcon(notifyRID)
	    .setContentTitle(getApplicationName(ctx))
	    .setStyle(new NotificationCompat.BigTextStyle()
	    .bigText(bundle.getString("message")))
	        .setContentText(
	       		bundle.getString("message"));

	        mBuilder.setContentIntent(contentIntent);
            IMLogger.d("sendNotification 1");
	        mNotificationManager.notify(CurNotiID, mBuilder.build());
            IMLogger.d("sendNotification 2");
	    }

	private static String getApplicationName(Context context) {
		final PackageManager pm = context.getApplicationContext().getPackageManager();
		ApplicationInfo ai;
		try {
		    ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
		    ai = null;
		}
		return (String) pm.getApplicationLabel(ai);
	}
	/**
	 * Flattens push extras into a JSON string: missing msgType, senderNPSN and message become
	 * empty strings, and missing int or boolean extras read as 0 or false.
	 */
	private static String convertBundleToJsonString(Bundle bundle){

		JSONObject jsonObject = new JSONObject();

		String meta = bundle.getString("meta");
        String msgType = bundle.getString("msgType" );
        String senderNPSN = bundle.getString("senderNPSN" );
        String message = bundle.getString("message");
        int notificationID = bundle.getInt("notificationID");
        boolean repeat = bundle.getBoolean("repeat");
        boolean isLocalPush = bundle.getBoolean("isLocalPush");

		try {
			jsonObject.put("msgType", msgType == null ? "" : msgType);
			jsonObject.put("senderNPSN", senderNPSN == null ? "" : senderNPSN);
			jsonObject.put("message", message == null ? "" : message);
			jsonObject.put("notificationID", notificationID);
			jsonObject.put("repeat", repeat);
			jsonObject.put("isLocalPush", isLocalPush);

			// meta is stored as a JSON object if it parses, otherwise as the raw string
			try {
				// For example, meta {"k":1} is nested as an object, while meta abc fails to parse
				// and is stored as the string abc; any non-JSON exception stores an empty string.
				JSONObject jsonMetaObject = new JSONObject(meta);
				jsonObject.put("meta",jsonMetaObject);
			} catch (JSONException e) {
				jsonObject.put("meta", meta);
			} catch (Exception e) {
				jsonObject.put("meta", "");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	    return jsonObject.toString();
	}

	
	/* If App is running at foreground */
	private static boolean isRunningForeground(Context context)
	{
		// Both conditions must hold. If the task list is empty the top package is null, equals
		// returns false, and the app counts as background.
		return ( isScreenOn(context) && 
				 context.getPackageName().equals(getTopActivityPackageName(context)));
	}
	
	/* Display on/off */
	@SuppressLint("NewApi")
	private static boolean isScreenOn(Context context)
	{
	    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    
        return pm.isScreenOn();

	}
	
	private static String getTopActivityPackageName(Context con)
	{
		ActivityManager activityManager = ((ActivityManager)con.getSystemService(Context.ACTIVITY_SERVICE)) ;
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1) ;
		if (tasks.isEmpty()) return null ;
		ComponentName topActivity = tasks.get(0).topActivity ;
		return topActivity.getPackageName() ;
	}
	
	private static String getTopActivity(Context con)
	{
		ActivityManager activityManager = ((ActivityManager)con.getSystemService(Context.ACTIVITY_SERVICE)) ;
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1) ;
		if (tasks.isEmpty()) return null ;
		ComponentName topActivity = tasks.get(0).topActivity ;
		return topActivity.getClassName() ;
	}
	
	private static String getMainActivity(Context ctx)
	{
		String pName = ctx.getPackageName();
		Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(pName);
		String className = launchIntent.getComponent().getClassName();
		
		return className;
	}
	
	
	/* Is message from google server ? */
	public static boolean isFromGoogle(Intent intent)
	{
		Bundle extra = intent.getExtras();
		
		// Returns true only when extras exist, contain both the CMD and from keys, and the from
		// value contains the text google.
		if (extra != null && extra.containsKey("CMD") && extra.containsKey("from")) 
		{
			if(extra.getString("from").contains("google"))
			{
				return true;
			}
		}
		
		return false;
	}

}
