/*
 * Drives the account screens as a user would against ApiServer: registering, logging in, rejected
 * inputs, the agreement page, resetting a forgotten password and the SaveUser call. Each test
 * builds its state through the helpers in AppTest, most starting with register so the server knows
 * PHONE. Results are read from toasts, started intents and saved preferences. Steps that reach the
 * server are followed by waitFor, since the app answers from its own threads.
 */
package com.belsalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.belsalin.Pharmacy.Agreement;
import com.belsalin.Pharmacy.Forget;
import com.belsalin.Pharmacy.Login;
import com.belsalin.Pharmacy.Login2;
import com.belsalin.Pharmacy.Main;
import com.belsalin.Pharmacy.R;
import com.belsalin.Pharmacy.Register;
import com.belsalin.Pharmacy.service.SaveUser;
import com.belsalin.domain.User;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
	private static final String PHONE = "13800000001";

	@Test
	public void registeredUserLogsInAndIsSaved() {
		register(PHONE, "pw1", "张三");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		Login login = login(PHONE, "pw1");
		follow(login, Main.class);
		SharedPreferences prefs = login.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		assertEquals("1", prefs.getString("id", ""));
		assertEquals("张三", prefs.getString("user_name", ""));
		assertEquals("1", User.getUser_id());
		// The account was never given an expiration time, so the stored value is expected to be
		// empty.
		assertEquals("", User.getExpiration_time());
	}

	@Test
	public void loginRefusesEmptyFieldsWrongPasswordAndNoNetwork() {
		register(PHONE, "pw1", "张三");
		Login login = start(Login.class);
		// Discards the intent Login queued during setup, so the final assertNull sees only what
		// submitting starts.
		shadowOf(login).getNextStartedActivity();
		type(login, R.id.login_inputPass, "pw1");
		click(login, R.id.login_submit);
		// With the account field empty, the latest toast is expected to carry empty text.
		assertEquals("", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_inputAccount, PHONE);
		type(login, R.id.login_inputPass, "wrong");
		click(login, R.id.login_submit);
		waitFor(() -> "请确认是否正确输入用户名和密码".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		// With the server stopped the request fails, and the same message as for a wrong password
		// is expected.
		server.stop();
		type(login, R.id.login_inputPass, "pw1");
		click(login, R.id.login_submit);
		waitFor(() -> "请确认是否正确输入用户名和密码".equals(ShadowToast.getTextOfLatestToast()));

		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The no-network toast is asserted right after the click, without waitFor.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(login, R.id.login_inputPass, "pw1");
		click(login, R.id.login_submit);
		assertEquals("请检查您的网络是否可用", ShadowToast.getTextOfLatestToast());
		// One pass of the main looper runs anything still posted; after it, no new screen may have
		// been started.
		waitFor(() -> true);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void registerRefusesBadInputRegisteredPhoneAndWrongCode() {
		register(PHONE, "pw1", "张三");
		Register register = start(Register.class);
		type(register, R.id.user_login_e2, PHONE);
		// PHONE was registered above, so the code request must be refused.
		clickForToast(register, "发送验证码", "此手机号已注册");

		type(register, R.id.user_login_e2, "13800000002");
		clickForToast(register, "发送验证码", "验证码已发送，请等待");
		click(register, "注册");
		assertEquals("请填写完整的注册信息", ShadowToast.getTextOfLatestToast());
		type(register, R.id.user_login_e1, "李四");
		type(register, R.id.user_login_e3, "wrong");
		type(register, R.id.user_login_e4, "pw2");
		type(register, R.id.user_login_e5, "pw3");
		click(register, "注册");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(register, R.id.user_login_e5, "pw2");
		click(register, "注册");
		assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		// Clicking the check box ticks it, which clears the last condition register_click checks
		// locally.
		click(register, R.id.register_cb);
		click(register, "注册");
		// Only now does the request go out; the server rejects the typed code and the screen stays
		// open.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}

	@Test
	public void agreementShowsArticle103() {
		Register register = start(Register.class);
		click(register, R.id.user_login_t1);
		Agreement agreement = follow(register, Agreement.class);
		assertTrue(html(agreement, R.id.agreement_webview).contains("用户协议"));
	}

	@Test
	public void forgottenPasswordIsResetThenLogin2LogsIn() {
		Login start = start(Login.class);
		shadowOf(start).getNextStartedActivity();
		click(start, R.id.login_text1);
		Forget forget = follow(start, Forget.class);
		type(forget, R.id.forget_e1, PHONE);
		ShadowToast.reset();
		// Sending a code for an unregistered number must let the click return within 3 s while the
		// server delays, which shows the request runs off the main thread. The toast then arrives
		// through waitFor.
		withoutWaiting(() -> { click(forget, "发送验证码"); return forget; });
		waitFor(() -> "此用户未注册".equals(ShadowToast.getTextOfLatestToast()));

		register(PHONE, "pw1", "张三");
		clickForToast(forget, "发送验证码", "验证码已发送，请等待");
		// server.lastCode gives the code the server issued for PHONE, which must be typed back in
		// for the reset.
		type(forget, R.id.forget_e2, server.lastCode(PHONE));
		type(forget, R.id.forget_e3, "new1");
		type(forget, R.id.forget_e4, "new2");
		click(forget, "重置密码");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_e4, "new1");
		click(forget, "重置密码");
		waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		Login2 login2 = follow(forget, Login2.class);

		type(login2, R.id.login_inputAccount, PHONE);
		type(login2, R.id.login_inputPass, "new1");
		click(login2, R.id.login_submit);
		waitFor(() -> shadowOf(login2).peekNextStartedActivity() != null);
		follow(login2, Main.class);
	}

	@Test
	public void saveUserReturnsTheUsersContent() throws Exception {
		register(PHONE, "pw1", "张三");
		// save returns the content array as text; a wrong password gives an empty array.
		JSONArray content = new JSONArray(SaveUser.save(PHONE, "pw1"));
		assertEquals("张三", content.getJSONObject(0).getString("user_name"));
		assertEquals(0, new JSONArray(SaveUser.save(PHONE, "wrong")).length());
	}
}
