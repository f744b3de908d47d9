/*
 * Tracks the signed-in user: the user bean is stored through SpSaveClass, and a boolean login flag
 * is stored through SpUtil under "UserModel.LOGIN_STATUS". loginSuccess and updataSuccess save the
 * bean, set the flag to true, then post LoginEventBean(2) or UpdataUserEvent(true). logout wipes
 * SpUtil storage, sets the flag to false and posts LoginEventBean(1). getInstance must run first,
 * because it supplies the application context that every other call uses.
 */
package com.selnolin.meitong.utils.data;

import android.content.Context;

import com.selnolin.meitong.activity.home.bean.HomePageBean;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：用户登录实现类
 * 
 */
public class UserLoginBiz implements UserLoginBizInterface {

	private static WeakReference<Context> mWeakReferenceContext;
	/**
	 * Holds the application context derived from the first caller's context, so the singleton does
	 * not keep that caller alive, for example an Activity.
	 */
	private static Context mContext;

	public static UserLoginBiz instance;

	private UserLoginBiz() {
		super();
	}

	public static UserLoginBiz getInstance(Context context) {

		if (instance == null) {
			synchronized (UserLoginBiz.class) {

				if (instance == null) {
					instance = new UserLoginBiz();
					mWeakReferenceContext = new WeakReference<Context>(context);
					// The weak reference is read right after it is created, while context is still
					// strongly held, so get() returns it here.
					mContext = mWeakReferenceContext.get().getApplicationContext();
				}
			}
		}

		return instance;
	}

	/**
	 * @return 用户登录状态
	 */
	public boolean detectUserLoginStatus() {
		// Returns false when the flag has never been written.
		return SpUtil.init(mContext).readBoolean("UserModel.LOGIN_STATUS", false);
	}

	@Override
	public void login() {

	}

	@Override
	public void loginFailed(String msg) {

	}

	/**
	 * 注销登录
	 */
	public void logout() {
		// Clearing runs before the flag is written; in the other order clearAll would erase the
		// false that was just stored.
		clearUserInfo();
		saveLoginStatus(false);
		
		EventBus.getDefault().post(new LoginEventBean((byte) 1));
	}

	/**
	 * 清除登录用户信息
	 */
	private void clearUserInfo() {
		SpUtil.init(mContext).clearAll();
	}

	@Override
	public void loginSuccess(HomePageBean t) {
		saveUserInfo(t);
		saveLoginStatus(true);
		
		EventBus.getDefault().post(new LoginEventBean((byte) 2));
	}

	/**
	 * 保存登录状态
	 */
	private void saveLoginStatus(Boolean status) {
		SpUtil.init(mContext).commit("UserModel.LOGIN_STATUS", status);
	}

	@Override
	public HomePageBean readUserInfo() {
		HomePageBean usermodel = SpSaveClass.getInstance(mContext).readClass(HomePageBean.class);
		return usermodel;
	}

	@Override
	public void saveUserInfo(HomePageBean t) {
		SpSaveClass.getInstance(mContext).saveClass(t);
	}

	@Override
	public void updataSuccess(HomePageBean t) {
		saveUserInfo(t);
		saveLoginStatus(true);
		EventBus.getDefault().post(new UpdataUserEvent(true));
	}
}
