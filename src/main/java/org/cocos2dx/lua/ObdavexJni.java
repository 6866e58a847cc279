/*
 * Declares the native entry points that ObdavexCallback calls from the GL thread, each with the
 * SDK status code and, for login and payment, the string fields it extracted from the response.
 */
package org.cocos2dx.lua;

public class ObdavexJni {
	public static native void initCallback(int code);
	public static native void loginSuccessCallback(int code, String openId, String token, String userId,
						   String unionId, String channelId, String identityBirthday,
						   String identityAge, String paymentCode, String passportCode);
	public static native void loginFailCallback(int code);
	public static native void logoutCallback(int code);
	public static native void paySuccessCallback(int code, String orderId, String gameOrderId);
	public static native void payFailCallback(int code, String orderId, String gameOrderId);
	public static native void bindCallback(int code);
	public static native void exitGameCallback(int code);
}
