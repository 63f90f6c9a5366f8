/*
 * Requests a verification code for the password reset flow by calling ReceiveVerification with
 * type "2".
 */
package com.belsalin.Pharmacy.service;

/**
 * 找回密码时获取验证码，返回状态
 * */
public class Forget_ReceiveVerification {
	public static String receive(String telephone) {
		return ReceiveVerification.receive(telephone, "2");
	}
}
