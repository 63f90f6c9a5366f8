/*
 * Fetches one article's HTML body from the server and shows it in a WebView. onCreate reads the
 * Article passed in the "intentArticle" extra, wires the back icon and a progress dialog, then
 * initdata builds a GET URL from the User credentials and the article id and fetches it on a
 * worker thread. The worker never touches views: it posts message codes to the handler, which runs
 * on the main thread. The order is always GET_DIALOG first, then either DISMISS_DIALOG followed by
 * CHANGE_UI, or ERROR, which also closes the dialog.
 */
package com.belsalin.homepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Article;
import com.belsalin.domain.User;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class Homepage_Channel_Detail extends Activity {

	private WebView webView;
	private ProgressDialog dialog;
	private Article intentArticle;
	private ImageView backImageView;
	
	/**
	 * Message codes shared by the worker thread and the handler; the values only need to be
	 * distinct within this class.
	 */
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	
	/**
	 * Created during activity construction on the main thread, so it binds to the main looper and
	 * may touch dialog and webView, which the worker thread must not.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ERROR:
				// ERROR dismisses the dialog itself because GET_DIALOG has always been sent before
				// any error path.
				dialog.dismiss();
				Toast.makeText(Homepage_Channel_Detail.this,
						"无法显示", Toast.LENGTH_SHORT).show();
				break;
			case CHANGE_UI:
				String content = (String) msg.obj;
				// The base URL is null; relative links in the article still resolve through the
				// base tag the worker prepends.
				webView.loadDataWithBaseURL(null, content,
						"text/html", "utf-8", null);
				break;
			case GET_DIALOG:
				dialog.setTitle("提示信息");
				dialog.setMessage("正在努力加载，请稍候...");
				dialog.show();
				break;
			case DISMISS_DIALOG:
				dialog.dismiss();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_article_detail);
		
		/**
		 * 从上一个Activity获取传过来的Article对象数据
		 */
		Intent intent = getIntent();
		// initdata reads this article's id, so the extra must be present before initdata runs.
		intentArticle = (Article)intent.getSerializableExtra("intentArticle");
		
		backImageView = (ImageView) findViewById(R.id.homepage_article_detail_back);
		backImageView.setOnClickListener(new backClickListener());
		
		// Must exist before initdata starts the worker, whose first message shows this dialog.
		dialog = new ProgressDialog(this);
		
		webView = (WebView)findViewById(R.id.homepage_article_detail_webview);
		// JavaScript is enabled so scripts embedded in the article HTML can run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		
		// Runs last, after webView and dialog are assigned, because the handler uses both.
		initdata();
	}
	private void initdata() {
		String telephone = User.getTelephone();
		String user_id = User.getUser_id();
		String password = User.getUserpwd();
		// The query carries telephone, password, user id, article id and the get_article_show
		// action; only the password is URL-encoded.
		String path = "http://www.pharmacy.example/tools/api.ashx?telphone="
				+ telephone + "&userpwd=" + URLEncoder.encode(password) + "&user_id="
				+ user_id + "&id=" +  intentArticle.getId() + "&action=get_article_show";
		new Thread() {
			public void run() {
				// Sent before connecting so the dialog is visible while the request is pending.
				Message dialogMsg = new Message();
				dialogMsg.what = GET_DIALOG;
				handler.sendMessage(dialogMsg);
				try {
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					// 5000 ms applies to connecting only; no read timeout is set.
					conn.setConnectTimeout(5000);
					conn.setRequestProperty("User-Agent",
							"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
					int code = conn.getResponseCode();
					// Any status other than 200 goes to ERROR; timeouts, bad JSON or an empty
					// array throw and reach ERROR through the catch.
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String temp = StreamTools.readInputStream(is);
						// The response nests JSON: the top-level "content" is a JSON array string
						// whose first element's "content" is URL-encoded HTML, e.g.
						// {"content":"[{\"content\":\"%3Cp%3EHi%3C%2Fp%3E\"}]"} yields
						// "<p>Hi</p>".
						JSONObject object = new JSONObject(temp);
						String content = object.get("content").toString();
						JSONArray array = new JSONArray(content);
						JSONObject object2 = (JSONObject) array.get(0);
						String content2 = object2.get("content").toString();
						// 让正文中的相对地址指向站点根目录
						String base = "<base href=\"http://www.pharmacy.example\" />";
						String decodedString = base + URLDecoder.decode(content2,"utf-8");
						
						/**
						 * 取消对话框
						 */
						Message dialogMsg2 = new Message();
						// Both messages are queued in order, so the dialog closes before the page
						// loads.
						dialogMsg2.what = DISMISS_DIALOG;
						handler.sendMessage(dialogMsg2);
						
						Message msg = new Message();
						msg.what = CHANGE_UI;
						msg.obj = decodedString;
						handler.sendMessage(msg);
					} else {
						// 无法显示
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
	
	private class backClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The back icon behaves like the system back key.
			onBackPressed();
		}
		
	}
}
