/*
 * Holds only string constants, most of them key names for user and courier profile values such as
 * name, account, region and notification settings.
 */
package com.calrovio.express.ui.activity.pay;

/**
 * Has no instance state or methods; the constants are the whole class.
 */
public class User {

	public static final String IDCARD = "idCard";

	public static final String USERSEX ="userSex";

	public static final String USERPIC ="userPic";


	/**
	 * The key for AGE is spelled userAge, not age.
	 */
	public static final String AGE ="userAge";

	//用户名
	public static final String USER_NAME = "userName";

	//用户登录帐号
	public static final String USER_CODE = "userCode";

	//用户账号电话
	public static final String USER_PHONE = "10000000000";

	//密码
	public static final String USER_PASSWORD = "userPassword";

	/**
	 * 用户名
	 */
	public static final String COURIER_NAME = "courierName";//用户昵称

	/**
	 * 用户在该快递公司的服务点编号
	 */
	public static final String COMPANYSERVICECODE = "companyServiceCode";//编号

	/**
	 * 区域编码前缀
	 */
	public static final String regionCityCode = "regionCityCode";//地区

	/**
	 * 快递公司编号信息
	 */
	public static final String productServiceCode = "productServiceCode";//快递公司编号

	/**
	 * 离线状态 0离线 1在线
	 */

	public static final String status = "status";

	/**
	 * 服务点名称
	 */
	public static final String DYADDRESS = "dyaddress";

	/**
	 * 账户时长
	 */
	public static final String TIME = "time";

	/**
	 * CREATETIME and TIME use different keys, createtime and time.
	 */
	public static final String CREATETIME = "createtime";

	public static final String CITY = "city";

	public static final String CITYNAME = "cityname";

	//级别
	public static final String LEVEL = "level";

	/**
	 * Key names differ from constant names here: WECHAT maps to wechatNo.
	 */
	public static final String WECHAT = "wechatNo";

	public static final String ALIPAY = "alipay";

	//是否震动
	public static final String ISSHOCK = "isShock";

	//是否提示音
	public static final String ISTISHI = "isTishi";

	//是否有声音
	public static final String ISAUDIO = "isaudio";
}
