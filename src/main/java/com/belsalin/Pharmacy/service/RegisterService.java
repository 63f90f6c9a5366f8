/*
 * Registers a new account with the remote API from a username, password, phone number and
 * verification code. It returns the reply's state and stores the reply's content in
 * Register_Content for the caller to show.
 */
package com.belsalin.Pharmacy.service;

import com.belsalin.domain.Register_Content;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 注册，访问服务器并返回结果
 * */
public class RegisterService {
	public static String register(String username,String userpassword,String telephone,String verification){
		String username1 = URLEncoder.encode(username);
		// Username and password are URL-encoded; phone and verification are sent as given, and
		// type is always 1.
		String path = "http://api.pharmacy-helper.example/tools/api.ashx?username="+username1+"&phone="+telephone+"&verification="+verification+"&userpwd="+URLEncoder.encode(userpassword)+"&type=1&action=register";
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0)");
			if(conn.getResponseCode()==200){
				InputStream is = conn.getInputStream();
				String temp =  StreamTools.readInputStream(is);
				System.out.println("ashgdhagsjd"+temp);
				String temp1 = URLDecoder.decode(temp);
				JSONObject object = new JSONObject(temp1);
				String state =  object.get("state").toString();
				System.out.println("login____________________"+state);
				// State is returned only after content is stored, so a reply without content
				// throws here and gives null rather than the state.
				String content =  object.getString("content").toString();
				Register_Content.setContents(content);
				return state;
			}
		}catch (Exception e) {
			return null ;
		}
		return null;
	}
}
