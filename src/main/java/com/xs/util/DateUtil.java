package com.xs.util;

public class DateUtil {

	/**
	 * 统计总数
	 */
	public static String SUM = "http://z.service.example/api/count/";

	/**
	 * 获取注册验证码
	 */
	public static String REGISTERCOST = "http://z.service.example/api/yzm/";

	/**
	 * 注册
	 */
	public static String REGISTER = "http://z.service.example/api/reg/";

	/**
	 * 获取找回密码的验证码
	 */
	public static String FINDCOST = "http://z.service.example/api/yzm2/";

	/**
	 * 登陆
	 */
	public static String LOGIN = "http://z.service.example/api/login/";

	/**
	 * 找回密码
	 */
	public static String FIND_MIMA = "http://z.service.example/api/repassword/";

	/**
	 * 重设密码
	 */
	public static String RESET_PASSWORD = "http://z.service.example/api/editpassword/";

	/**
	 * 获取余额
	 */
	public static String MONEY = "http://z.service.example/api/money/";

	/**
	 * 赚钱明细列表
	 */
	public static String MONEY_LIST = "http://z.service.example/api/moneylist/";

	/**
	 * 提成明细列表
	 */
	public static String ASKMONEY_LIST = "http://z.service.example/api/tichenglist/";

	/**
	 * 提现
	 */
	public static String TIXIAN = "http://z.service.example/api/pay/";

	/**
	 * 提现记录
	 */
	public static String TIXIAN_RECODER = "http://z.service.example/api/paylist/";

	/**
	 * 排行榜
	 */
	public static String PAIHANG = "http://z.service.example/api/ranking/";

	/**
	 * 问题反馈
	 */
	public static String QUESTION = "http://z.service.example/api/fk/";

	/**
	 * 设置喜好列表
	 */
	public static String XINGQU = "http://z.service.example/api/menu/";
	/**
	 * 保存爱好
	 */
	public static String SAVE_XINGQU = "http://z.service.example/api/savexq/";
	/**
	 * 获取喜好
	 */
	public static String GET_XINGQU = "http://z.service.example/api/xq/";

	/**
	 * 获取列表内容
	 */
	public static String LIST_CONTEXT = "http://z.service.example/api/list/";

	/**
	 * app版本更新
	 */
	public static String APP_VERSION = "http://z.service.example/api/android/";

}
