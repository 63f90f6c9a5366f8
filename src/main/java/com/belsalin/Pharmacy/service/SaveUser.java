/*
 * Calls the same login action as LoginService but returns the reply's content field instead of its
 * state, without touching any shared holder. Null means a non-200 reply or a failure.
 */
package com.belsalin.Pharmacy.service;

import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 登录验证访问服务器并返回结果
 * */
public class SaveUser{
	public static String save(String telephone,String userpwd){
		System.out.println("jdfhasijhdiuash"+telephone);
		// Same query as LoginService.login; only the password is URL-encoded.
		String path = "http://api.pharmacy-helper.example/tools/api.ashx?telphone="+telephone+"&userpwd="+URLEncoder.encode(userpwd)+"&action=login";
		String content= null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0)");
			if(conn.getResponseCode()==200){
				InputStream is = conn.getInputStream();
				String temp =  StreamTools.readInputStream(is);
				String temp1 = URLDecoder.decode(temp);
				JSONObject object = new JSONObject(temp1);
				// A reply lacking content throws here, and the method returns null.
				content =  object.getString("content").toString();

				System.out.println("asdjashdjhasjhdagsdg"+content);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
