/*
 * Reports which notice popup was closed, as an IMResult whose one extra field, screenName, is
 * mapped from the "screenName" JSON key.
 */
package com.tencent.imsdk.extend.toy.entity;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonProp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: IMExtendToyNoticeCloseResult.java 
 * @Description: 广告弹窗关闭回调结果
 *
 *
 */

public class IMExtendToyNoticeCloseResult extends IMResult {
	//===========================================================
	// JSON Field
	//===========================================================

    /**
     * 说明 关闭的广告名称
     */
    @JsonProp(name = "screenName")
    public String screenName;

	//===========================================================
	// Constructors
	//===========================================================

    /**
     * 封装类构造函数
     */
    public IMExtendToyNoticeCloseResult(){}

    /**
     * Json串初始化构造函数
     * @throws JSONException
     */
    public IMExtendToyNoticeCloseResult(String jsonStr) throws JSONException {
        // Field filling, including screenName through its JsonProp name, is done by the IMResult
        // parent; any JSONException it raises passes straight to the caller.
        super(jsonStr);
    }

    public IMExtendToyNoticeCloseResult(JSONObject jsonObj) throws JSONException {
        super(jsonObj);
    }
}
