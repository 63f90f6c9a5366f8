/*
 * Resets a forgotten password in two steps: request a verification code for a telephone number,
 * then submit the code with a new password entered twice. The code request runs
 * VerificationRequest on its own thread, which stores the server's answer in the static
 * RegisterVariable; a wrapper thread joins it and then reads that value on the UI thread to choose
 * the toast. The reset submits through ForgetService and opens Login2 when the server answers "1".
 */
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
	EditText telephoneEdit, verificationEdit, userpwdEdit, userpwdAgainEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget);
		telephoneEdit = (EditText) findViewById(R.id.forget_e1);
		verificationEdit = (EditText) findViewById(R.id.forget_e2);
		userpwdEdit = (EditText) findViewById(R.id.forget_e3);
		userpwdAgainEdit = (EditText) findViewById(R.id.forget_e4);
	}

	// 发送验证码
	public void send(View view) {
		// Only emptiness is checked; the number's format is left to the server.
		final String telephone = telephoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(telephone)) {
			Toast.makeText(this, "手机号为空", Toast.LENGTH_SHORT).show();
		} else {
			final VerificationRequest verificationRequest = new VerificationRequest(telephone);
			new Thread() {
				public void run() {
					// The inner thread is joined so RegisterVariable holds this request's result
					// before the UI thread reads it.
					Thread thread = new Thread(verificationRequest);
					thread.start();
					try {
						// If the join is interrupted, the UI step still runs and may read a stale
						// or null verification value.
						thread.join();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String result = RegisterVariable.getVerification();
							System.out.println("++++++++++++++++++++++++++++++++++++" + result);
							// Any result other than "1", including null or a network failure, is
							// shown as an unregistered user.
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

	/**
	 * Telephone and verification code are not checked here; only the two password fields are
	 * validated before submitting.
	 */
	public void forget_click(View view) {
		final String telephone = telephoneEdit.getText().toString().trim();
		final String password1 = userpwdEdit.getText().toString().trim();
		final String password2 = userpwdAgainEdit.getText().toString().trim();
		final String verification = verificationEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password1)) {
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password2)) {
			Toast.makeText(this, "密码为空", Toast.LENGTH_SHORT).show();
		} else if (!password1.equals(password2)) {
			// Passwords are compared after trimming, so surrounding spaces are ignored.
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else {
			new Thread() {
				public void run() {
					String result = ForgetService.forget(password2, telephone,
							verification);
					System.out.println("result" + result);

					// On any result other than "1" nothing is shown and the user stays on this
					// screen.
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

	/**
	 * Fetches a verification code for one telephone number and publishes the result only through
	 * RegisterVariable, which is shared static state.
	 */
	private class VerificationRequest implements Runnable {
		private String telephone;

		public VerificationRequest(String telephone) {
			this.telephone = telephone;
		}

		@Override
		public void run() {
			String result = Forget_ReceiveVerification.receive(telephone);
			System.out.println("result" + result);
			// Overwrites any earlier result, so the latest request decides what send() reports.
			RegisterVariable.setVerification(result);
		}

	}
}
