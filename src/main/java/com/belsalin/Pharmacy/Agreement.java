/*
 * Shows an agreement article in a WebView by fetching it on a background thread and handing the
 * HTML to the UI thread through a Handler. The worker thread POSTs to the article API, unwraps a
 * JSON object whose "content" field is itself a JSON array string, URL-decodes the first element's
 * "content" and prefixes a base tag. It then posts a CHANGE_UI message that the handler loads into
 * the WebView, or an ERROR message if any step throws.
 */
package com.belsalin.Pharmacy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class Agreement extends Activity {
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	/**
	 * Dialog built in onCreate and shown or dismissed only through the handler's GET_DIALOG and
	 * DISMISS_DIALOG cases.
	 */
	private ProgressDialog dialog;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.agreement);
		dialog = new ProgressDialog(this);
		webView = (WebView) findViewById(R.id.agreement_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		initdata();
	}

	/**
	 * Runs the request off the UI thread because network calls are not allowed on the main thread;
	 * results come back only through handler.
	 */
	private void initdata() {
		new Thread() {
			public void run() {
				try {
					// 根据URL得到输入流
					URL url = new URL("http://www.pharmacy-server.example/tools/api.ashx?id=103&action=get_article_show");
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(5000);
					conn.setRequestProperty(
							"User-Agent",
							"Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0)");
					// Any status other than 200 sends no message at all, so the page stays blank
					// without a toast.
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						// 从数据流中解析出实体类型

						String temp = StreamTools.readInputStream(is);
						JSONObject object = new JSONObject(temp);// 对数据的包装
						String content = object.get("content").toString();
						// The "content" value is a JSON array in string form, so it is parsed a
						// second time; an empty array makes get(0) throw, which ends in the ERROR
						// toast.
						JSONArray array = new JSONArray(content);
						JSONObject object2 = (JSONObject) array.get(0);
						String content2 = object2.get("content").toString();
						// The base tag makes relative links and images in the article resolve
						// against the content server, since the WebView is loaded with a null base
						// URL.
						String base = "<base href=\"http://content.pharmacy-server.example:8080\" />";
						content2 = base + URLDecoder.decode(content2, "utf-8");

						Message msg = new Message();
						msg.what = CHANGE_UI;
						msg.obj = content2;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(ERROR);
				}
				;
			}
		}.start();

	}

	/**
	 * Runs on the thread that created the activity, so WebView and Toast calls are made on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				Toast.makeText(Agreement.this, "无法显示", Toast.LENGTH_SHORT).show();
				break;
			case CHANGE_UI:
				String content = (String) msg.obj;
				webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
				break;
			case GET_DIALOG:
				dialog.setTitle("提示信息");
				dialog.setMessage("正在努力加载，请稍候...");
				dialog.show();
				break;
			case DISMISS_DIALOG:
				dialog.dismiss();// 去除对话框
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Bound from the layout; acts as the back button.
	 */
	public void click(View view) {
		super.onBackPressed();

	}
}
