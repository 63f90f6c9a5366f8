/*
 * Collects registration data, asks the server for a verification code and submits the account.
 * Each request runs on its own thread, and its result is shown as a toast on the UI thread. send
 * stores the code request's state in RegisterVariable and reads it back in the UI runnable.
 * register_click checks the fields locally first and only then calls RegisterService. A state of
 * "1" counts as success in both, and only a successful registration closes the screen.
 */
package com.belsalin.Pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belsalin.Pharmacy.service.ReceiveVerification;
import com.belsalin.Pharmacy.service.RegisterService;
import com.belsalin.domain.RegisterVariable;
import com.belsalin.domain.Register_Content;

/**
 * 用户注册
 */
public class Register extends Activity {
	EditText usernameEdit, telephoneEdit, verificationEdit, userpwdEdit, userpwdAgainEdit;
	CheckBox agreeCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		usernameEdit = (EditText) findViewById(R.id.user_login_e1);
		telephoneEdit = (EditText) findViewById(R.id.user_login_e2);
		verificationEdit = (EditText) findViewById(R.id.user_login_e3);
		userpwdEdit = (EditText) findViewById(R.id.user_login_e4);
		userpwdAgainEdit = (EditText) findViewById(R.id.user_login_e5);
		agreeCheck = (CheckBox) findViewById(R.id.register_cb);
		TextView agreementLink = (TextView) findViewById(R.id.user_login_t1);
		agreementLink.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Register.this, Agreement.class));
			}
		});
	}

	// 发送验证码
	public void send(View view) {
		// Only emptiness is checked here; the trimmed number is sent on as typed.
		final String telephone = telephoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread() {
			public void run() {
				// A null state from a failed request is stored too and then shows the
				// already-registered toast, since only "1" is told apart.
				RegisterVariable.setVerification(ReceiveVerification.receive(telephone));
				runOnUiThread(new Runnable() {
					public void run() {
						if ("1".equals(RegisterVariable.getVerification())) {
							Toast.makeText(Register.this, "验证码已发送，请等待", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Register.this, "此手机号已注册", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}

	public void register_click(View view) {
		final String username = usernameEdit.getText().toString().trim();
		final String telephone = telephoneEdit.getText().toString().trim();
		final String verification = verificationEdit.getText().toString().trim();
		final String password1 = userpwdEdit.getText().toString().trim();
		String password2 = userpwdAgainEdit.getText().toString().trim();
		// The checks run in a fixed order and stop at the first failure: a missing field, then
		// mismatched passwords, then the unticked agreement.
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(telephone) || TextUtils.isEmpty(verification)
				|| TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)) {
			Toast.makeText(this, "请填写完整的注册信息", Toast.LENGTH_SHORT).show();
		} else if (!password1.equals(password2)) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (!agreeCheck.isChecked()) {
			Toast.makeText(this, "请阅读并同意用户协议", Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				public void run() {
					final String state = RegisterService.register(username, password1, telephone, verification);
					runOnUiThread(new Runnable() {
						public void run() {
							// A null state means the request itself failed. Otherwise the toast
							// text comes from Register_Content.getContents, for success and
							// rejection alike, and the screen stays open unless the state is "1".
							String message = state == null ? "请检查您的网络是否可用" : Register_Content.getContents();
							Toast.makeText(Register.this, message, Toast.LENGTH_SHORT).show();
							if ("1".equals(state)) {
								finish();
							}
						}
					});
				}
			}.start();
		}
	}

	public void click(View view) {
		super.onBackPressed();
	}
}
