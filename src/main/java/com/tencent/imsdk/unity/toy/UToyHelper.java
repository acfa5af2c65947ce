/*
 * Bridges Unity script calls to the inherited toy extension actions and sends their results back
 * to Unity as messages. Each unity* entry point logs its arguments, installs a fresh listener that
 * remembers the caller's callback tag and Unity method name, and then starts the action.
 * Exceptions are logged and swallowed, so Unity gets no error reply when an action fails to start.
 * When the extension later fires a listener method, parseCallback serialises the result and sends
 * "tag|json" to the Unity game object named in unityGameObject. unityShowWeb starts its action
 * without installing a listener.
 */
package com.tencent.imsdk.unity.toy;

import android.content.Context;

import com.tencent.imsdk.IMErrorDef;
import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.extend.toy.api.IMSDKExtendToy;
import com.tencent.imsdk.extend.toy.api.IMToyListener;
import com.tencent.imsdk.extend.toy.base.IMRetCode;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyBannerResult;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyFriend;
import com.tencent.imsdk.extend.toy.entity.IMExtendToyNoticeCloseResult;
import com.tencent.imsdk.tool.etc.IMLogger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;

public class UToyHelper extends IMSDKExtendToy
{

	/**
	 * Set by initialize from Unity's current activity and null until then; initialize's return
	 * value reports whether it ended up non-null.
	 */
	protected static Context mCurrentContext = null;
	/**
	 * Every UnitySendMessage call here targets this game object; only the Unity function name
	 * changes from request to request.
	 */
	private volatile static String unityGameObject = "Tencent.iMSDK.IMUToy";

	/**
	 * Returns true whenever Unity has a current activity, even if the inherited initialize threw.
	 * For example, an exception raised while a live activity exists is only logged, and the result
	 * is still true.
	 */
	public static boolean initialize()
	{
		mCurrentContext = UnityPlayer.currentActivity;

		// 初始化SDK
		try
		{
			initialize(UnityPlayer.currentActivity);
		} catch (Exception e)
		{
			IMLogger.e("initialize caught exception : " + e.getMessage());
		}

		return null != mCurrentContext;

	}

	/**
	 * 显示备份弹框
	 */

	public static void unityShowDataBackup(int callbackTag, String title, String function)
	{
		IMLogger.d("in unityShowDataBackup with callbackTag : "+callbackTag+", title : " + title + ", function : " + function);

		try
		{
			// The listener is installed before the dialog is shown, so a callback raised during
			// showDataBackup already carries this call's tag and function.
			setToyListener(newListener(callbackTag, function));
			showDataBackup(title);
		}
		catch (Exception e)
		{
			IMLogger.e("unityShowDataBackup caught exception : " + e.getMessage());
		}
	}
	/**
	 * 显示恢复弹框
	 */
	public static void unityShowDataRestore(int callbackTag, String title, String function)
	{
		IMLogger.d("in unityShowDataRestore with callbackTag : "+callbackTag+", title : " + title + ", function : " + function);

		try
		{
			setToyListener(newListener(callbackTag, function));
			showDataRestore(title);
		}
		catch (Exception e)
		{
			IMLogger.e("unityShowDataRestore caught exception : " + e.getMessage());
		}
	}

	/**
	 * 显示平台页面
	 */
	public static void unityShowPlate(int callbackTag, int group, String jsonStr, String function)
	{
		IMLogger.d("in unityShowPlate with callbackTag : "+callbackTag+", group : " + group
				+ ", jsonStr : " + jsonStr + ", function : " + function);

		try
		{
			setToyListener(newListener(callbackTag, function));
			// jsonStr is passed to showPlate exactly as given; nothing here parses or checks it.
			showPlate(group, jsonStr);
		}
		catch (Exception e)
		{
			IMLogger.e("unityCheckBind caught exception : " + e.getMessage());
		}
	}

	/**
	 * 显示BANNER
	 */
	public static void unityShowBanner(int callbackTag, int group, String function)
	{
		IMLogger.d("in unityShowBanner with callbackTag : "+callbackTag+", group : "
				+ group + ", function : " + function);

		try
		{
			setToyListener(newListener(callbackTag, function));
			showBanner(group);
		}
		catch (Exception e)
		{
			IMLogger.e("unityShowBanner caught exception : " + e.getMessage());
		}
	}

	/**
	 * 显示结束时的banner
	 */
	public static void unityShowEndingBanner(int callbackTag, String function)
	{
		IMLogger.d("in unityShowEndingBanner with callbackTag : "+callbackTag+", function : " + function);

		try
		{
			setToyListener(newListener(callbackTag, function));
			showEndingBanner();
		}
		catch (Exception e)
		{
			IMLogger.e("unityShowEndingBanner caught exception : " + e.getMessage());
		}
	}

