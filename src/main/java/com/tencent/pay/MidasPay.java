/*
 * Bridges a Unity game to the Midas pay API. A single instance is built only once a login record
 * exists. OpenPay and GetMpInfo then launch SDK requests, and the SDK callbacks turn each result
 * into MidasCallBackInfo JSON sent to the Unity object "MidasMessage", method "MidasCallBack".
 * Every request is first filled from the current login record by FillRequestData, and only then
 * are type-specific fields set. The env value is applied again before each pay or net request:
 * above zero selects release, otherwise test.
 */
package com.tencent.pay;

import android.app.Activity;
import android.util.Log;

import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasNetCallBack;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasBaseRequest;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.midas.api.request.APMidasMonthRequest;
import com.tencent.midas.api.request.APMidasNetRequest;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.TokenRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;
import com.unity3d.player.UnityPlayer;

import jp.co.callalin.hideandfire.R;

public class MidasPay implements IAPMidasPayCallBack {
    /**
     * Set only by InitInstance, and it stays null while no usable login record exists, so callers
     * must check it before use.
     */
    public static MidasPay Instance;

    /**
     * Pay type codes passed to OpenPay; a code matching none of the branches in OpenService
     * launches nothing.
     */
    public static int FIXED_DIAMOND = 1;
    public static int FIXED_DIAMOND_MP = 2;
    public static int FIXED_MONTHCARD = 3;
    public static int QQ_VIP = 4;

    public Activity m_MainActivity;
    private String offerId = "YOUR_MIDAS_OFFER_ID";

    public MidasPay(Activity context, int env, String openID) {
        m_MainActivity = context;

        // Initialises the pay API with a game request filled from the login record, then sets the
        // env and turns on SDK logging.
        APMidasGameRequest request = new APMidasGameRequest();
        FillRequestData(request, openID);
        APMidasPayAPI.init(m_MainActivity, request);
        SetPayEnv(env);

        APMidasPayAPI.setLogEnable(true);
    }

    public static void InitInstance(Activity context, int env, String openID) {
        if (Instance == null) {
            LoginRet ret = new LoginRet();
            WGPlatform.WGGetLoginRecord(ret);
            // An open_id that is null or shorter than 10 characters counts as not logged in, so no
            // instance is made and a later call can try again.
            if (ret.open_id == null || ret.open_id.length() < 10) {
                return;
            }

            Instance = new MidasPay(context, env, openID);
        }
    }

    private void SetPayEnv(int isRelease) {
        // For example, 1 selects release, while 0 or -1 selects test.
        if (isRelease > 0) {
            APMidasPayAPI.setEnv("release");
        } else {
            APMidasPayAPI.setEnv("test");
        }
    }

    public void OpenPay(int payEnv, int payType, String openID, String arg0, String arg1, String arg2) {
        // Without an activity nothing is launched and only a warning is logged.
        if (m_MainActivity != null) {
            SetPayEnv(payEnv);
            OpenService(payType, openID, arg0, arg1, arg2);
        } else {
            Log.w("WeFFF", "m_MainActivity is null");
        }
    }

    /**
     * Account fields come from the current login record, not from the openID parameter, which
     * instead becomes the zone id.
     */
    private void FillRequestData(APMidasBaseRequest request, String openID) {
        LoginRet ret = new LoginRet();
        WGPlatform.WGGetLoginRecord(ret);
        request.offerId = offerId;
        request.openId = ret.open_id;

        // Token types 2 and 3 both set openKey, so if both are present the later one in the list
        // wins; other types are ignored.
        for (TokenRet tr : ret.token) {
            switch (tr.type) {
                case 2:
                    request.openKey = tr.value;
                    break;
                case 3:
                    request.openKey = tr.value;
                    break;
            }
        }

        // platform is compared with the enum ordinal; a platform matching neither branch leaves
        // sessionId and sessionType as the request created them.
        if (ret.platform == EPlatform.ePlatform_QQ.ordinal()) {
            request.sessionId = "openid";
            request.sessionType = "kp_actoken";
        } else if (ret.platform == EPlatform.ePlatform_Weixin.ordinal()) {
            request.sessionId = "hy_gameid";
            request.sessionType = "wc_actoken";
        }

        request.pf = ret.pf;
        request.pfKey = ret.pf_key;
        request.acctType = "common";
        request.zoneId = openID;
        // These are defaults; the pay branches in OpenService overwrite saveValue and isCanChange
        // after this call.
        request.saveValue = "";
        request.isCanChange = true;
    }

