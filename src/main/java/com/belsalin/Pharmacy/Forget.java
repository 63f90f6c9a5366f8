package com.belsalin.Pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belsalin.Pharmacy.service.ForgetService;
import com.belsalin.Pharmacy.service.Forget_ReceiveVerification;
import com.belsalin.domain.RegisterVariable;

public class Forget extends Activity {
	Button button;
	EditText e1, e2, e3, e4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget);
		e1 = (EditText) findViewById(R.id.forget_e1);
		e2 = (EditText) findViewById(R.id.forget_e2);
		e3 = (EditText) findViewById(R.id.forget_e3);
		e4 = (EditText) findViewById(R.id.forget_e4);
	}

	// 发送验证码
	public void send(View view) {
		final String telephone = e1.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
		} else {
			final Thread1 thread1 = new Thread1(telephone);
			new Thread() {
				public void run() {
					Thread thread = new Thread(thread1);
					thread.start();
					try {
						thread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String result = RegisterVariable.getVerification();
							System.out.println("++++++++++++++++++++++++++++++++++++" + result);
							if ("1".equals(RegisterVariable.getVerification())) {
								Toast.makeText(Forget.this, "验证码已发送，请等待", Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(Forget.this, "此用户未注册", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}.start();
		}
	}

	public void forget_click(View view) {
		final String telephone = e1.getText().toString().trim();
		final String password1 = e3.getText().toString().trim();
		final String password2 = e4.getText().toString().trim();
		final String verification2 = e2.getText().toString().trim();
		if (TextUtils.isEmpty(password1)) {
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password2)) {
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
		} else if (!password1.equals(password2)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				public void run() {
					String result = ForgetService.forget(password2, telephone,
							verification2);
					System.out.println("result" + result);

					if ("1".equals(result)) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent();
								intent.setClass(Forget.this, Login2.class);
								startActivity(intent);
							}
						});
					}
				}
			}.start();
		}
	}

	public void click(View view) {
		super.onBackPressed();
	}

	private class Thread1 implements Runnable {
		private String telephone;

		public Thread1(String telephone) {
			this.telephone = telephone;
		}

		@Override
		public void run() {
			String result = Forget_ReceiveVerification.receive(telephone);
			System.out.println("result" + result);
			RegisterVariable.setVerification(result);
		}

	}
}
