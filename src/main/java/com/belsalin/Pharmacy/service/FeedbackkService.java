/*
 * Sends a feedback entry to the remote API as query parameters on a POST request and returns the
 * server's state value as a string. It returns null when the response code is not 200 or any step
 * throws.
 */
package com.belsalin.Pharmacy.service;

import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 提交意见反馈并返回状态
 */
public class FeedbackkService {
	public static String  feedback(String user_id,String telephone,String title,String content,String add_time,String userpwd){
		// Only content, title and the password go through URLEncoder, which uses the platform
		// default charset and turns spaces into plus signs.
		String contents = URLEncoder.encode(content);
		String titles = URLEncoder.encode(title);
		String path = "http://api.pharmacy-helper.example/tools/api.ashx?user_id="+user_id+"&telphone="+telephone+"&title="+titles+"&content="+contents+"&add_time="+add_time+"&userpwd="+URLEncoder.encode(userpwd)+"&action=feedback_add";
		String state= null;
		try {
			// Spaces left in the unencoded parameters, such as user_id or add_time, become %20 so
			// the URL can be built; "a b" is sent as "a%20b".
			String path1 = path.replace(" ", "%20");
	      URL url = new URL(path1);
	      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	      conn.setRequestMethod("POST");
	       conn.setConnectTimeout(5000);
	       conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0)");
	       if(conn.getResponseCode()==200){
	    	   InputStream is = conn.getInputStream();
	    	   String temp =  StreamTools.readInputStream(is);
	    	   JSONObject object = new JSONObject(temp);
				// A reply without a state key throws here, and the catch leaves state null.
				state =  object.get("state").toString();
				System.out.println(state);
	       }
	     }catch (Exception e) {
	      e.printStackTrace();
	    }
		return state;
	}
}
