/*
 * Posts a chat message for a user to the remote API and returns the state value from the JSON
 * reply, or null on a non-200 code or any exception.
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
 * 发送聊天消息并返回状态
 */
public class SendMessage {
	public static String  sendmessage(String telephone,String userpassword,String user_id,String content,String time,String name){
		String contents = URLEncoder.encode(content);
		String names = URLEncoder.encode(name);
		System.out.println();
		// gps and os are sent with the same fixed values on every call; content and name are
		// URL-encoded, while telephone, user_id and time are not.
		String path = "http://api.pharmacy-helper.example/tools/api.ashx?telphone="+telephone+"&userpwd="+URLEncoder.encode(userpassword)+"&userid="+user_id+"&name="+names+"&contents="+contents+"&time="+time+"&gps=12.45&os=1&action=chat";
		String state= null;
		try {
			// Turns spaces in the unencoded values, for example in time, into %20 before the URL
			// is built.
			String path1 = path.replace(" ", "%20");
			URL url = new URL(path1);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0)");
			if(conn.getResponseCode()==200){
				InputStream is = conn.getInputStream();
				String temp =  StreamTools.readInputStream(is);
				String temp1 = URLDecoder.decode(temp);
				JSONObject object = new JSONObject(temp1);
				state =  object.get("state").toString();
				// Logs the outgoing message text, not the reply.
				System.out.println("asdhasgdgasgdjagsjdgajsdashduags+++++++++++"+content);
				System.out.println(state);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
}
