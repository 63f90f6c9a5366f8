/*
 * Asks the remote API to reset a password for a phone number and verification code, and returns
 * the state value from the JSON reply.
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
 * 找回密码，访问服务器并返回结果
 * */
public class ForgetService {
	public static String forget(String userpassword,String telephone,String verification){
		// Only the password is URL-encoded; telephone and verification go in as given.
		String path = "http://api.pharmacy-helper.example/tools/api.ashx?Telphone="+telephone+"&Verification="+verification+"&userpwd="+URLEncoder.encode(userpassword)+"&action=forget_password";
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
	    	  // The reply is URL-decoded before JSON parsing; a malformed percent escape or a
	    	  // missing state key throws and ends in null.
	    	  String temp1 = URLDecoder.decode(temp);
				JSONObject object = new JSONObject(temp1);
				String state =  object.get("state").toString();
				System.out.println("login____________________"+state);
				return state;
	       }
	     }catch (Exception e) {
	    	 // Any failure, and any response code other than 200, yields null, so callers must
	    	 // treat null as no answer.
	    	 return null ;
	    }
		return null;
	}
}