	/**
	 * 显示用户协议
	 * @param callbackTag 函数回调标识
	 * @param function 函数回调句柄
	 */
	public static void unityShowTermsOfAgree(int callbackTag, String function)
	{
		IMLogger.d("in unityShowTermsOfAgree with callbacktag : "+ callbackTag + ", function : " + function);

		try
		{
			setToyListener(newListener(callbackTag, function));
			showTermsOfAgreement();
		}
		catch (Exception e)
		{
			IMLogger.e("unityShowTermsOfAgree caught exception : " + e.getMessage());
		}
	}


	/**
	 * 显示公告
	 */
	public static void unityShowNotice(int callbackTag, String function)
	{
		IMLogger.d("in unityShowNotice with callbackTag ："+callbackTag + " function : " + function);

		try
		{
			setToyListener(newListener(callbackTag, function));
			showNotice();
		}
		catch (Exception e)
		{
			IMLogger.e("unityShowNotice caught exception : " + e.getMessage());
		}
	}

	public static void unityShowSettlementFund(int callbackTag, String itemName, String itemPrice, String function)
	{
		IMLogger.d("in unityShowSettlementFund with callbackTag : " + callbackTag
				+ ", itemName : " + itemName + ", itemPrice" + itemPrice + ", function : " + function);

		try
		{
			setToyListener(newListener(callbackTag, function));
			// itemPrice stays a string and is forwarded without any numeric check.
			showSettlementFund(itemName, itemPrice);
		}
		catch (Exception e)
		{
			IMLogger.e("unityShowSettlementFund caught exception : " + e.getMessage());
		}
	}

	/**
	 * 获取好友信息
	 * @param callbackTag 函数回调标识
	 * @param snsType 社交类型
	 * @param nextPage 下一页
	 * @param filterType 过滤字段
	 * @param function 函数回调句柄
	 */
	public static void unityGetFriends(int callbackTag, int snsType, int nextPage, String filterType, String function)
	{
		IMLogger.d("in unityGetFriends with callbackTag : "+ callbackTag + ", snsType : " + snsType
				+ ", nextPage : " + nextPage + ", filterType : " + filterType + ", function : " + function);

		try
		{
			setToyListener(newListener(callbackTag, function));
			// The page of friends arrives through OnGetFriendsCallback, which routes it through
			// parseCallback.
			getFriends(snsType,  nextPage, filterType);
		}
		catch (Exception e)
		{
			IMLogger.e("unityGetFriends caught exception : " + e.getMessage());
		}
	}


	/**
	 * No listener is installed and no callback tag is taken here, so Unity has nothing to match a
	 * reply to this call against.
	 */
	public static void unityShowWeb(String title, String url, String postData)
	{
		IMLogger.d("in unityShowWeb with title : "+ title
				+ ", url : " + url + ", postData : " + postData );

		try
		{
			showWeb(title, url, postData);
		}
		catch (Exception e)
		{
			IMLogger.e("in unityShowWeb catch exception : " + e.getMessage());
		}
	}

	/**
	 * Every listener method forwards to parseCallback with the captured tag and Unity function.
	 * They differ only in the callback name, which appears in log lines and never in the message
	 * sent to Unity.
	 */
	public static IMToyListener newListener(final int callbackTag, final String function)
	{
		return new IMToyListener()
		{
			@Override
			public void OnShowDataBackupCallback(IMResult ret) {
				UToyHelper.parseCallback("OnShowDataBackupCallback", ret, function,  callbackTag);
			}

			@Override
			public void OnShowDataRestoreCallback(IMResult ret) {
				UToyHelper.parseCallback("OnShowDataRestoreCallback", ret, function,  callbackTag);
			}

			@Override
			public void OnShowTermsOfAgreeCallback(IMResult ret)
			{
				UToyHelper.parseCallback("OnShowTermsOfAgreeCallback", ret, function, callbackTag);
			}

			@Override
			public void OnShowSettlementFundCallback(IMResult ret)
			{
				UToyHelper.parseCallback("OnShowSettlementFundCallback", ret, function, callbackTag);
			}

			@Override
			public void OnShowPlateActionPerformedCallback(IMResult ret) {
				UToyHelper.parseCallback("OnShowPlateActionPerformedCallback", ret, function, callbackTag);
			}

			@Override
			public void OnShowNoticeCallback(IMExtendToyNoticeCloseResult ret)
			{
				// This compiles against parseCallback's IMResult parameter, so the notice, banner
				// and friend result types are IMResult subtypes and are serialised through their
				// toUnityString.
				UToyHelper.parseCallback("OnShowNoticeCallback", ret, function, callbackTag);
			}

			@Override
			public void OnShowEndingBannerCallback(IMExtendToyBannerResult ret)
			{
				UToyHelper.parseCallback("OnShowEndingBannerCallback", ret, function, callbackTag);
			}

			@Override
			public void OnShowBannerCallback(IMExtendToyBannerResult ret)
			{
				UToyHelper.parseCallback("OnShowBannerCallback", ret, function, callbackTag);
			}

			@Override
			public void OnGetFriendsCallback(IMExtendToyFriend ret) {
				UToyHelper.parseCallback("OnGetFriendsCallback", ret, function, callbackTag);
			}
		};
	}

