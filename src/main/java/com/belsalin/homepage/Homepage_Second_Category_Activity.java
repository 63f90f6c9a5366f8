/*
 * Shows one category's entries as a list built from JSON fetched at a URL passed in the starting
 * Intent, together with the ids of the layout and views to use. A background thread shows the
 * dialog, downloads and parses the entries into Disease objects, and records for each list
 * position whether it opens an article directly or a nested list. The handler then fills the
 * ListView on the UI thread. The level array and diseasesList must stay aligned by position,
 * because a click reads both to pick the next screen.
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
import com.belsalin.domain.Disease;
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

public class Homepage_Second_Category_Activity extends Activity {
	
	private ImageView backImageView;
	private LinearLayout linearLayout;
	private ListView listView;
	private String channelPath;
	private List<Disease> diseasesList;
	/**
	 * Holds 1 or 2 per list position: 1 opens the entry as an article, 2 opens its nested article
	 * list. An entry at index 100 or beyond throws while parsing, which the catch reports as an
	 * error.
	 */
	private int[] level = new int[100];
	private ProgressDialog dialog;
	
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 接收传过来的参数
		Intent intent = this.getIntent();
		// Missing extras give 0 or null, so the caller must supply all four view ids and
		// channelPath for setContentView, findViewById and the request to succeed.
		int layoutId = intent.getIntExtra("layoutId", 0);
		int linearLayoutId = intent.getIntExtra("linearLayoutId", 0);
		int backImageViewId = intent.getIntExtra("backImageViewId", 0);
		int listViewId = intent.getIntExtra("listViewId", 0);
		channelPath = intent.getStringExtra("channelPath");
		
		setContentView(layoutId);
		
		// 初始化imageview
		backImageView = (ImageView)findViewById(backImageViewId);
		backImageView.setOnClickListener(new backToHomepageClickListener());
		
		linearLayout = (LinearLayout)findViewById(linearLayoutId);
		linearLayout.setBackgroundColor(Color.WHITE);
		
		listView = (ListView)findViewById(listViewId);
		dialog = new ProgressDialog(this);
		
		initData();
	}
	
	// 提供数据
	private void initData() {
		
		new Thread() {
			public void run() {
				// 弹出加载对话框
				Message msg1 = new Message();
		        msg1.what = GET_DIALOG;
		        handler.sendMessage(msg1);
		        // 访问服务器拿到数据
		        URL url;
		        try {
		        	url = new URL(channelPath);
					HttpURLConnection conn = 
							(HttpURLConnection)url.openConnection();
					conn.setRequestMethod("GET");
		    		conn.setConnectTimeout(5000);
		    		conn.setRequestProperty("User-Agent", 
		    				"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
					int code = conn.getResponseCode();
		    		if (code == 200) {
		    			InputStream inputStream = conn.getInputStream();
						String temp = StreamTools.readInputStream(inputStream);
						// The whole response is URL-decoded before JSON parsing, so titles read
						// below are already decoded.
						String utf8 = URLDecoder.decode(temp, "utf-8");
						JSONObject object = new JSONObject(utf8);
						
						// 先拿到对应的content
						String content = object.get("content").toString();
						JSONArray array = new JSONArray(content);
						int length = array.length();
						// 记录第二层标题的list
						List<Disease> diseasesList = new ArrayList<Disease>();
						for (int i = 0; i < length; i++) {
							JSONObject object2 = (JSONObject) array.get(i);
							// 有些元素带有content子列表，有些没有，因此先判断是否有该元素
							boolean isContent = object2.has("content");
							if (isContent) {
								// 记录该项的等级：点击后进入下一层列表
								level[diseasesList.size()] = 2;
								String content2 = object2.get("content").toString();
								// An empty content string skips the entry without adding it, so
								// the level just written is overwritten by the next entry at the
								// same index.
								if (content2.equals("")) {
									continue;
								}
								JSONArray array2 = new JSONArray(content2);

								int length2 = array2.length();
								Disease disease = new Disease();
								disease.setId(object2.get("id").toString());
								disease.setTitle(object2.get("title").toString());
								
								// 存储文章的ID和标题的List，方便跳转到细节界面传输
								List<Article> list = new ArrayList<Article>();
								// 解析数据并存入对象
								for (int j = 0; j < length2; j++) {
									JSONObject object3 = (JSONObject) array2.get(j);
									Article article = new Article();
									article.setId(object3.get("id").toString());
									article.setTitle(object3.get("title").toString());
									
									list.add(article);
								}
								
								// The nested articles travel with the Disease, which is later
								// passed whole to the nested list screen.
								disease.setContent(list);
								
								diseasesList.add(disease);
							} else {
								// 记录该项的等级：点击后直接进入文章细节
								level[diseasesList.size()] = 1;
								Disease disease = new Disease();
								disease.setId(object2.get("id").toString());
								disease.setTitle(object2.get("title").toString());
								
								diseasesList.add(disease);
							}
							
						}
						// 拿到数据后隐藏对话框
						Message msg2 = new Message();
						msg2.what = DISMISS_DIALOG;
						handler.sendMessage(msg2);
						Message changeUImsg = new Message();
						changeUImsg.what = CHANGE_UI;
						changeUImsg.obj = diseasesList;
						handler.sendMessage(changeUImsg);
						
	    			} else {
				        Message msg = new Message();
				        msg.what = ERROR;
				        handler.sendMessage(msg);
				    }
		        } catch(Exception e) {
		        	Message msg = new Message();
			        msg.what = ERROR;
			        handler.sendMessage(msg);
					e.printStackTrace();
		        }
			}
		}.start();
	}
	
	// Handler，处理对话框、错误提示和界面更新
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DIALOG:
				dialog.setTitle("提示信息");
				dialog.setMessage("正在努力加载，请稍候...");
				dialog.show();
				break;
			case DISMISS_DIALOG:
				dialog.dismiss();
				break;
			case ERROR:
				dialog.dismiss();
				Toast.makeText(Homepage_Second_Category_Activity.this, "无法显示", Toast.LENGTH_SHORT).show();
				break;
			case CHANGE_UI:
				// Each row map uses keys matching the from array given to SimpleAdapter: title
				// goes to the text view and the same arrow icon to the image view.
				List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
				Map<String, Object> map;
				diseasesList = (List<Disease>)msg.obj;
				int length = diseasesList.size();
				for (int i = 0; i < length; i++) {
					map = new HashMap<String, Object>();
					map.put("title", diseasesList.get(i).getTitle());
					map.put("iconid", R.drawable.right_arrow);
					data.add(map);
				}
				// 将list注入到LV中
				listView.setAdapter(new SimpleAdapter(Homepage_Second_Category_Activity.this, 
            			data, 
            			R.layout.first_category_lv_item, 
            			new String[]{"title", "iconid"}, 
            			new int[]{R.id.first_category_lv_tv, R.id.first_category_lv_iv}));
				listView.setOnItemClickListener(new MyClickListener());
				break;
			}
		}
	};
	
	// 该方法的目的是当LV被点击时启动Intent
	private class MyClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position matches both level and diseasesList because the rows were built from
			// diseasesList in order and level was written at the same indices.
			if (level[position] == 1) {
				// A leaf entry is turned into an Article from its id and title so the detail
				// screen receives the same extra as from the other lists.
				Article article = new Article();
				
				Disease disease = diseasesList.get(position);	
				article.setId(disease.getId());
				article.setTitle(disease.getTitle());
				
				// 跳转到文章详情界面，通过Bundle传递文章对象
				Intent intent = new Intent();
				intent.setClass(Homepage_Second_Category_Activity.this, Homepage_Channel_Detail.class);
                Bundle bundle = new Bundle();
    			bundle.putSerializable("intentArticle", article);
    			intent.putExtras(bundle);
    			Homepage_Second_Category_Activity.this.startActivity(intent);
        						
			} else if (level[position] == 2) {
				// A level-2 entry passes the whole Disease, including its article list, under the
				// key the nested list screen reads.
				Disease disease = diseasesList.get(position);
				
				// 跳转到下一层列表界面，通过Bundle传递该分类对象
				Intent intent = new Intent();
				intent.setClass(Homepage_Second_Category_Activity.this, Homepage_Second_Category_ListView_Activity.class);
                Bundle bundle = new Bundle();
    			bundle.putSerializable("intentDisease", disease);
    			intent.putExtras(bundle);
    			Homepage_Second_Category_Activity.this.startActivity(intent);
			}
		}
		
	}
	
	private class backToHomepageClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The back icon behaves like the system back button.
			onBackPressed();
		}
	}
}
