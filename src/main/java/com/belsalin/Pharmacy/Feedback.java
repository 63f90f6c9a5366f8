/*
 * Lets a logged-in user submit a titled feedback message. The click handler checks that both
 * fields are filled, then sends them with the user's id, telephone, password and a timestamp
 * through FeedbackkService on a worker thread. The result is reported back on the UI thread. Back
 * pressed twice within two seconds closes the screen and opens the home screen.
 */
package com.belsalin.Pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belsalin.Pharmacy.service.FeedbackkService;
import com.belsalin.domain.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Feedback extends Activity {
	Button button;
	EditText titleedit, contentedit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		titleedit = (EditText) findViewById(R.id.title);
		contentedit = (EditText) findViewById(R.id.cotent);
	}

	/**
	 * Bound from the layout; validates title first, then content, so only one toast appears per
	 * click.
	 */
	public void click(View view) {
		final String title = titleedit.getText().toString().trim();
		final String content = contentedit.getText().toString().trim();
		if (TextUtils.isEmpty(title)) {
			Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "描述不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// The network call runs on a new thread, and every view change goes through
			// runOnUiThread.
			new Thread() {
				public void run() {
					final String telephone = User.getTelephone();
					final String userpwd = User.getUserpwd();
					System.out
							.println("sdfashdhasghdasgh++++++++++++++++++++++"
									+ telephone);
					// Timestamp is built with slashes, e.g. 2000/01/02 03:04:05, unlike the dash
					// format used in Chat.
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
					String add_time = formatter.format(curDate);
					String user_id = User.getUser_id();
					String state = FeedbackkService.feedback(user_id, telephone,
							title, content, add_time, userpwd);
					System.out.println("idfaisoiduaisud+" + state);
					// "1" is success and clears both fields; any other value, including null, is
					// reported as an expired membership.
					if ("1".equals(state)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Feedback.this, "提交成功", Toast.LENGTH_SHORT).show();
								titleedit.setText("");
								contentedit.setText("");
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(Feedback.this, "会员已过期", Toast.LENGTH_SHORT).show();
							}
						});

					}

				}
			}.start();
		}
	}

	// 再按一次退出应用包命名返回键回到home桌面
	long waitTime = 2000;
	/**
	 * Starts at 0 so the first back press always shows the toast; a second press within 2000 ms
	 * exits to home.
	 */
	long touchTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(Feedback.this, "再按一次退出", Toast.LENGTH_SHORT)
						.show();
				touchTime = currentTime;
			} else {
				this.finish();
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
