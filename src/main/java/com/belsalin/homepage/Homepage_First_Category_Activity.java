/*
 * Lists the article titles of one channel, taking the layout, the view ids and the list URL from
 * intent extras, so one activity serves several channel screens. A worker thread fetches
 * channelPath, URL-decodes the whole response, parses each entry into an Article with id and
 * title, and posts the list to the handler. The handler stores it in articlesList, builds a
 * SimpleAdapter and only then attaches the click listener. Tapping a row passes that Article to
 * Homepage_Channel_Detail, which fetches the body by id.
 */
package com.belsalin.homepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Article;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Homepage_First_Category_Activity extends Activity {
	private ListView listView;
	private ProgressDialog dialog;
	/**
	 * Assigned only on the main thread in CHANGE_UI; row positions index straight into it.
	 */
	private List<Article> articlesList;
	private LinearLayout linearLayout;
	private ImageView backImageView;
	
	/*
	 * 以下为Intent传来的值 channelPath代表栏目文章列表的path地址
	 */
	
	private String channelPath;
	
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	
	/**
	 * Bound to the main looper, so the list view and dialog are updated only on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ERROR:
				dialog.dismiss();
				Toast.makeText(Homepage_First_Category_Activity.this,
						"无法显示", Toast.LENGTH_SHORT).show();
				break;
			case CHANGE_UI:
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				// The adapter data below is built in this list's order, which keeps a clicked
				// position aligned with the same Article.
				articlesList = (List<Article>) msg.obj;
				int count = articlesList.size();
				for (int i = 0; i < count; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("title", articlesList.get(i).getTitle());
					// Every row gets the same arrow icon; only the title varies.
					map.put("iconid", R.drawable.right_arrow);
					data.add(map);
				}
				// The key and id arrays pair by index: "title" fills the text view, "iconid" the
				// image view.
				SimpleAdapter adapter = new SimpleAdapter(Homepage_First_Category_Activity.this, data, R.layout.first_category_lv_item, new String[]{"title", "iconid"},
						new int[]{R.id.first_category_lv_tv, R.id.first_category_lv_iv});
				listView.setAdapter(adapter);
				// The listener is attached only once the list has arrived, so a click never reads
				// articlesList before it is set.
				listView.setOnItemClickListener(new MyClickListener());
				break;
			case GET_DIALOG:
				dialog.setTitle("提示信息");
				dialog.setMessage("正在努力加载，请稍候...");
				dialog.show();
				break;
				/**
				 * 取消对话框
				 */
			case DISMISS_DIALOG:
				dialog.dismiss();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		// Each id defaults to 0 when its extra is missing, so the caller must supply all four
		// along with channelPath.
		int layoutId = intent.getIntExtra("layoutId", 0);
		int linearLayoutId = intent.getIntExtra("linearLayoutId", 0);
		int backImageViewId = intent.getIntExtra("backImageViewId", 0);
		int listViewId = intent.getIntExtra("listViewId", 0);
		
		channelPath = intent.getStringExtra("channelPath");
		
		// The layout must be set before the findViewById lookups below.
		setContentView(layoutId);
		
		backImageView = (ImageView) findViewById(backImageViewId);
		backImageView.setOnClickListener(new backToHomepageClickListener());
		
		linearLayout = (LinearLayout) findViewById(linearLayoutId);
		// The background is forced to white whatever the layout specifies.
		linearLayout.setBackgroundColor(Color.WHITE);
		listView = (ListView) findViewById(listViewId);
		
		dialog = new ProgressDialog(this);

		
		initData();
	}
	private class backToHomepageClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
		
	}
	
	private void initData() {
		// A final local that the anonymous thread captures.
		final String path = channelPath;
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
					conn.setRequestProperty("User-Agent",
							"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream is = conn.getInputStream();
						String temp = StreamTools.readInputStream(is);
						// Here the whole response is URL-decoded before JSON parsing, e.g.
						// "%7B%22content%22..." becomes "{\"content\"...".
						String decodedString = URLDecoder.decode(temp, "utf-8");
						JSONObject object = new JSONObject(decodedString);
						String content = object.get("content").toString();
						// The top-level "content" holds the article array as a JSON string, which
						// is parsed a second time.
						JSONArray array = new JSONArray(content);
						// An empty array yields an empty list and an empty ListView, not an error.
						int articleCount = array.length();

						List<Article> articlesList = new ArrayList<Article>();
						for (int i = 0; i < articleCount; i++) {
							JSONObject object2 = (JSONObject) array.get(i);

							Article article = new Article();

							// Only id and title are kept; a missing key throws and the catch
							// reports ERROR.
							String id = object2.get("id").toString();
							String title = object2.get("title").toString();

							article.setId(id);
							article.setTitle(title);

							articlesList.add(article);

						}

						/**
						 * 取消对话框
						 */
						Message dialogMsg2 = new Message();
						// Queued before CHANGE_UI, so the dialog closes before the list is shown.
						dialogMsg2.what = DISMISS_DIALOG;
						handler.sendMessage(dialogMsg2);

						Message msg = new Message();
						msg.what = CHANGE_UI;
						msg.obj = articlesList;
						handler.sendMessage(msg);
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
	 * listView点击事件
	 * <p>定义
	 * <ol>
	 * <li>点击后根据点击位置取出文章然后跳转到显示正文页面
	 * <li>将点击位置的文章对象传给详情页显示
	 * </ol>
	 */
	private class MyClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			/**
			 * 获取点击Item对应的文章对象
			 */
			Article article = articlesList.get(position);
			Intent intent = new Intent();
			intent.setClass(Homepage_First_Category_Activity.this, Homepage_Channel_Detail.class);
			Bundle bundle = new Bundle();
			// The key must match the one Homepage_Channel_Detail reads, and Article must be
			// Serializable.
			bundle.putSerializable("intentArticle", article);
			/**
			 * 传递文章对象给详情页
			 */
			intent.putExtras(bundle);
			
			startActivity(intent);
		}
	}
}