    private void OpenService(int type, String openID, String arg0, String arg1, String arg2) {
        Logger.d("OpenService payType = " + type + "   " + arg0);

        if (type == FIXED_DIAMOND) {
            APMidasGameRequest request = new APMidasGameRequest();
            FillRequestData(request, openID);
            request.resId = R.drawable.sample_yuanbao;
            // arg0 is the amount to save, passed as a string, and the player cannot change it.
            request.saveValue = arg0;
            request.isCanChange = false;
            APMidasPayAPI.launchPay(m_MainActivity, request, this);
        } else if (type == FIXED_DIAMOND_MP) {
            APMidasGameRequest request = new APMidasGameRequest();
            FillRequestData(request, openID);
            request.resId = R.drawable.sample_yuanbao;
            // The marketing purchase always saves one unit; only the exact string "wechat" in arg0
            // selects that channel, and any other value selects bank, while arg1 and arg2 become
            // the discount type and URL.
            request.saveValue = "1";
            request.isCanChange = false;
            if (arg0.equals("wechat")) {
                request.mpInfo.payChannel = "wechat";
            } else {
                request.mpInfo.payChannel = "bank";
            }

            request.mpInfo.discountType = arg1;
            request.mpInfo.discountUrl = arg2;

            APMidasPayAPI.launchPay(m_MainActivity, request, this);
        } else if (type == FIXED_MONTHCARD) {

        } else if (type == QQ_VIP) {
            APMidasMonthRequest request = new APMidasMonthRequest();
            FillRequestData(request, openID);
            // arg0 picks one of three services. VIP_TO_CJVIP uses the same code as CJVIP but
            // serviceType 3 instead of 1, and an unknown arg0 logs an error and returns without
            // launching.
            if (arg0.equals("VIP")) {
                request.resId = R.drawable.sample_xxjzgw;
                request.serviceName = "/续费QQ会员";
                request.serviceCode = "LTMCLUB";
                request.serviceType = 1;
                request.remark = "aid=mvip.youxi.inside.qmtj_1000001286";
            } else if (arg0.equals("CJVIP")) {
                request.resId = R.drawable.sample_mofaquan;
                request.serviceName = "/续费超级QQ会员";
                request.serviceCode = "CJCLUBT";
                request.serviceType = 1;
                request.remark = "aid=mvip.youxi.inside.qmtj_1000001286";
            } else if (arg0.equals("VIP_TO_CJVIP")) {
                request.resId = R.drawable.sample_mofaquan;
                request.serviceName = "/续费超级QQ会员";
                request.serviceCode = "CJCLUBT";
                request.serviceType = 3;
                request.remark = "aid=mvip.youxi.inside.qmtj_1000001286";
            } else {
                Logger.e("OpenService QQ VIP ARG0 IS ERROR = " + arg0);
                return;
            }

            APMidasPayAPI.launchPay(m_MainActivity, request, this);
        }
    }

    /**
     * Asks for marketing info, and the callback reports back: finish sends DRMMpInfoSuccess with
     * the raw result, while stop and error both send DRMMpInfoFailue, with error also passing the
     * code and message.
     */
    public void GetMpInfo(int payEnv, String openID) {
        SetPayEnv(payEnv);
        APMidasNetRequest request = new APMidasNetRequest();
        FillRequestData(request, openID);
        request.reqType = APMidasNetRequest.NET_REQ_MP;
        APMidasPayAPI.launchNet(m_MainActivity, request, new IAPMidasNetCallBack() {

            @Override
            public void MidasNetFinish(String reqType, String result) {
                Logger.d("MidasPay.MidasNetFinish", "拉取营销信息 onFinish");
                MidasCallBackInfo info = new MidasCallBackInfo();
                info.type = MidasCallBackInfo.DRMMpInfoSuccess;
                info.drmMpInfo = result;
                // Every result reaches Unity through the same object and method name, so the Unity
                // side must tell results apart by the type field.
                UnityPlayer.UnitySendMessage("MidasMessage", "MidasCallBack", info.GetJsonStr());
            }

            @Override
            public void MidasNetStop(String reqType) {
                Logger.d("MidasPay.MidasNetStop", "拉取营销信息 MidasNetStop");
                MidasCallBackInfo info = new MidasCallBackInfo();
                info.type = MidasCallBackInfo.DRMMpInfoFailue;
                UnityPlayer.UnitySendMessage("MidasMessage", "MidasCallBack", info.GetJsonStr());
            }

            @Override
            public void MidasNetError(String reqType, int resultCode, String resultMsg) {
                Logger.d("MidasPay.MidasNetError", "拉取营销信息 onError");
                MidasCallBackInfo info = new MidasCallBackInfo();
                info.type = MidasCallBackInfo.DRMMpInfoFailue;
                info.extErrorCode = resultCode;
                info.extErrorMsg = resultMsg;
                UnityPlayer.UnitySendMessage("MidasMessage", "MidasCallBack", info.GetJsonStr());
            }

        });
    }

    @Override
    public void MidasPayCallBack(APMidasResponse responseInfo) {
        Logger.d("MidasPayCallBack", "resultCode:" + responseInfo.resultCode);
        Log.e("WeFFF", "MidasPayCallBack " + responseInfo.resultInerCode + "   " + responseInfo.resultMsg + "    " + responseInfo.getExtendInfo());
        MidasCallBackInfo info = new MidasCallBackInfo();
        // Maps result codes 0, 2, 3 and -1 to success, cancel, parameter error and error; any
        // other code keeps type at 0, equal to PAYRESULT_ERROR's starting value.
        switch (responseInfo.resultCode) {
            case 0:
                info.type = MidasCallBackInfo.PAYRESULT_SUCC;
                break;
            case 2:
                info.type = MidasCallBackInfo.PAYRESULT_CANCEL;
                break;
            case 3:
                info.type = MidasCallBackInfo.PAYRESULT_PARAMERROR;
                break;
            case -1:
                info.type = MidasCallBackInfo.PAYRESULT_ERROR;
                break;
        }
        // The message and inner code are copied whatever the result code was.
        info.extErrorMsg = responseInfo.resultMsg;
        info.extErrorCode = responseInfo.resultInerCode;

        UnityPlayer.UnitySendMessage("MidasMessage", "MidasCallBack", info.GetJsonStr());
    }

    @Override
    public void MidasPayNeedLogin() {
        Logger.d("MidasPay.MidasPayNeedLogin", "MidasPayNeedLogin登录票据过期，请重新登录");
        MidasCallBackInfo info = new MidasCallBackInfo();
        // Login expiry is sent with an empty message and extErrorCode left at 0, so Unity can only
        // tell it apart by type.
        info.type = MidasCallBackInfo.LOGIN_EXPIRY;
        info.extErrorMsg = "";

        UnityPlayer.UnitySendMessage("MidasMessage", "MidasCallBack", info.GetJsonStr());
    }

}
