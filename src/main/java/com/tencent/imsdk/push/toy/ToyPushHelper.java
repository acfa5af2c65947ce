/*
 * Wraps the Toy account SDK's GCM setup behind the IMPushBase interface and reports outcomes to
 * one static IMPushListener through OnRegister. getInstance hands out a lazily created shared
 * instance. initialize records the Activity, sets up statistics, reads the sender ID from
 * application meta-data and then starts GCM, which needs a successful login first. Every other
 * push operation is unsupported and, when a listener is set, answers with a retCode 3 NO_SUPPORT
 * result. The listener must be set before initialize for the registration result to be delivered.
 */
package com.tencent.imsdk.push.toy;

import android.app.Activity;
import android.content.Context;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.push.api.IMOperateCallback;
import com.tencent.imsdk.push.api.IMPushListener;
import com.tencent.imsdk.push.base.IMPushBase;
import com.tencent.imsdk.sns.api.IMLogin;
import com.tencent.imsdk.sns.base.IMLoginResult;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.tencent.imsdk.tool.etc.MetaDataUtil;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPGCMListener;
import kr.co.callalin.toy.api.result.NXToyResult;

/**
 * Wrapper Class
 * 
 */
public class ToyPushHelper extends IMPushBase {

	/**
	 * volatile so that the double-checked creation in getInstance publishes a fully built object
	 * to other threads.
	 */
	public static volatile ToyPushHelper helper = null;
	/**
	 * Static, so one listener is shared by all instances; while it is null, no result is built or
	 * delivered.
	 */
	protected static IMPushListener listener = null;

	/**
	 * Last result built for the listener, overwritten by each call that reports one.
	 */
	private IMResult mResult;
	private Activity mContext;

	private static final String META_Sender_Id = "com.tencent.imsdk.toy.senderid";
	private String SENDER_ID = "";


	private static Object lockObject = new Object();

	public ToyPushHelper() {
	}
	public void initialize(Context context) {
		if (null != context) {
			mContext = (Activity) context;
			IMRetCode.setStatID("push_");
			IMRetCode.setStatVersion("1.11.2");
			IMRetCode.initStat(mContext);
			// Meta-data is read before GCM starts because initToyPush passes SENDER_ID to gcmInit.
			this.initMetaData(mContext);
			this.initToyPush();
		}else{
			IMLogger.e("Fail,ToyPushHelper Context is null");
		}
	}
	private void initToyPush(){
		IMLoginResult loginResult = IMLogin.getLoginResult();
		// retCode 1 marks a successful login; otherwise setup stops after an error log and the
		// listener is not called.
		if (loginResult.retCode != 1) {
			IMLogger.e("ToyPush init fail,must login first");
		}else{

			NPAccount.getInstance().gcmInit(mContext, new NPGCMListener() {

				@Override
				public void onResult(int result) {
					// A Toy result of 0 becomes an IMResult with retCode 1. Any other value
					// becomes retCode 3 with RETURN_THIRD, keeping the Toy code as the third-party
					// code; for example, result 5 gives the message "gcmInit fail,toy-retcode
					// is:5".
					if(result == 0)
					{
						IMLogger.d("ToyPush init success");
						if (listener != null) {
							mResult = new IMResult(1);
							IMRetCode.rebuildForSuccess(mResult, true, "initToyPush", "gcmInit success");
							listener.OnRegister(mResult);
						}
					}
					else
					{
						IMLogger.e("ToyPush init fail,toy-retcode is:" + result);
						if (listener != null) {
							mResult = new IMResult(3, "gcmInit fail,toy-retcode is:" + result);
							IMRetCode.rebuild(mResult, IMRetCode.RETURN_THIRD, result, "", null,true,"initToyPush","gcmInit error");
							listener.OnRegister(mResult);
						}
					}

				}
			}, false, SENDER_ID);
		}
	}

	private void initMetaData(Context context){
		if (context != null){
			// String.valueOf turns whatever the meta-data lookup returns into the text passed as
			// the sender ID.
			SENDER_ID = String.valueOf(MetaDataUtil.readMetaDataFromApplication(context, META_Sender_Id));
			IMLogger.d("SENDER_ID:" + SENDER_ID);
		}
	}

