/*
 * Holds the invitation-card banner state returned to callers as an IMResult with one extra
 * JSON-mapped int, "state". It is built either directly from a return code, state and message, or
 * by letting the IMResult parent fill its fields from a JSON string or object.
 */
package com.tencent.imsdk.extend.toy.entity;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonProp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: IMExtendToyBannerResult.java 
 * @Description: 邀请卡片横幅结果
 *
 *
 */

public class IMExtendToyBannerResult extends IMResult {
	//===========================================================
	// JSON Field
	//===========================================================

    /**
     * 说明 邀请卡片横幅状态
     */
    @JsonProp(name = "state")
    public int state;

	//===========================================================
	// Constructors
	//===========================================================

    /**
     * 封装类构造函数
     */
    public IMExtendToyBannerResult(){}

    /**
     * Sets the inherited retCode and retMsg directly, with no JSON parsing.
     */
    public IMExtendToyBannerResult(int retCode, int state, String msg){
        this.retCode = retCode;
        this.state = state;
        this.retMsg = msg;
    }

    /**
     * Json串初始化构造函数
     * @throws JSONException 
     */
    public IMExtendToyBannerResult(String jsonStr) throws JSONException {
        super(jsonStr);
    }

    public IMExtendToyBannerResult(JSONObject jsonObj) throws JSONException {
        super(jsonObj);
    }
}
