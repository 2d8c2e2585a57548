package com.evmebex.android.clickaction.selfaction;

import android.content.Context;
import android.text.TextUtils;

/**
 * 
 *首页：主界面（点击-游戏、趣圈、消息、我）
 *名片：名片分享（点击—分享）
 *注册或登录：登录-activity onResume（activity）
 *注册或登陆：登录-登录方式（点击-手机注册/登陆、第三方登录）
 *注册或登录：注册 输完手机号码（注册—输完手机号）
 *注册或登录：注册 输完验证码（注册—输完验证码）
 *注册或登录：第三方登录-渠道来源（请填写）
 *注册或登录：第三方登录-选择游戏完成（登陆-选择游戏后可以进入）
 *注册或登录：第三方登录-跳过——逛着玩（跳过）
 *注册或登录：第三方登录-加入游戏点击（点击加入游戏）
 *注册或登录：第三方登录-进入APP（登陆-跳过或玩游戏，之后进入app）
 *注册或登录：注册-协议页（点击—中介台、隐私、社区规范、服务条款、同意并注册）
 *注册或登录：注册-点击协议注册上（点击—同意并注册）
 *注册或登录：注册-游戏选择（注册-选择游戏后提示创建账号）
 *注册或登录：注册-进入APP（创建账号并登陆成功-注册）
 *启动页：启动页-跳过（点击-跳过）
 *启动页：启动页-BUNNER点击进入（点击进入——静态/动态营销位）
 *启动页：启动页-展示次数（启动页展示（单独使用））
 * 
 */
public class SelfActionUtils {

	/**
	 * 登陆-activity onResume（signAction）
	 * 
	 * @param mContext
	 *            请填activity的Context
	 */
	public static void signAction(Context mContext) {
		LogininSelfAction mLogininSelfAction = new LogininSelfAction(mContext);
		mLogininSelfAction.onRecord();
	}

	/**
	 * 注册 输完手机号码（loginNumberAction）
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            手机归属地
	 * @param value2
	 *            手机号
	 * @param value3
	 *            渠道
	 */
	public static void loginNumberAction(Context mContext, String value1,
			String value2, String value3) {
		RegisterSelfAction mRegisterSelfAction = new RegisterSelfAction(
				mContext);
		// Only the third value is mapped through rePlatformInt. It must be empty or numeric, or
		// parseInt throws.
		mRegisterSelfAction.setParams(value1, value2, rePlatformInt(value3));
		mRegisterSelfAction.onRecord();
	}

	/**
	 * 注册 输完验证码（loginPasswordAction）
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            来自哪里
	 * @param value2
	 *            渠道来源
	 * @param value3
	 *            第三方登陆渠道
	 */
	public static void loginPasswordAction(Context mContext, String value1,
			String value2, String value3) {
		FillOtherRegisterInfoSelfAction mFillOtherRegisterInfoSelfAction = new FillOtherRegisterInfoSelfAction(
				mContext);
		// The account value is converted with rePlatformInt; the area and channel pass through
		// unchanged.
		mFillOtherRegisterInfoSelfAction.setParams(value1, value2,
				rePlatformInt(value3));
		mFillOtherRegisterInfoSelfAction.onRecord();
	}

	/**
	 * 注册-点击协议注册上（loginPasswordConfirmAction）
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            来自哪里
	 * @param value2
	 *            渠道来源
	 * @param value3
	 *            第三方登陆渠道
	 * @param value4
	 *            手机号
	 */
	public static void loginPasswordConfirmAction(Context mContext,
			String value1, String value2, String value3, String value4) {
		SignPasswordConfirmSelfAction mSignPasswordConfirmSelfAction = new SignPasswordConfirmSelfAction(
				mContext);
		// The third argument is mapped to a platform code before it fills "a3"; the phone goes to
		// "a4" unchanged.
		mSignPasswordConfirmSelfAction.setParams(value1, value2,
				rePlatformInt(value3), value4);
		mSignPasswordConfirmSelfAction.onRecord();
	}