	public static ToyPushHelper getInstance() {

		// The first check skips locking once the instance exists; the second, under lockObject,
		// stops two threads that both saw null from creating two instances.
		if (helper == null) {
			synchronized (lockObject) {
				if (helper == null) {
					helper = new ToyPushHelper();
				}
			}
		}
		return helper;
	}

	/**
	 * Replaces the shared listener; passing null turns off all result delivery.
	 */
	public void setPushListener(IMPushListener pushListener) {
		try {
			listener = pushListener;

		} catch (Exception e) {
			IMLogger.e(e.getMessage());
			e.printStackTrace();
		}
	}

	public IMPushListener getPushListener() {
		return listener;
	}

	/**
	 * Every registerPush overload ignores its arguments and, if a listener is set, reports a
	 * not-supported result through OnRegister instead of using the callback.
	 */
	@Override
	public void registerPush(Context context) {
		IMLogger.w("ToySDK not support registerPush");
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","registerPush not support");
			listener.OnRegister(mResult);
		}
	}
	
	@Override
	public void registerPush(Context context, IMOperateCallback pushCallback) 
	{
		IMLogger.w("ToySDK not support registerPush");		
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","registerPush not support");
			listener.OnRegister(mResult);
		}
		
	}

	@Override
	public void registerPush(Context context, String openID) {
		IMLogger.w("ToySDK not support registerPush");
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","registerPush not support");
			listener.OnRegister(mResult);
		}
	}
	
	@Override
	public void registerPush(Context context, String openID, IMOperateCallback pushCallback)
	{
		IMLogger.w("ToySDK not support registerPush");
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","registerPush not support");
			listener.OnRegister(mResult);
		}
	}
	

	@Override
	public void registerPush(Context context, String openID,
			String accessToken, int pf, String pfKey,
			IMOperateCallback pushCallback) {
		IMLogger.w("ToySDK not support registerPush");
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","registerPush not support");
			listener.OnRegister(mResult);
		}
	}

	/**
	 * Unregister, tag and activity-stop calls also report through OnRegister, with the same
	 * retCode 3 and NO_SUPPORT code as registerPush.
	 */
	@Override
	public void unregisterPush(Context context) {
		IMLogger.w("ToySDK not support unregisterPush");
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","unregisterPush not support");
			listener.OnRegister(mResult);
		}
	}

	@Override
	public void setTag(Context context, String tag) {
		IMLogger.w("ToySDK not support setTag");
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","setTag not support");
			listener.OnRegister(mResult);
		}
	}

	@Override
	public void deleteTag(Context context, String tag) {
		IMLogger.w("ToySDK not support deleteTag");
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","deleteTag not support");
			listener.OnRegister(mResult);
		}
	}
	
	@Override
	public void onActivityStoped(Activity activity)
	{
		IMLogger.w("ToySDK not support onActivityStoped");
		if (listener != null) {
			mResult = new IMResult(3, "ToySDK not support registerPush");
			IMRetCode.rebuild(mResult, IMRetCode.NO_SUPPORT, IMRetCode.DEF_ERROR, "", null,true,"registerPush","onActivityStoped not support");
			listener.OnRegister(mResult);
		}
	}

	/**
	 * Maps a Toy SDK result to an IMResult: errorCode 0 gives retCode 1, and any other code gives
	 * retCode 3 with RETURN_THIRD. A null input returns a default IMResult, and an exception is
	 * logged and leaves the result partly filled.
	 */
	private IMResult parseNXToyResult(NXToyResult toyResult) {
		IMResult resultObj = new IMResult();
		if (toyResult != null) {
			try {
				if (toyResult.errorCode == 0) {
					resultObj.retCode = 1;
					resultObj.retMsg = "toy errorText:" + toyResult.errorText
							+ " errorDetail:" + toyResult.errorDetail;
					IMRetCode.rebuildForSuccess(resultObj, true,"parseNXToyResult","parseNXToyResult callback success");
				} else {
					resultObj.retCode = 3;
					resultObj.retMsg = "toy errorCode:" + toyResult.errorCode
							+ " errorText:" + toyResult.errorText
							+ " errorDetail:" + toyResult.errorDetail;
					IMRetCode.rebuild(resultObj,IMRetCode.RETURN_THIRD,toyResult.errorCode,toyResult.errorText, null,true,"parseNXToyResult","parseNXToyResult callback error");
				}
			} catch (Exception e) {
				IMLogger.e(e.getMessage());
			}
		}
		return resultObj;
	}

}
