/*
 * Network request error codes held as string constants, so checks against them need String.equals
 * rather than ==.
 */
package com.brivania.platform.oversea.constant;

/**
 * 网络请求错误码
 */
public class FYPONetworkCode {
	public static final String TokenInvalid = "3110617";
	public static final String AccountDeregist = "3101612";
	public static final String AccountFreezing = "3101611";
	public static final String USER_BE_FREEZE = "3101408";
	public static final String AccountNotExist = "3110908";
}
