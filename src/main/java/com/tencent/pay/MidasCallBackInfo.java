/*
 * Holds one pay or marketing-info result and turns it into a JSON string with the keys type,
 * extErrorCode, extErrorMsg and drmMpInfo.
 */
package com.tencent.pay;

import org.json.JSONException;
import org.json.JSONObject;

public class MidasCallBackInfo {
    public static int PAYRESULT_ERROR = 0;      //支付错误
    public static int PAYRESULT_SUCC = 1;       //支付成功
    public static int PAYRESULT_CANCEL = 2;      //支付取消
    public static int PAYRESULT_PARAMERROR = 3;  //参数错误
    public static int LOGIN_EXPIRY = 4;        //需要重新登录
    public static int DRMMpInfoFailue = 5; //拉取营销消息失败
    public static int DRMMpInfoSuccess = 6; //拉取营销消息成功
    /**
     * Holds one of the result constants above; a new object starts at 0, the value PAYRESULT_ERROR
     * starts with.
     */
    public int type;
    public int extErrorCode;
    public String extErrorMsg;
    public String drmMpInfo;

    public MidasCallBackInfo() {
    }

    public String GetJsonStr() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("extErrorCode", extErrorCode);
            json.put("extErrorMsg", extErrorMsg);
            // With org.json, putting a null value removes the key, so a null extErrorMsg or
            // drmMpInfo is left out of the string.
            json.put("drmMpInfo", drmMpInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
