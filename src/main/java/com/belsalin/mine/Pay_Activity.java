/*
 * Shows a payment explanation article in a WebView. onCreate sets up the view and the back button,
 * then calls initdata. initdata fetches article 104 on a background thread and passes the outcome
 * to handler as a Message. CHANGE_UI carries the decoded HTML, while ERROR means nothing usable
 * came back. handler runs on the main thread and either loads the HTML or shows a toast.
 */
package com.belsalin.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付页面：显示付费说明文章
 */
public class Pay_Activity extends Activity {
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay_html);
		webView = (WebView) findViewById(R.id.pay_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		ImageView backIV = (ImageView) findViewById(R.id.pay_iv);
		backIV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		initdata();
	}

	private void initdata() {
		new Thread() {
			public void run() {
				// The message starts as ERROR and is switched only once the article has been
				// parsed, so any step that fails still sends an error.
				Message msg = new Message();
				msg.what = ERROR;
				try {
					URL url = new URL("http://www.pharmacy-server.example/tools/api.ashx?id=104&action=get_article_show");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(5000);
					conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0)");
					if (conn.getResponseCode() == 200) {
						InputStream is = conn.getInputStream();
						JSONObject object = new JSONObject(StreamTools.readInputStream(is));
						// The response's content value holds a JSON array as text; the first
						// element's own content field is the URL-encoded article HTML.
						JSONArray array = new JSONArray(object.get("content").toString());
						String content = ((JSONObject) array.get(0)).get("content").toString();
						msg.what = CHANGE_UI;
						msg.obj = URLDecoder.decode(content, "utf-8");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * Created together with the activity on the main thread, so handleMessage runs there and may
	 * touch webView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == CHANGE_UI) {
				webView.loadDataWithBaseURL(null, (String) msg.obj, "text/html", "utf-8", null);
			} else {
				Toast.makeText(Pay_Activity.this, "无法显示", Toast.LENGTH_SHORT).show();
			}
		}
	};
}