	/**
	 * 第三方登陆
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            第三方登陆渠道
	 */
	public static void signThirdAction(Context mContext, String value1) {
		ThirdLogininSelfAction mThirdLogininSelfAction = new ThirdLogininSelfAction(
				mContext);
		// The platform id is mapped first, so "2" is recorded as "7" under "a3".
		mThirdLogininSelfAction.setParams(rePlatformInt(value1));
		mThirdLogininSelfAction.onRecord();
	}

	/**
	 * 第三方登陆状态
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            第三方登陆渠道
	 * @param value2
	 *            第三方登陆状态 number(0=第三方登录失败，1=第三方登录成功)
	 * @param value3
	 *            错误信息
	 */
	public static void signThirdValueAction(Context mContext, String value1,
			String value2, String value3) {
		ThirdLoginInStateSelfAction mThirdLoginInStateSelfAction = new ThirdLoginInStateSelfAction(
				mContext);
		// Only the platform is mapped. The state ("0" or "1") and the error text pass through as
		// given.
		mThirdLoginInStateSelfAction.setParams(rePlatformInt(value1), value2,
				value3);
		mThirdLoginInStateSelfAction.onRecord();
	}

	/**
	 * 第三方登陆-加入游戏点击（loginGameAction）
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            来自哪里
	 * @param value3
	 *            第三方登录平台账号
	 */
	public static void loginGameAction(Context mContext, String value1,
			String value3) {
		BindChooseGameSelfAction mBindChooseGameSelfAction = new BindChooseGameSelfAction(
				mContext);
		// rePlatformInt is applied to the account argument, so a non-numeric account string would
		// throw NumberFormatException.
		mBindChooseGameSelfAction.setParams(value1, rePlatformInt(value3));
		mBindChooseGameSelfAction.onRecord();
	}

	/**
	 * 第三方登陆-跳过——逛着玩（lookAroundAction）
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            来自哪里
	 * @param value3
	 *            第三方登陆平台账号
	 */
	public static void lookAroundAction(Context mContext, String value1,
			String value3) {
		BindGameSkipSelfAction mBindGameSkipSelfAction = new BindGameSkipSelfAction(
				mContext);
		// Like loginGameAction, value3 must be empty or a number that parses.
		mBindGameSkipSelfAction.setParams(value1, rePlatformInt(value3));
		mBindGameSkipSelfAction.onRecord();
	}

	/**
	 * 第三方登陆-选择游戏完成（loginGameBindAction）
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            来自哪里
	 * @param value2
	 *            游戏 ID
	 * @param value3
	 *            第三方登陆平台账号
	 */
	public static void loginGameBindAction(Context mContext, String value1,
			String value2, String value3) {
		BindGameJoinGameSelfAction mBindGameJoinGameSelfAction = new BindGameJoinGameSelfAction(
				mContext);
		// value2, the game id, is passed through; only value3 is mapped.
		mBindGameJoinGameSelfAction.setParams(value1, value2,
				rePlatformInt(value3));
		mBindGameJoinGameSelfAction.onRecord();
	}

	/**
	 * 注册-游戏选择（loginGameConfirmAction）
	 * 
	 * @param mContext
	 *            请填activity的Context
	 * @param value1
	 *            来自哪里
	 * @param value2
	 *            渠道
	 * @param value3
	 *            第三方登录平台账号
	 * @param value4
	 *            手机号
	 */
	public static void loginGameConfirmAction(Context mContext, String value1,
			String value2, String value3, String value4) {
		BindGameConfirmSelfAction mBindGameConfirmSelfAction = new BindGameConfirmSelfAction(
				mContext);
		// The third argument is mapped to a platform code and fills "a3"; the phone is passed to
		// "a4" unchanged.
		mBindGameConfirmSelfAction.setParams(value1, value2,
				rePlatformInt(value3), value4);
		mBindGameConfirmSelfAction.onRecord();
	}

	// 对于第三方登陆统计传两种参数做转换处理。
	public static String rePlatformInt(String mPlatform) {
		String Platform = null;
		if (TextUtils.isEmpty(mPlatform)) {
			Platform = "";
		} else {
			int platformId = Integer.parseInt(mPlatform);
			switch (platformId) {
			case 1:
				Platform = "6";
				break;
			case 2:
				Platform = "7";
				break;
			case 6:
				Platform = "6";
				break;
			case 7:
				Platform = "8";
				break;
			default:
				break;
			}
		}
		return Platform;
	}

}
