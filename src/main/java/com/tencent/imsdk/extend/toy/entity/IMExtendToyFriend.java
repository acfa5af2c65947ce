/*
 * Carries a friend query result: two lists of IMExtendToyUserInfo read from the "friends" and
 * "invites" JSON arrays, plus an int hasNext flag. The JsonList annotations name the element
 * class, so the IMResult parent's JSON constructors can build typed list entries.
 */
package com.tencent.imsdk.extend.toy.entity;

import com.tencent.imsdk.IMResult;
import com.tencent.imsdk.tool.json.JsonList;
import com.tencent.imsdk.tool.json.JsonProp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: IMExtendToyFriend.java 
 * @Description: 获取Toy好友信息
 *
 *
 */

public class IMExtendToyFriend extends IMResult {
	//===========================================================
	// JSON Field
	//===========================================================

	/**
	 * 说明 我的好友列表
	 */
	@JsonList(type = "com.tencent.imsdk.extend.toy.entity.IMExtendToyUserInfo")
	@JsonProp(name = "friends")
	public List<IMExtendToyUserInfo> friends;

	/**
	 * 好友邀请列表
	 */
	@JsonList(type = "com.tencent.imsdk.extend.toy.entity.IMExtendToyUserInfo")
	@JsonProp(name = "invites")
	public List<IMExtendToyUserInfo> invites;

	/**
	 * 是否还有更多好友
	 */
	@JsonProp(name = "hasNext")
	public int hasNext;

	//===========================================================
	// Constructors
	//===========================================================

	/**
	 * 封装类构造函数
	 */
	public IMExtendToyFriend(){
		// Only the no-argument constructor starts both lists empty, so callers can add to them at
		// once; the JSON constructors leave the lists to whatever the parent fills in.
		friends = new ArrayList<IMExtendToyUserInfo>();
		invites = new ArrayList<IMExtendToyUserInfo>();
	}

	/**
	 * Json串初始化构造函数
	 * @throws JSONException 
	 */
	public IMExtendToyFriend(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	public IMExtendToyFriend(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
	}
}