	/**
	 * A null result is dropped, so Unity receives nothing for that call. Otherwise the payload is
	 * the tag, a pipe and the result's JSON: tag 7 with JSON J sends "7|J" to unityFunction.
	 */
	public static void parseCallback(String callbackName, IMResult ret, String unityFunction,  int callbackTag)
	{
		if (null != ret)
		{
			try
			{
				IMLogger.d("in " + callbackName + " : " + ret.retCode + " unityFunction:" + unityFunction );
				// toUnityString runs once for this log line and again for the send. If it throws
				// here, the send below is skipped and the matching catch sends a fallback instead.
				IMLogger.d("send unity message : " + ret.toUnityString());

				UnityPlayer.UnitySendMessage(unityGameObject, unityFunction, callbackTag + "|" + ret.toUnityString());
			}
			catch (JSONException e)
			{
				IMLogger.d("in " + callbackName + " and catch JSONException " + e.getMessage());

				// The fallback is a hand-built JSON object with the same tag prefix, imsdkRetCode
				// INVALID_ARGUMENT, thirdRetCode DEF_ERROR, retCode 3 and IMErrorDef's text for 3,
				// so Unity still gets a reply it can parse.
				UnityPlayer.UnitySendMessage(unityGameObject, unityFunction, callbackTag + "|" + "{\"imsdkRetCode\": " + IMRetCode.INVALID_ARGUMENT + ", \"imsdkRetMsg\": \"encode to json string error\", \"thirdRetCode\": " + IMRetCode.DEF_ERROR + ", \"thirdRetMsg\": \"\", \"retCode\": 3, \"retExtraJson\": \"{}\", \"retMsg\": \"" + IMErrorDef.getErrorString(3) + ":encode to json string error\"}");
			}
			catch (Exception e)
			{
				IMLogger.d("in " + callbackName + " and catch Exception " + e.getMessage());

				// Other exceptions produce the same shape, but with the exception message in
				// retMsg in place of IMErrorDef's text.
				UnityPlayer.UnitySendMessage(unityGameObject, unityFunction, callbackTag + "|" + "{\"imsdkRetCode\": " + IMRetCode.INVALID_ARGUMENT+ ", \"imsdkRetMsg\": \"encode to json string error\", \"thirdRetCode\": " + IMRetCode.DEF_ERROR + ", \"thirdRetMsg\": \"\", \"retCode\": 3, \"retExtraJson\": \"{}\", \"retMsg\": \"" + e.getMessage() + ":encode to json string error\"}");
			}
		}
	}

	/**
	 * Follows the same flow as parseCallback but takes the friend result type. Its fallbacks omit
	 * retExtraJson. A non-JSON exception reports UNKNOWN_ERROR and puts the exception message in
	 * imsdkRetMsg.
	 */
	public static void parseFriendCallback(String callbackName, IMExtendToyFriend ret, String unityFunction,  int callbackTag)
	{
		if (null != ret)
		{
			try
			{
				IMLogger.d( "in "+ callbackName+" : " + ret.retCode + " unityFunction:" + unityFunction );
				IMLogger.d("send unity message : " + ret.toUnityString());

				UnityPlayer.UnitySendMessage(unityGameObject, unityFunction, callbackTag + "|" + ret.toUnityString());
			}
			catch (JSONException e)
			{
				IMLogger.d("in "+callbackName+" and catch JSONException " + e.getMessage());

				UnityPlayer.UnitySendMessage(unityGameObject, unityFunction, callbackTag + "|" + "{\"imsdkRetCode\" : " + IMRetCode.INVALID_ARGUMENT + ", \"imsdkRetMsg\" : \"encode to json string error\", \"thirdRetCode\" : " + IMRetCode.DEF_ERROR + ", \"thirdRetMsg\" : \"\", \"retCode\" : 3, \"retMsg\": \"" + IMErrorDef.getErrorString(3) +":encode to json string error"+ "\"}");
			}
			catch (Exception e)
			{
				IMLogger.d("in "+callbackName+" and catch Exception " + e.getMessage());

				UnityPlayer.UnitySendMessage(unityGameObject, unityFunction, callbackTag + "|" + "{\"imsdkRetCode\" : " + IMRetCode.UNKNOWN_ERROR+ ", \"imsdkRetMsg\" : \"" + e.getMessage() + "\", \"thirdRetCode\" : " + IMRetCode.DEF_ERROR + ", \"thirdRetMsg\" : \"\", \"retCode\" : 3, \"retMsg\": \"" + IMErrorDef.getErrorString(3) + ":" + e.getMessage() + "\"}");
			}
		}
	}

}
