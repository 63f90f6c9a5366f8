/*
 * Asks the server for a verification code for a phone number and returns the JSON state field as
 * text, or null on any failure. The one-argument form is the registration case.
 * Forget_ReceiveVerification reaches the two-argument form from the same package.
 */
package com.belsalin.Pharmacy.service;

import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 注册时获取验证码，访问服务器并返回状态
 * */
public class ReceiveVerification {
	public static String receive(String telephone) {
		return receive(telephone, "1");
	}

	/**
	 * type为1是注册，为2是找回密码
	 */
	static String receive(String telephone, String type) {
		String path = "http://api.pharmacy-helper.example/tools/api.ashx?phone=" + telephone + "&type=" + type
				+ "&action=get_verification";
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0)");
			// Any status other than 200 falls through to the final null. Network errors and a body
			// without a state field return null through the catch.
			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();
				String temp = StreamTools.readInputStream(is);
				JSONObject object = new JSONObject(URLDecoder.decode(temp));
				return object.get("state").toString();
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}
