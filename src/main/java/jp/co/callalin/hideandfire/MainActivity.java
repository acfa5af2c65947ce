/*
 * Hosts the Unity player in an activity built on an Apollo player activity, and serves as the Java
 * side that game script calls for permissions, payments, voice chat, device data, APK installs and
 * local notifications. onCreate reads test flags from the launch intent, sets up a fullscreen
 * window, records the player process id and starts crash reporting. onResume then drives the
 * storage-permission cycle through CheckPermission, the system dialog and
 * onRequestPermissionsResult, using the NotAskAgain and AskCount fields. All input is swallowed
 * until CSharpEnableInput is called. Payment and brightness requests are packed into Bundles and
 * posted to Handlers, and the static helpers reach the activity through Instance, so onCreate must
 * have run first.
 */
package jp.co.callalin.hideandfire;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.extend.toy.api.IMSDKExtendToy;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.multitalk.IMultiTalkWrapper;
import com.tencent.multitalk.MultiTalkAPI;
import com.tencent.multitalk.MultiTalkInitErrType;
import com.tencent.multitalk.MultiTalkSdkType;
import com.tencent.pay.MidasPay;
import com.tsf4g.apollo.ApolloPlayerActivity;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import kr.co.callalin.npaccount.NPAccount;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ApolloPlayerActivity
{
		/**
		 * Loads the native "apollo" library once, when the class is initialized and before any
		 * instance exists.
		 */
		static
		{
			System.loadLibrary("apollo");
		}

	/**
	 * Message codes: UTIL_SET_BRIGHTNESS is handled by UtilHandler, while PAY_SDK and
	 * GET_LUMCHMPDATA are handled by MSDKHandler.
	 */
	private static final int UTIL_SET_BRIGHTNESS = 1;
	private static final int PAY_SDK = 3;
	private static final int GET_LUMCHMPDATA = 4;
	public static final String TAG = "WeFFF";
	/**
	 * Checked by every dispatch and on-event override below; it stays false until
	 * CSharpEnableInput sets it.
	 */
	protected boolean bEnableInput = false;
	/**
	 * These three are filled from launch-intent extras in onCreate and are only read back through
	 * the Get... test getters.
	 */
	protected boolean bEnableAutoTest = false;
	protected boolean bEnableProfile = false;
	protected String sAutoTestParams = "";
	/**
	 * -2 means the pid has not been looked up yet, and -1 means the lookup found no match;
	 * getProcessMemInfo only queries when the value is zero or more.
	 */
	protected int mUnityPlayerPID = -2;
	/**
	 * Request code for the next alarm PendingIntent. It is incremented once per scheduled
	 * notification and reset to 0 by XGClearLocalNotifications.
	 */
	protected int mLocalNotifySeq = 0;
	/**
	 * Set in onCreate. The static permission, app-check and web helpers dereference it, so calling
	 * them earlier throws a NullPointerException.
	 */
	public static MainActivity Instance = null;
	
	/**
	 * Both fields hold the same clipboard service under its newer and legacy types;
	 * copyTextToClipboard picks one by SDK level.
	 */
	ClipboardManager clipboard1;
	android.text.ClipboardManager clipboard2;
	/**
	 * Stays empty unless onCreate takes its one branch that fills it.
	 */
	public static String externalPath = "";
	
	public static String getExternalPath()
	{
		return externalPath;
	}

	/**
	 * NotAskAgain stops onResume from prompting again. AskCount is the number of tries left and is
	 * reset to 5 on every resume. msg is the one permission dialog currently shown.
	 */
	boolean NotAskAgain = false;
	int AskCount = 0;
	AlertDialog msg = null;
	
	/**
	 * Created on the thread that builds the activity, so payment calls run there whatever thread
	 * OpenPayView or GetMpInfo was called from. Both cases call MidasPay.InitInstance first and
	 * skip the follow-up call if MidasPay.Instance is still null.
	 */
	Handler MSDKHandler = new Handler()
	{
		
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			// envType and zoneId are read before the switch because both message kinds carry them.
			int envType = bundle.getInt("envType");
			String zoneId = bundle.getString("zoneId");
			switch(msg.what)
			{
				case PAY_SDK:
				{
					MidasPay.InitInstance(MainActivity.this, envType, zoneId);
					if (MidasPay.Instance != null)
						MidasPay.Instance.OpenPay(envType, bundle.getInt("type"), zoneId, bundle.getString("arg0"), bundle.getString("arg1"), bundle.getString("arg2"));
					break;
				}
				case GET_LUMCHMPDATA:
				{
					MidasPay.InitInstance(MainActivity.this, envType, zoneId);
					if (MidasPay.Instance != null)
						MidasPay.Instance.GetMpInfo(envType, zoneId);
					break;
				}
			}
		}
	};
	
	/**
	 * Applies window changes on the activity's thread, which is why SetBrightness posts here
	 * instead of touching the window directly.
	 */
	Handler UtilHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				case UTIL_SET_BRIGHTNESS:
				{
					Bundle bundle = msg.getData();
					float val = bundle.getFloat("val");
					Window window = getWindow();
					WindowManager.LayoutParams layoutpars = window.getAttributes();
					// Android takes 0 to 1 here, or a negative value such as -1 to fall back to
					// the user's own brightness setting.
					layoutpars.screenBrightness = val;
					// The attributes object is a copy to be handed back. The change only takes
					// effect once setAttributes is called.
					window.setAttributes(layoutpars);
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// These parent settings are applied before super.onCreate so they are in place when it
		// runs.
		super.setEnableRequestPermission(false);
		
		IMLogger.init(0, 7);
		super.setApolloLog(6);
		
		Instance = this;
		final Bundle b = getIntent().getExtras();
		if(b != null)
		{
			if (b.containsKey("enableAutoTest"))
			{
				// Extras arrive as strings, and Boolean.valueOf only gives true for "true" in any
				// letter case. For example, "yes" or "1" leaves the flag false.
				bEnableAutoTest = Boolean.valueOf(b.getString("enableAutoTest"));
			}
			if (b.containsKey("enableProfile"))
			{
				bEnableProfile = Boolean.valueOf(b.getString("enableProfile"));
			}
			if (b.containsKey("autoTestParams"))
			{
				sAutoTestParams = b.getString("autoTestParams");
			}
		}
		
		// A window feature must be requested before content is set, so this comes ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGBX_8888);

		// The setting defaults to true, so the window goes fullscreen unless the player settings
		// explicitly say false.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		
		// Index 0 of the returned pair is the pid; it is -1 when no running process matches.
		mUnityPlayerPID = getPidByPackageName(this.getPackageName())[0];
		
		//bugly
		CrashReport.UserStrategy customStrategy = new CrashReport.UserStrategy(getApplicationContext());		
		try
		{
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			customStrategy.setAppVersion(new StringBuilder(String.valueOf(pInfo.versionName)).append(".").append(pInfo.versionCode).toString());
		} 
		catch (PackageManager.NameNotFoundException e)
		{
		}
		
		//initialize buglySDK, you can turn on debug log by setting param [debug] true
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, customStrategy);
		
		// externalPath is only filled here, when storage permission is reported as not granted.
		// Otherwise it keeps its empty value.
		if(!IsDownloadPermiss())
		{
			if(Environment.getExternalStorageDirectory() != null)
			{
				externalPath = Environment.getExternalStorageDirectory().getPath();
			}
		}
		
		clipboard1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard2 = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// input events are swallowed until the C# side enables them.
	public void CSharpEnableInput()
	{
		bEnableInput = true;
	}
	
	/**
	 * Returning true marks the event consumed, so nothing reaches the views while input is
	 * disabled. ACTION_MULTIPLE events go straight to Unity. Others pass through normal dispatch,
	 * which ends in onKeyDown or onKeyUp below.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(!bEnableInput)
			return true;
		
		return event.getAction() == KeyEvent.ACTION_MULTIPLE ? mUnityPlayer.injectEvent(event)
            : super.dispatchKeyEvent(event);
	}

	/**
	 * Same gate as dispatchKeyEvent: while input is disabled the event is consumed and dropped.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		return bEnableInput ? super.dispatchTouchEvent(event) : true;
	}

	@Override
	public boolean dispatchGenericMotionEvent(MotionEvent event)
	{
		return bEnableInput ? super.dispatchGenericMotionEvent(event) : true;
	}

	@Override
	public boolean dispatchKeyShortcutEvent(KeyEvent event)
	{
		return bEnableInput ? super.dispatchKeyShortcutEvent(event) : true;
	}

	/**
	 * Accessibility event population is suppressed by the same gate.
	 */
	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event)
	{
		return bEnableInput ? super.dispatchPopulateAccessibilityEvent(event) : true;
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent event)
	{
		return bEnableInput ? super.dispatchTrackballEvent(event) : true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(!bEnableInput)
			return true;
		
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * Volume keys are taken over only when the multi-talk SDK type is WX and it reports ready. In
	 * that case a broadcast is sent and the key is consumed. Otherwise break falls through to
	 * injecting the key into Unity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(!bEnableInput)
			return true;
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
				//voice
				if(MultiTalkAPI.getMultiTalkType() == MultiTalkSdkType.WX)
				{
					if(MultiTalkAPI.getInstance().isMultiTalkReady())
					{
						Intent mIntent = new Intent("MultiTalkAPI_KEYCODE_VOLUME_UP");
						sendBroadcast(mIntent);
						return true;
					}
				}
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN: 
				//voice
				if(MultiTalkAPI.getMultiTalkType() == MultiTalkSdkType.WX)
				{
					if(MultiTalkAPI.getInstance().isMultiTalkReady())
					{
						Intent mIntent = new Intent("MultiTalkAPI_KEYCODE_VOLUME_DOWN");
						sendBroadcast(mIntent);
						return true;
					}
				}
				break;
		}
		return mUnityPlayer.injectEvent(event);
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		return bEnableInput ? mUnityPlayer.injectEvent(event) : true;
	}

	public boolean onGenericMotionEvent(MotionEvent event)
	{
		return bEnableInput ? mUnityPlayer.injectEvent(event) : true;
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onStop()
	{
		super.onStop();
	}
	
	protected void onDestroy()
	{
		super.onDestroy();
	}
	protected void onPause()
	{
		super.onPause();
	}
	/**
	 * Each resume grants a fresh budget of 5 requests. It prompts unless the user was already sent
	 * down the dialog or settings path, and it always reports the current storage permission to
	 * Unity.
	 */
	protected void onResume()
	{
		super.onResume();
		
		AskCount = 5;
		
		if(!NotAskAgain)
			CheckPermission(true);
		
		CheckDownloadNeedPermission();
	}
	
	/**
	 * Sends "true" or "false" to the Unity GameObject "VersionManager", method "OnRightChange". On
	 * devices below Android M the denied list is always empty, so this sends "true".
	 */
	void CheckDownloadNeedPermission()
	{
		String[] PermissionArr=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		List<String> denpermission = findDeniedPermissions(PermissionArr);
		if(denpermission.size() > 0)
		{
			UnityPlayer.UnitySendMessage("VersionManager", "OnRightChange", "false");
		}
		else
			UnityPlayer.UnitySendMessage("VersionManager", "OnRightChange", "true");
	}
	
	/**
	 * True when no permission is denied, which is always the case below Android M.
	 */
	public static boolean IsDownloadPermiss()
	{
		String[] PermissionArr=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
		List<String> denpermission = findDeniedPermissions(PermissionArr);
		return denpermission.size() <= 0;
	}
	
	public static void AskLocationPermission()
	{
		String[] PermissionArr=new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
		List<String> denpermission = findDeniedPermissions(PermissionArr);
		// Uses request code 2. onRequestPermissionsResult only acts on code 1, so this result is
		// not handled there.
		if(denpermission.size() > 0)
			ActivityCompat.requestPermissions(Instance,PermissionArr,2);
	}
	
	/**
	 * With bCheckShowAsking true, it may show the explanation dialog first. With false, as called
	 * from AskPermission, it goes straight to the system request.
	 */
	void CheckPermission(boolean bCheckShowAsking)
	{
		List<String> allpermission = new ArrayList<String>();
		PackageManager packManager = getPackageManager();
		try
		{
			packManager.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissons = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
			// The name filter drops entries containing C2D_MESSAGE, READ_EXTERNAL_STORAGE,
			// LOCATION or BILLING. WRITE_EXTERNAL_STORAGE passes it. If an exception is caught,
			// the list stays empty and nothing below is requested.
			for(int i=0; i< permissons.length; i++)
			{
				if(!permissons[i].contains("C2D_MESSAGE") && !permissons[i].contains("READ_EXTERNAL_STORAGE") && !permissons[i].contains("LOCATION") && !permissons[i].contains("BILLING"))
					allpermission.add(permissons[i]);
			}
		}
		catch (Exception e)
		{
			
		}
	
		String[] PermissionArr=new String[allpermission.size()];
		allpermission.toArray(PermissionArr);
		List<String> denpermission = findDeniedPermissions(PermissionArr);
		if(denpermission.size() > 0)
		{
		    SharedPreferences mPreferences = getSharedPreferences("configuration", MODE_PRIVATE);
            // "firstTime" stays true in the "configuration" preferences until the first system
            // request has been made.
            boolean firstTime = mPreferences.getBoolean("firstTime", true);
            
			// First time through, the dialog is shown and NotAskAgain is set at once, so onResume
			// will not stack prompts. Pressing OK calls CheckPermission(false), which clears
			// firstTime and asks the system.
			if(bCheckShowAsking && (shouldShowRequestPermissionRationale(denpermission.get(0)) || firstTime))
			{
				showMessageOK("\u30b2\u30fc\u30e0\u3092\u30d7\u30ec\u30a4\u3059\u308b\u305f\u3081\u306b\u5916\u90e8\u30b9\u30c8\u30ec\u30fc\u30b8\u3078\u306e\u30a2\u30af\u30bb\u30b9\u3092\u8a31\u53ef\u3057\u3066\u304f\u3060\u3055\u3044\u3002\u30b2\u30fc\u30e0\u306e\u753b\u50cf\u3084BGM\u3001\u30c7\u30fc\u30bf\u3092\u4fdd\u5b58\u3059\u308b\u305f\u3081\u306b\u306e\u307f\u4f7f\u7528\u3044\u305f\u3057\u307e\u3059\u3002\u6a29\u9650\u3092\u8a31\u53ef\u3057\u306a\u3044\u5834\u5408\u306f\u30b2\u30fc\u30e0\u9032\u884c\u306b\u554f\u984c\u304c\u751f\u3058\u308b\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						Instance.AskPermission();
					}
				});
				NotAskAgain = true;
			}
			else
			{
			    // We don't have permission so prompt the user
			    if (firstTime) {
			        SharedPreferences.Editor editor = mPreferences.edit();
			        editor.putBoolean("firstTime", false);
			        // commit writes synchronously, so the flag is saved before the system dialog
			        // appears.
			        editor.commit();
			    }
		        
				String[] mStringArray = new String[denpermission.size()];
				denpermission.toArray(mStringArray);
				
				// Request code 1 is the one onRequestPermissionsResult reacts to. Each system
				// request uses up one of AskCount's tries.
				ActivityCompat.requestPermissions(this,mStringArray,1);
				AskCount--;
			}
		}
	}
	
	public void AskPermission()
	{
		CheckPermission(false);
	}
	public void Jump2Setting4Permission()
	{
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MAIN");
		intent.setClassName("com.android.settings", "com.android.settings.ManageApplications");
		startActivity(intent);
	}
	
	/**
	 * Cancels any earlier dialog so only one is showing. The dialog can't be dismissed by back or
	 * an outside tap, so OK is the only way out.
	 */
	private void showMessageOK(String message, DialogInterface.OnClickListener okListener)
	{
		if(msg != null)
		{
			msg.cancel();
		}
		msg = new AlertDialog.Builder(this).setMessage(message).setPositiveButton("OK", okListener).create();
		msg.setCanceledOnTouchOutside(false);
		msg.setCancelable(false);
		msg.show();
	}
	
	/**
	 * Example run: a resume sets AskCount to 5 and the first-time dialog sets NotAskAgain. OK then
	 * requests and AskCount becomes 4. If that is denied, NotAskAgain is already true, so with no
	 * rationale left (the user chose not to be asked again) the settings dialog appears. A grant
	 * clears NotAskAgain.
	 */
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults)
	{
		if(requestCode == 1)
		{
			boolean denpermission = false;
			for(int i=0; i< grantResults.length; i++)
			{
				// A denied C2D_MESSAGE entry does not count as a denial.
				if(grantResults[i] == PackageManager.PERMISSION_DENIED && !permissions[i].contains("C2D_MESSAGE"))
				{
					denpermission = true;
				}    
			}
			
			if(denpermission)
			{
				if(!NotAskAgain) //not to setting,user will be asked
				{
					if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
						NotAskAgain = true;
					else
					{
						// Once the tries are used up, NotAskAgain is set, but
						// CheckPermission(true) is still called one more time.
						if(AskCount <= 0)
							NotAskAgain = true;
						CheckPermission(true); 
					}
				}
				else
				{
					//setting
					if(!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
						showMessageOK("\u8a2d\u5b9a\u753b\u9762\u306b\u79fb\u52d5\u3057\u307e\u3059\u3002\u6a29\u9650\u3092\u8a31\u53ef\u3057\u305f\u5f8c\u3001\u30b2\u30fc\u30e0\u3092\u518d\u8d77\u52d5\u3057\u3066\u304f\u3060\u3055\u3044\u3002", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									Instance.Jump2Setting4Permission();
								}
							});
				}
			}
			else
				NotAskAgain = false;
		}
	}
	
	/**
	 * Below Android M no permission is checked, so the result is empty. The target SDK picks the
	 * check: for target M or above, Context.checkSelfPermission is used; otherwise
	 * PermissionChecker, which also accounts for app-ops on legacy-target apps. If the package
	 * lookup fails, pVersion stays 0 and the PermissionChecker path is used.
	 */
	public static List<String> findDeniedPermissions(String... permission)
	{
		int pVersion = 0;
		try
		{
			PackageInfo info = Instance.getPackageManager().getPackageInfo(Instance.getPackageName(), 0);
			pVersion =  info.applicationInfo.targetSdkVersion;
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		// The HashSet drops duplicate names, so the returned list has no repeats and its order
		// need not match the input.
		HashSet<String> hs = new HashSet<String>();
		List<String> denyPermissions = new ArrayList<String>();
		
		for(String value : permission)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				boolean result = false;
				if(pVersion >= Build.VERSION_CODES.M)
				{
					result = Instance.checkSelfPermission(value) == PackageManager.PERMISSION_GRANTED;  
				}
				else
				{
					result = PermissionChecker.checkSelfPermission(Instance, value) == PackageManager.PERMISSION_GRANTED;
				}
				if(!result)
				{
					hs.add(value);
				}
					
			}
		}
		
		for(String pp:hs)
			denyPermissions.add(pp);
		return denyPermissions;
	}
	
	public void copyTextToClipboard(final String s){
		 // ClipData needs API 11 (HONEYCOMB). Older devices use the legacy text clipboard.
		 if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
             ClipData clip = ClipData.newPlainText("label", s);
             clipboard1.setPrimaryClip(clip);
         }else{
             clipboard2.setText(s);
         }
	}
	public String GetUriPath()
	{
		Intent i = getIntent();
		Uri uri = i.getData();
		return uri != null ? uri.getQuery() : "";
	}
	/**
	 * GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their data. A
	 * null or empty name gives false without a lookup.
	 */
	public static boolean checkAPP(Context mcontext, String packageName)
    {
        if(packageName == null || "".equals(packageName))
            return false;
        try
        {
            mcontext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }
	/**
	 * Same check as checkAPP, but through Instance's application context.
	 */
	public static boolean checkAPP2(String packageName)
	{
        if(packageName == null || "".equals(packageName))
            return false;
        try
        {
            Instance.getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            return false;
        }
	}
	/**
	 * Does nothing when NPAccount has no instance.
	 */
	public static void showWeb(String title, String value, String info)
	{
		if(NPAccount.getInstance()!=null)
			NPAccount.getInstance().showWeb(Instance,title,value,info);
	}
	
	/**
	 * Returns true after copying the first zip entry whose name contains "res.zip". Because this
	 * is a substring match, "data/res.zip" matches too. The copy is always written as
	 * TargetPath/res.zip. It returns false if no entry matches or an IOException is thrown.
	 */
	public boolean DumpReszip(String ObbPath, String TargetPath)
	{
		try
		{
			//obb
			String reszip="res.zip";
			ZipResourceFile expansionFile = new ZipResourceFile(ObbPath);
			ZipResourceFile.ZipEntryRO[] entries = expansionFile.getAllEntries();
			for (ZipResourceFile.ZipEntryRO entryResid : entries)
			{
				String entryName = entryResid.mFileName.toString();
				if(!entryName.contains(reszip))
					continue;
				Log.d(TAG, "entry name is: " + entryResid.mFileName.toString());
				
				//read bytes from the entry
				InputStream is = expansionFile.getInputStream(entryName);
				
				String outfilePath = FilenameUtils.concat(TargetPath,reszip);
				Log.d(TAG, "outfile path is: " + outfilePath);
				File outFile = new File(outfilePath);
                
                Log.d(TAG, "copyInputStreamToFile: " + outfilePath);
                FileUtils.copyInputStreamToFile(is, outFile);
				
				return true;
			}
			Log.e(TAG, "Error: res.zip not found in obb.");
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls, such as in GetUriPath, see the
		// newest launch data.
		setIntent(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		IMSDKExtendToy.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Only packs the arguments and posts them to MSDKHandler, so this returns before any payment
	 * call has run.
	 */
	public void OpenPayView(int type, int envType, String zoneId, String extArg0, String extArg1, String extArg2)
	{
		Message msg = new Message();
		msg.what = PAY_SDK;
		Bundle bundle = new Bundle();
		
		bundle.putInt("type", type);
		bundle.putInt("envType", envType);
		bundle.putString("zoneId", zoneId);
		bundle.putString("arg0", extArg0);
		bundle.putString("arg1", extArg1);
		bundle.putString("arg2", extArg2);
		msg.setData(bundle);
		MSDKHandler.sendMessage(msg);
	}

	/**
	 * Argument order here is zoneId then envType, the reverse of OpenPayView's order.
	 */
	public void GetMpInfo(String zoneId, int envType)
	{
		Message msg = new Message();
		msg.what = GET_LUMCHMPDATA;

		Bundle bundle = new Bundle();
		bundle.putString("zoneId", zoneId);
		bundle.putInt("envType", envType);
		msg.setData(bundle);
		MSDKHandler.sendMessage(msg);
	}

	public boolean isFileExist(String fileName)
	{
		File file = new File(fileName);
		// A directory at the path gives false.
		return file.exists() && file.isFile();
	}

	/**
	 * Returns -1 for an empty path or a path that is not a file, -3 when no activity takes the
	 * install intent, and 0 once the installer is launched.
	 */
	public int installAPK(String apkPath) 
	{
		if (apkPath == null || apkPath.length() == 0) {
			return -1;
		}

		if (!isFileExist(apkPath)) {
			return -1;
		}

		final File apkFile = new File(apkPath);

		// For paths outside external storage, it walks upward from the apk, making each entry
		// world-readable and each directory world-executable. For example, files/dl/a.apk opens
		// a.apk and dl, then stops at files. If files is never reached, the walk ends when
		// getParent returns null at the root.
		if(!apkPath.startsWith(Environment.getExternalStorageDirectory().getPath()))
		{
			String rootPath = getFilesDir().getPath();
			String apkFilePath = apkFile.getAbsolutePath();
			// open up each directory from the apk up to the files dir so the installer can read it
			while (apkFilePath != null
					&& !rootPath.equals(apkFilePath))
			{
				File entry = new File(apkFilePath);
				entry.setReadable(true, false);
				if (entry.isDirectory()) {
					entry.setExecutable(true, false);
				}
				apkFilePath = entry.getParent();
			}
		}
		
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile),
				"application/vnd.android.package-archive");

		try {
			startActivity(i);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			return -3;
		}
		return 0;
	}
	
	/**
	 * Produces {"VersionName":...,"VersionCode":...}, or "{}" if the package lookup fails. A null
	 * versionName removes that key, because JSONObject.put with null removes the key.
	 */
	public String GetLocalUtilInfo()
	{
		JSONObject json = new JSONObject();
		
		try
		{
			PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			try
			{
				json.put("VersionName", pInfo.versionName);
				json.put("VersionCode", pInfo.versionCode);
			} 
			catch (JSONException e)
			{

				e.printStackTrace();
			}
		} 
		catch (PackageManager.NameNotFoundException e)
		{
			
		}

		return json.toString();
	}
	
	/**
	 * The result is free bytes, found as block size times available blocks. For example, 4096 ×
	 * 1,000,000 gives 4,096,000,000. The long variables keep the product from overflowing an int,
	 * and API 18 and above use the long getters.
	 */
	public long GetFreeSDCardSize()
	{
		int sysVersion = Build.VERSION.SDK_INT;
		File path = Environment.getExternalStorageDirectory(); // sdcard path
		StatFs stat = new StatFs(path.getPath());
		long blockSize;
		long availableBlocks;
		if (sysVersion < Build.VERSION_CODES.JELLY_BEAN_MR2)
		{
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
		}
		else
		{
			blockSize = stat.getBlockSizeLong();
			availableBlocks = stat.getAvailableBlocksLong();
		}
		return blockSize * availableBlocks;
	}
	
	public long GetFreeMemory()
	{
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		// availMem is in bytes and is system-wide, not just for this app.
		return mi.availMem;
	}
	
	public void DownloadInSys(String downloadUrl)
	{
		DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(downloadUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		request.setTitle("\u5168\u951f\u65a4\u62f7\u7a81\u951f\u65a4\u62f7");
		request.setDescription("\u951f\u82a5\u672c\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u53eb\uff4f\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u7686\u7334\u62f7");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// The file is saved in the app's external files directory root, since the type argument is
		// null. enqueue returns at once, and the system notification stays visible after the
		// download completes.
		request.setDestinationInExternalFilesDir(this, null, "WeFire_Special.apk");
		downloadManager.enqueue(request);
	}
	
	/**
	 * Returns the Unity process's total PSS in kilobytes, or 0 when the pid is unknown or no info
	 * comes back.
	 */
	public int getProcessMemInfo()
	{
		int totalPss = 0;
		if(mUnityPlayerPID >= 0)
		{
			int[] pids = new int[1];
			pids[0] = mUnityPlayerPID;
			ActivityManager  mAm = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);           
			Debug.MemoryInfo[] memoryInfoArray = mAm.getProcessMemoryInfo(pids);            
			if(memoryInfoArray.length > 0)
			{
				Debug.MemoryInfo pidMemoryInfo = memoryInfoArray[0]; 
				totalPss = pidMemoryInfo.getTotalPss();
			}
			
		}
		
		return totalPss;
	}
	
	
	/**
	 * Returns {pid, uid}, both -1 when no process name matches or any exception is caught, such as
	 * a null process list.
	 */
	private int[] getPidByPackageName(String packageName)
	{
		int[] result = new int[2];
		result[0] = -1;
		result[1] = -1;
		try
		{
			String processName = getProcessNameByPackageName(packageName);
			ActivityManager  mAm = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = mAm.getRunningAppProcesses();
			for(ActivityManager.RunningAppProcessInfo info : runningAppProcessInfos)
			{
				if(info.processName.equals(processName))
				{
					result[0] = info.pid;
					result[1] = info.uid;
					break;
				}
			}
		} 
		catch (Exception e)
		{

		}
		return result;
	}
	
	/**
	 * Returns null when the application lookup fails. The caller's equals check then matches
	 * nothing.
	 */
	private String getProcessNameByPackageName(String packageName)
	{

		String processName = null;
		PackageManager pManager = this.getPackageManager();
		try
		{
			processName = pManager.getApplicationInfo(packageName, 0).processName;
		} 
		catch (Exception e)
		{
		}
		return processName;
	}
	
	/**
	 * Every multi-talk wrapper below goes through this. It initializes only when MultiTalkAPI asks
	 * for it and returns null if that fails, so each caller has to handle null.
	 */
	private IMultiTalkWrapper getMultiTalkInstance()
	{
		if (MultiTalkAPI.needInit()) 
		{
			boolean isInitSuccess = MultiTalkAPI.init(getApplicationContext());
			if (!isInitSuccess)
			{
				return null;
			}
		}
		return MultiTalkAPI.getInstance();
	}
	
	/**
	 * The int is used as an enum ordinal; values at or above the number of constants are ignored.
	 */
	public void SetMultiTalkType(int multiTalkType)
	{
		MultiTalkSdkType[] values = MultiTalkSdkType.values();
		if(multiTalkType < values.length)
		{
			MultiTalkAPI.SetMultiTalkType(values[multiTalkType]);
		}
	}
	/**
	 * Both the early exit and a missing instance return the ordinal of MultiTalkInitErrTypeFail.
	 * Otherwise initEngine's result is passed through.
	 */
	public int InitMultiTalk(String clientID)
	{
		int result = MultiTalkInitErrType.MultiTalkInitErrTypeFail.ordinal();
		if (null == clientID || clientID.equals(""))
		{
			return result;
		}
		IMultiTalkWrapper instance = getMultiTalkInstance();
		result = instance == null ? MultiTalkInitErrType.MultiTalkInitErrTypeFail.ordinal() : instance.initEngine(clientID);
		return result;
	}
	/**
	 * Same contract as InitMultiTalk, but passes reqCode to reqAuth.
	 */
	public int AuthMultiTalk(String reqCode)
	{
  		int result = MultiTalkInitErrType.MultiTalkInitErrTypeFail.ordinal();
  		if(null == reqCode || reqCode.equals(""))
  		{
  			return result;
  		}
  		IMultiTalkWrapper instance = getMultiTalkInstance();
		result = instance == null ? MultiTalkInitErrType.MultiTalkInitErrTypeFail.ordinal() : instance.reqAuth(reqCode);
		return result;
	}
	public boolean UnInitMultiTalk()
	{
		return MultiTalkAPI.unInit(getApplicationContext());
	}
	/**
	 * Returns false for an empty room id or when no instance is available.
	 */
	public boolean EnterMultiTalk(String roomID)
	{
 		boolean result = false;
 		if(null == roomID || roomID.equals(""))
 		{
 			return result;
 		}
 		IMultiTalkWrapper instance = getMultiTalkInstance();
		if(instance != null)
		{
			result = instance.enterMultiTalk(roomID);
		}
		return result;
	}
	/**
	 * Returns false when no instance is available; otherwise it returns exitMultiTalk's result.
	 */
	public boolean ExitMultiTalk()
	{
		boolean result = false;
    	IMultiTalkWrapper instance = getMultiTalkInstance();
		result = instance == null ? false : instance.exitMultiTalk();
		return result;
	}
	/**
	 * These setters quietly do nothing when the multi-talk instance can't be obtained.
	 */
	public void SetMultiTalkMute(boolean isMuteOn)
	{
		IMultiTalkWrapper instance = getMultiTalkInstance();
		if(instance == null)
		{
			return;
		}
		instance.setMultiTalkMute(isMuteOn);
	}
	public void SetMultiTalkSpeaker(boolean isSpeakerOn)
	{
		IMultiTalkWrapper instance = getMultiTalkInstance();
		if(instance == null)
		{
			return;
		}
		instance.setMultiTalkSpeaker(isSpeakerOn);
	}
	public void SetClientMute(String clientID, boolean isSpeakerOn)
	{
		IMultiTalkWrapper instance = getMultiTalkInstance();
		if(instance == null)
		{
			return;
		}
		instance.setClientMute(clientID, isSpeakerOn);
	}
	
	//Simu
	public boolean IsSimulatorRuntime() 
	{
		return false;
	}
	
	/**
	 * Posting means the change happens later on UtilHandler's thread. A GetBrightness call right
	 * after may still return the old value.
	 */
	public void SetBrightness(float val)
	{
		Message msg = new Message();
		msg.what = UTIL_SET_BRIGHTNESS;
		Bundle bundle = new Bundle();
		bundle.putFloat("val", val);
		
		msg.setData(bundle);
		UtilHandler.sendMessage(msg);
	}
	public float GetBrightness()
	{
		Window window = getWindow();
  		WindowManager.LayoutParams layoutpars = window.getAttributes();
  		// Returns -1 while no override is set, which means the user's system brightness applies.
  		return layoutpars.screenBrightness;
	}

    //test
    public boolean GetEnableAutoTest()
    {
        return bEnableAutoTest;
    }
    public boolean GetEnableProfile()
    {
        return bEnableProfile;
    }
    public String GetAutoTestParams()
    {
        return sAutoTestParams;
    }

	//push
	public void XGClearLocalNotifications()
	{
        // Cancels alarms for request codes 0 to 49 only. AlarmManager matches these by the
        // intent's target and the request code, ignoring extras, so title and content need not
        // match.
        Intent myIntent = new Intent(MainActivity.this, PushReceiver.class);
	    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
		for(int i = 0;i < 50;++i){
			PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, i, myIntent,
				    PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);
		}
		mLocalNotifySeq = 0;
	}
	/**
	 * Expects JSON with "title", "content" and "date" in yyyy-MM-dd HH:mm:ss form, read in the
	 * device's default time zone. A missing key or an unparsable date returns silently without
	 * scheduling anything.
	 */
	public void XGLocalNotification(String parStr)
	{
		String title;
		String content;
		Date whenPush;
		try
		{
			JSONObject  json = new JSONObject(parStr);
			title = json.getString("title");
			content = json.getString("content");
			String dateStr = json.getString("date");
	        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        try
	        {
	        	whenPush = formater.parse(dateStr);
	        } 
	        catch (ParseException e)
	        {
	                return;
	        }
		}
		catch(JSONException e)
		{
			return;
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(whenPush);
		long long_time = cal.getTimeInMillis();
		Intent myIntent = new Intent(MainActivity.this, PushReceiver.class);
		
		myIntent.putExtra("title", title);
		myIntent.putExtra("content", content);
		// A new request code for each call keeps alarms separate. Reusing a code would, with
		// FLAG_UPDATE_CURRENT, overwrite the earlier alarm's extras.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, mLocalNotifySeq++, myIntent,
		    PendingIntent.FLAG_UPDATE_CURRENT);
		
	    AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
	    if(alarmManager != null)
	    {
	    	// RTC_WAKEUP fires at that wall-clock time and wakes the device if it is asleep.
	    	alarmManager.set(AlarmManager.RTC_WAKEUP, long_time, pendingIntent);
	    }
	}
	
}
