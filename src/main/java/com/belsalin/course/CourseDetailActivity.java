/*
 * Shows one course's detail page. onCreate binds the views and reads the Course passed as the
 * "course" intent extra, then initdata fetches the article body on a background thread. The worker
 * never touches views: it posts what-codes to the handler, which was created on the main thread
 * and updates the dialog, header texts and WebView. The worker first posts GET_DIALOG. On success
 * it posts DISMISS_DIALOG and then CHANGE_UI carrying the HTML string. On any failure it posts
 * ERROR instead.
 */
package com.belsalin.course;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Course;
import com.belsalin.domain.User;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseDetailActivity extends Activity {

	/**
	 * Message what-codes shared by the worker thread and the handler; they only need to be
	 * distinct from each other.
	 */
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	private TextView courseTitleTV;
	private TextView teacherTV;
	private TextView courseTimeTV;
	private WebView webView;
	private ImageView coursesDetailBackIV;
	private Course course;
	private ProgressDialog dialog;

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// ERROR also dismisses the dialog, because GET_DIALOG was already posted before the
			// request started.
			case ERROR:
				dialog.dismiss();
				Toast.makeText(CourseDetailActivity.this, "无法显示", Toast.LENGTH_SHORT).show();
				break;
			case CHANGE_UI:
				// The header texts come from the Course received in the intent, not from the
				// response; only the body comes from the server.
				courseTitleTV.setText(course.getCourseTitle());
				teacherTV.setText(course.getTeacher());
				courseTimeTV.setText(course.getCourseTime());
				String content = (String)msg.obj;
				// The base URL is null, so relative links resolve through the base tag that
				// initdata prepends to the content.
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

				break;
			case GET_DIALOG:
				dialog.setTitle("提示信息");
				dialog.setMessage("正在努力加载，请稍候...");
				dialog.show();
				break;
			case DISMISS_DIALOG:
				dialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courses_detail);
		courseTitleTV = (TextView) findViewById(R.id.courses_detail_course_title);
		teacherTV = (TextView) findViewById(R.id.courses_detail_teacher);
		courseTimeTV = (TextView) findViewById(R.id.courses_detail_course_time);
		webView = (WebView) findViewById(R.id.courses_detail_webview);
		coursesDetailBackIV = (ImageView) findViewById(R.id.courses_detail_back);
		// Created before initdata runs, so the handler's GET_DIALOG and ERROR cases always have a
		// dialog to show or dismiss.
		dialog = new ProgressDialog(this);
		Intent intent = getIntent();
		// Must be set before initdata, which reads course.getId() to build the query.
		course = (Course) intent.getSerializableExtra("course");
		// JavaScript is enabled so scripts inside the downloaded article body can run in the
		// WebView.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		coursesDetailBackIV.setOnClickListener(new BackClickListener());
		initdata();
	}

	private void initdata() {

		final String telephone = User.getTelephone();
		final String user_id = User.getUser_id();
		final String password = User.getUserpwd();
		// The login values come from the static User getters, and only the password goes through
		// URLEncoder. The id parameter selects the article, and action names the API operation.
		final String path = "http://www.pharmacy-app.example/tools/api.ashx" + "?telphone=" + telephone
				+ "&userpwd=" + URLEncoder.encode(password) + "&user_id=" + user_id + "&id="
				+ course.getId() + "&action=get_article_show";
		new Thread() {
			public void run() {
				Message dialogMsg = new Message();
				dialogMsg.what = GET_DIALOG;
				handler.sendMessage(dialogMsg);
				try {
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					conn.setRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
					int code = conn.getResponseCode();
					// The expected response is an object whose "content" field holds a JSON array
					// as a string, and only element 0's "content" is used, URL-decoded as UTF-8;
					// e.g. {"content":"[{\"content\":\"%3Cp%3Ehi%3C%2Fp%3E\"}]"} yields
					// "<p>hi</p>".
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String temp = StreamTools.readInputStream(is);
						JSONObject object = new JSONObject(temp);
						String content = object.get("content").toString();
						JSONArray array = new JSONArray(content);
						JSONObject object2 = (JSONObject) array.get(0);
						String content2 = object2.get("content").toString();
						// Prepended so relative image and link paths in the article resolve
						// against the API host.
						String base = "<base href=\"http://www.pharmacy-app.example\" />";
						String decodedString = base
								+ URLDecoder.decode(content2,"utf-8");
						Message dialogMsg2 = new Message();
						dialogMsg2.what = DISMISS_DIALOG;
						// DISMISS_DIALOG is queued before CHANGE_UI on the same handler, so the
						// dialog is gone before the content renders.
						handler.sendMessage(dialogMsg2);
						Message changeUIMsg = new Message();
						changeUIMsg.what = CHANGE_UI;
						changeUIMsg.obj = decodedString;
						handler.sendMessage(changeUIMsg);
					} else {
						Message msg = new Message();
						msg.what = ERROR;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Tapping the back image behaves like the system back button.
	 */
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}

	}
}
