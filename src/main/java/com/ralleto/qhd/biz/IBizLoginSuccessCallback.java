package com.ralleto.qhd.biz;

/**
 * qhd登录的接口，登录完后自动调用
 */
public interface IBizLoginSuccessCallback {
	
	/**
	 * Takes no arguments, so no login result is passed on.
	 */
	void successCallback();
}
