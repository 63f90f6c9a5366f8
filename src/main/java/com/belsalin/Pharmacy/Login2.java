/*
 * Shows a login screen on the login2 layout that checks the entered phone number and password
 * against a remote login service, then opens Main. onCreate marks the first launch in the "config"
 * preferences and wires the forget-password and register links. When the "userInfo" preferences
 * hold AUTO_ISCHECK as true, it opens Main without contacting the service. login_onclick validates
 * both fields, checks connectivity and calls LoginService.login on a worker thread. When that call
 * returns "1", it parses the JSON text in User.getContent() on the UI thread into both the
 * preferences and the static User and Head holders, then starts Main.
 */
package com.belsalin.Pharmacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsalin.Pharmacy.service.LoginService;
import com.belsalin.domain.Head;
import com.belsalin.domain.Register_first;
import com.belsalin.domain.User;
import com.belsalin.utils.NetworkStatusOK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class Login2 extends Activity {
	/**
	 * Set to this activity in onCreate and used by the connectivity check in login_onclick;
	 * setContext can replace it.
	 */
	public Context context;
	private int networkState;
	EditText telephoneEdit;
	EditText userpwdEdit;
	String url = "http://service-two.example/tools/api.ashx?";
	/**
	 * The "userInfo" file holds the AUTO_ISCHECK flag and the profile values saved after a
	 * successful login.
	 */
	private SharedPreferences userInfoPrefs; // 用户信息
	private SharedPreferences configPrefs; // 配置
      
	TextView forgetLink;
	TextView registerLink;
	CheckBox autoLoginCheck; // 自动登录复选框

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		context = this;
		setContentView(R.layout.login2);
		
		//初阶化文件配置
	
		configPrefs = getSharedPreferences("config", Context.MODE_PRIVATE);
		Editor configEditor = configPrefs.edit();
		
		// An empty default means "first" was never written, which marks the first launch.
		// Committing "yes" before starting the intro screen makes later launches skip it.
		String str = configPrefs.getString("first", "");
		if (str.equals("")){ //第一次
			configEditor.putString("first", "yes");
			configEditor.commit();
			
			startActivity(new Intent(this, FirstTimeInActivity.class));
		}
		
		//忘记密码
		
		forgetLink = (TextView) findViewById(R.id.login_text1);
		forgetLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Login2.this, Forget.class);
				startActivity(intent);
			}

		});
		userInfoPrefs = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		registerLink = (TextView) findViewById(R.id.login_text2);
		//初阶化帐号和密码
		telephoneEdit = (EditText) findViewById(R.id.login_inputAccount);   //获取输入的用户名
		userpwdEdit = (EditText) findViewById(R.id.login_inputPass);   //获取输入的密码
		autoLoginCheck = (CheckBox) findViewById(R.id.checkBox1); 

		registerLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(Login2.this, Register.class);
				startActivity(intent);
			}

		});
		
		
		// The checkbox is restored before its listener is attached, so this setChecked does not
		// fire the listener. Auto-login relies on the values stored by an earlier successful login
		// and makes no network call.
		if (userInfoPrefs.getBoolean("AUTO_ISCHECK",false)) {
			//自动登录
			autoLoginCheck.setChecked(true);//setChecked(false) 方法用于设置CheckBox的状态。它接受一个布尔类型的参数，true 表示选中，false 表示未选中。
			Intent intent = new Intent(Login2.this, Main.class);
			Register_first.setNum("2");
			startActivity(intent);	
		}
		
		//监听自动登录复选框
		
		autoLoginCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {//复选框的选中与未选中状态改变的响应事件

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {//isChecked用于获取复选框的选中状态。true 表示选中，false 表示未选中。
				// When the box is ticked, Register_first is set to "2" as well as the flag.
				// Unticking only clears AUTO_ISCHECK and leaves that value unchanged.
				if (autoLoginCheck.isChecked()) {//检测到复选框被选中，CheckBox对象调用 isChecked()方法将返回true。
					System.out.println("");
					// 将勾选状态保存到SharedPreferences AUTO_ISCHECK对应Boolean
					Register_first.setNum("2"); 
					userInfoPrefs.edit().putBoolean("AUTO_ISCHECK", true).commit();
					
				} else {
					System.out.println("");
					userInfoPrefs.edit().putBoolean("AUTO_ISCHECK",false).commit();

				}
			}
		});
		
	}
	/**
	 * The trimmed inputs are final so the worker thread and the posted runnables can capture them.
	 * The phone number is checked first, so one tap shows at most one toast.
	 */
	public void login_onclick(View view) {
		 final String telephone = telephoneEdit.getText().toString().trim();
		final String userpwd = userpwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(userpwd)) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else { 
              //检查是否联网
			networkState = NetworkStatusOK.isNetworkConnected(context);
			System.out.println(networkState);
			// Only a result of exactly 1 counts as connected; every other value shows the network
			// toast.
			if (networkState == 1) {
			
			   // The blocking login call runs here instead of on the UI thread. Toasts, preference
			   // writes and navigation are handed back through runOnUiThread.
			   new Thread() {

					public void run() {
				     String reData = LoginService.login(telephone, userpwd);
				     System.out.println("idfaisoiduaisud+"+reData);
					// Only the exact string "1" is success. A null or any other reply shows the
					// credential toast, and the reversed equals call cannot throw on null.
					if ("1".equals(reData)) {
						runOnUiThread(new Runnable() {
							public void run() {
								Editor userinfoEditor = userInfoPrefs.edit();
								// This is read after LoginService.login has returned "1", so the
								// JSON array text is expected to be in User.getContent() by now.
								String resp = User.getContent();
								System.out.println("login++++++++++++++++++++++++++" + resp);
								try {
									JSONArray arr = new JSONArray(resp);
									int len = arr.length();
									// Every element writes the same keys and User fields, so the
									// last object in the array is what remains. With an empty
									// array nothing is saved, yet Main still opens.
									for (int i = 0; i < len; i++) {
										JSONObject obj = (JSONObject) arr.get(i);
										// get plus toString turns a numeric id such as 7 into "7"
										// before it is stored.
										String user_id1 = obj.get("id").toString();
										User.setUser_id(user_id1);
										String group_id = obj
												.getString("group_id")
												.toString();
										User.setGroup_id(group_id);
										String user_name = obj
												.getString("user_name")
												.toString();
										User.setUser_name(user_name);
										String reg_time = obj
												.getString("reg_time")
												.toString();
										User.setReg_time(reg_time);
										String expiration_time = obj
												.getString("expiration_time")
												.toString();
										User.setExpiration_time(expiration_time);
										String avatar = obj
												.getString("avatar")
												.toString();
										String pharmacy_name = obj.getString(
												"pharmacy_name").toString();
										
										// 保存用户的网络数据
										userinfoEditor.putString(
												"USER_NAME",
												telephone);
										System.out.println("" + telephone);
										userinfoEditor.putString(
												"PASSWORD",
												userpwd);
										userinfoEditor.putString(
												"id",
												user_id1);
										userinfoEditor.putString(
												"user_name",
												user_name);
										userinfoEditor.putString("avatar",
												avatar);
										userinfoEditor
												.putString(
														"group_id",
														group_id);
										userinfoEditor.putString(
												"reg_time",
												reg_time);
										userinfoEditor.putString(
												"expiration_time",
												expiration_time);
										userinfoEditor.putString(
												"pharmacy_name",
												pharmacy_name);
										// One synchronous commit per element stores the typed
										// phone number under USER_NAME, the password and the
										// profile fields together.
										userinfoEditor.commit();

										// 同时保存在内存中
										User.setTelephone(telephone);
										User.setUserpwd(userpwd);
										User.setGroup_id(group_id);
										User.setReg_time(reg_time);
										User.setExpiration_time(expiration_time);
										Head.setAvatar(avatar);
										System.out.println( telephone);
										System.out.println( ""	+ Head.getAvatar());
										User.setUser_id(user_id1);
										User.setUser_name(user_name); // 用户名  
										User.setPharmacy_name(pharmacy_name);
										System.out.println("login++++++++++++++++++++++++++++++++++++++++++"+ user_id1);
									}
								} catch (JSONException e) {
									// A missing key or a non-object element throws before this
									// element's commit. The rest of the loop is skipped, but Main
									// is still started below.
									e.printStackTrace();
								}

								Intent intent = new Intent();
								intent.setClass(Login2.this, Main.class);
								startActivity(intent);
								// This runs after startActivity but within the same UI-thread
								// task. Main is created only after this runnable returns, so Main
								// sees the value.
								Register_first.setNum("2");
								
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(Login2.this, "请确认是否正确输入用户名和密码", Toast.LENGTH_SHORT).show();

							}
						});

					}

				}; 				
			}.start();}

			else {
			// Shown when the connectivity check returns anything other than 1. No login attempt is
			// made.
			Toast.makeText(this, "网络不可用，请退出后连接网络", Toast.LENGTH_LONG).show();

		}
		
		}

	
	}

	
}
