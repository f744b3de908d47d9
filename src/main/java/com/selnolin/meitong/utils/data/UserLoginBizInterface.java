package com.selnolin.meitong.utils.data;

import com.selnolin.meitong.activity.home.bean.HomePageBean;

/**
 * 描述：登录接口
 * 
 */
public interface UserLoginBizInterface {
	
	/**
	 * 登录成功之后对本地的用户信息进行保存
	 * 
	 * @param t 登录成功后的用户实体类
	 */
	public void loginSuccess(HomePageBean t);

	/**
	 * 登录前的处理
	 */
	public void login();

	/**
	 * 登录失败的一些处理
	 * 
	 * @param msg 失败原因
	 */
	public void loginFailed(String msg);

	/**
	 * 读取用户信息
	 * 
	 * @return 用户信息
	 */
	public HomePageBean readUserInfo();

	/**
	 * 保存用户信息
	 * 
	 * @param t 要保存的信息
	 */
	public void saveUserInfo(HomePageBean t);

	/**
	 * 
	 * 描述：用户信息更新成功处理
	 * 
	 */
	public void updataSuccess(HomePageBean t);

}
