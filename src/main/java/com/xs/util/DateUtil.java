/*
 * Collects the server endpoint URLs used by the app's HTTP requests as public static strings, each
 * described by the comment above it. XingquActivity reads XINGQU for the GET that lists the
 * interest categories and SAVE_XINGQU for the POST that saves the chosen ids.
 */
package com.xs.util;

/**
 * The fields are not final, so any code can reassign them at runtime, and every later request
 * reads the new value; the class defines no methods and no instance state.
 */
public class DateUtil {

	/**
	 * 统计总数
	 */
	public static String SUM = "https://z.service.example/api/count/";

	/**
	 * 获取注册验证码
	 */
	public static String REGISTERCOST = "https://z.service.example/api/yzm/";

	/**
	 * 注册
	 */
	public static String REGISTER = "https://z.service.example/api/reg/";

	/**
	 * 获取找回密码的验证码
	 */
	public static String FINDCOST = "https://z.service.example/api/yzm2/";

	/**
	 * 登陆
	 */
	public static String LOGIN = "https://z.service.example/api/login/";

	/**
	 * 找回密码
	 */
	public static String FIND_MIMA = "https://z.service.example/api/repassword/";

	/**
	 * 重设密码
	 */
	public static String RESET_PASSWORD = "https://z.service.example/api/editpassword/";

	/**
	 * 获取余额
	 */
	public static String MONEY = "https://z.service.example/api/money/";

	/**
	 * 赚钱明细列表
	 */
	public static String MONEY_LIST = "https://z.service.example/api/moneylist/";

	/**
	 * 提成明细列表
	 */
	public static String ASKMONEY_LIST = "https://z.service.example/api/tichenglist/";

	/**
	 * 提现
	 */
	public static String TIXIAN = "https://z.service.example/api/pay/";

	/**
	 * 提现记录
	 */
	public static String TIXIAN_RECODER = "https://z.service.example/api/paylist/";

	/**
	 * 排行榜
	 */
	public static String PAIHANG = "https://z.service.example/api/ranking/";

	/**
	 * 问题反馈
	 */
	public static String QUESTION = "https://z.service.example/api/fk/";

	/**
	 * 设置喜好列表
	 */
	public static String XINGQU = "https://z.service.example/api/menu/";
	/**
	 * 保存爱好
	 */
	public static String SAVE_XINGQU = "https://z.service.example/api/savexq/";
	/**
	 * 获取喜好
	 */
	public static String GET_XINGQU = "https://z.service.example/api/xq/";

	/**
	 * 获取列表内容
	 */
	public static String LIST_CONTEXT = "https://z.service.example/api/list/";

	/**
	 * app版本更新
	 */
	public static String APP_VERSION = "https://z.service.example/api/android/";

}
