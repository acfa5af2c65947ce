package com.tencent.imsdk.extend.toy.entity;

import com.tencent.imsdk.tool.json.JsonProp;
import com.tencent.imsdk.tool.json.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: IMExtendToyUserInfo.java 
 * @Description: Toy平台用户信息描述类
 *
 *
 */

public class IMExtendToyUserInfo extends JsonSerializable {
	//===========================================================
	// JSON Field
	//===========================================================

	//邀请列表字段说明
	@JsonProp(name = "memID")
	public String memID;//说明 邀请者的ID

	@JsonProp(name = "subID")
    public String subID;//说明 邀请者的Sub ID

	@JsonProp(name = "name")
    public String name;//说明 邀请者的名称

	@JsonProp(name = "firstName")
    public String firstName;//说明 邀请者的名

	@JsonProp(name = "lastName")
    public String lastName;//说明 邀请者的姓

	@JsonProp(name = "middleName")
    public String middleName;//说明 邀请者的中间名

	@JsonProp(name = "email")
    public String email;//说明 邀请者的Email

	@JsonProp(name = "pictureUrl")
    public String pictureUrl;//说明 邀请者的头像Url

	@JsonProp(name = "birthDay")
    public String birthDay;//说明 邀请者的生日

    /**
     * The age bounds, gender and memType are plain ints, so they default to 0 when nothing assigns
     * them.
     */
    @JsonProp(name = "age_range_min")
    public int age_range_min;//说明 邀请者的年龄最小值

	@JsonProp(name = "age_range_max")
	public int age_range_max;//说明 邀请者的年龄最大值

	@JsonProp(name = "gender")
	public int gender;//说明 邀请者的性别

	@JsonProp(name = "memType")
	public int memType;//说明 邀请者的MEM Type

	/**
	 * Declared long instead of int, so it holds values beyond the int range.
	 */
	@JsonProp(name = "npsn")
	public long npsn;//说明 邀请者的NPSN

	//===========================================================
	// Constructors
	//===========================================================

	/**
	 * 封装类构造函数
	 */
	public IMExtendToyUserInfo(){
	}

	/**
	 * Json串初始化构造函数
	 * @throws JSONException 
	 */
	public IMExtendToyUserInfo(String jsonStr) throws JSONException {
		super(jsonStr);
	}

	public IMExtendToyUserInfo(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
	}
}
