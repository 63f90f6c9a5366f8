/*
 * Searches articles by keyword and shows their titles in a list that grows a page at a time as the
 * user scrolls to its end. A click on the search icon starts a worker thread that runs a
 * SearchLoader and waits for it, then posts messages to the handler, which shows or hides the
 * progress dialog and fills the list. Reaching the last row starts another loader for the next
 * page, and the handler appends those results. The fields list, string, maxpage and loadfinish are
 * shared between these paths, and list and string must stay in step because a row's position
 * indexes list. Touching a row opens Homepage_Channel_Detail with that article.
 */
package com.belsalin.homepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Article;
import com.belsalin.domain.User;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Homepage_Search_Activity extends Activity {
	
	private EditText searchValuesET;
	private ImageView searchIV;
	private ListView diseaseLV;
	private ArrayAdapter<String> adapter;
	private List<Article> list;
	private ProgressDialog dialog;
	/**
	 * Backing list of the adapter; titles are appended to this same object so notifyDataSetChanged
	 * shows them, and a new search replaces it before the adapter is rebuilt.
	 */
	private List<String> string = new ArrayList<String>();
	/**
	 * Counts search clicks only to decide whether string is replaced.
	 */
	private int clicks = 0;
	private String values;
	/**
	 * Largest page number the scroll listener may request; written by SearchLoader on its worker
	 * thread from the server's totalcount.
	 */
	private int maxpage;
	// 每页显示的条目数
	private int number = 10;
	private View footer; // 脚布局
	/**
	 * Cleared when a next-page load starts and set again only when the handler receives message
	 * 100, so at most one page load runs at a time.
	 */
	private boolean loadfinish = true; // 标记当前页是否加载完
	
	/**
	 * The handler also uses the literal what value 100 for an appended page of results.
	 */
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	protected static final int NOTHING_TO_SHOW = 5;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diseases_search);
		dialog = new ProgressDialog(this);
		
		// 初始化
		searchIV = (ImageView)findViewById(R.id.diseases_search_iv);
		searchValuesET = (EditText)findViewById(R.id.diseases_search_et);
		diseaseLV = (ListView)findViewById(R.id.diseases_search_lv);
		
		searchIV.setOnClickListener(new SearchClickListener());
		diseaseLV.setOnScrollListener(new ScrollListener());

		footer = getLayoutInflater().inflate(R.layout.footer, null);
	}
	
	// Handler
	private Handler handler = new Handler() {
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
					Toast.makeText(Homepage_Search_Activity.this, "无法显示", Toast.LENGTH_SHORT).show();
					break;
				case NOTHING_TO_SHOW:
					Toast.makeText(Homepage_Search_Activity.this, "未搜到相关数据", Toast.LENGTH_SHORT).show();
					break;
				case CHANGE_UI:
					// Replaces list with the first page's articles; positions in string and list
					// match because titles are appended in the same order.
					list = (List<Article>)msg.obj;
					
					for (int i = 0; i < list.size(); i++) {
						string.add(list.get(i).getTitle());
					}
					adapter = new ArrayAdapter<String>(Homepage_Search_Activity.this, R.layout.homepage_search_listview_item, R.id.homepage_search_lv_item_textView, string);
					// The footer is added before setAdapter and removed right after, so the
					// ListView wraps the adapter in a form that still accepts the footer later
					// when the scroll listener adds it during paging.
					diseaseLV.addFooterView(footer);
					diseaseLV.setAdapter(adapter);
					diseaseLV.removeFooterView(footer);
					diseaseLV.setOnItemClickListener(new MyClickListener());
					break;
				// An appended page: titles go into string and articles into list in the same
				// order, then the footer is removed and loadfinish reset. This case runs even when
				// the loader failed and returned no articles, so paging is not blocked after an
				// error.
				case 100:
					List<Article> tempList  = (List<Article>)msg.obj;
					for (int i = 0; i < tempList.size(); i++) {
						string.add(tempList.get(i).getTitle());
					}
					list.addAll((List<Article>)msg.obj);
					adapter.notifyDataSetChanged();//通知适配器更新UI
					
					if (diseaseLV.getFooterViewsCount() > 0) {
						diseaseLV.removeFooterView(footer);
					}
					loadfinish = true;
					break;
			}
		}
	};
	
	// 该函数在list中对应的项被点击时调用
	private class MyClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position indexes list directly, which holds the first page plus every appended page
			// in display order.
			Article article = list.get(position);
			
			Intent intent = new Intent();
			intent.setClass(Homepage_Search_Activity.this, Homepage_Channel_Detail.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("intentArticle", article);
			intent.putExtras(bundle);
			Homepage_Search_Activity.this.startActivity(intent);	
		}
	}
	
	// 搜索按钮的监听事件
	private class SearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			clicks++;
			// True on every click after the first; the first click keeps the empty list from the
			// field initializer, so each search starts with no titles.
			if (clicks != 1 || clicks >= 2) {
				string = new ArrayList<String>();
			}
			// The first request asks for 20 articles while later pages use number (10) per page,
			// which is why maxpage is scaled by pageSize / number.
			int pageSize = 20;
			int pageIndex = 1;
			Message message = new Message();
			message.what = GET_DIALOG;
			handler.sendMessage(message);
			final List<Article> articleList = new ArrayList<Article>();
			values = searchValuesET.getText().toString().trim();
			// 将文字转换成URL编码
			String tempValues = "";
			try {
				// If encoding fails an error toast is queued and tempValues stays empty, yet the
				// search still runs.
				tempValues = URLEncoder.encode(values, "utf-8");
			} catch (UnsupportedEncodingException e2) {
				Message msg = new Message();
				msg.what = ERROR;
				handler.sendMessage(msg);
				
				e2.printStackTrace();
			}
			System.out.println(tempValues);
			final SearchLoader searchLoader = new SearchLoader(pageSize, pageIndex, tempValues, articleList);
	        new Thread(new Runnable() {
	        	public void run() {
			        // The loader runs on its own thread and this outer thread joins it, so
			        // articleList is fully filled before it is handed to the handler, and the UI
			        // thread never blocks.
			        Thread thread = new Thread(searchLoader);
			        thread.start();
			        try {
						thread.join();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
	        
			        System.out.println("articleList" + articleList);
			        // 搜索完成后关闭对话框
			        Message msg2 = new Message();
			        msg2.what = DISMISS_DIALOG;
			        handler.sendMessage(msg2);
			        Message changeUImsg = new Message();
				    changeUImsg.what = CHANGE_UI;
				    changeUImsg.obj = articleList;
				    handler.sendMessage(changeUImsg);
	        	}
	        }).start();
		}
	}
	
    // SearchLoader拿到需要搜索的内容并向服务器发出请求，返回关联的文章列表
	
    public class SearchLoader implements Runnable {
    	// 成员变量
    	private int pageSize;
    	private int pageIndex;
    	private String values;
    	private List<Article> articleList;
    	
    	/**
    	 * Keeps a reference to the caller's articleList, which run() fills in place; values must
    	 * already be URL-encoded because it is concatenated into the query unchanged.
    	 */
    	public SearchLoader(int pageSize, int pageIndex, String values, List<Article> articleList) {
    		this.pageSize = pageSize;
    		this.pageIndex = pageIndex;
    		this.values = values;
    		this.articleList = articleList;
    	}
    	
	    @Override
	    public void run() {
	    	System.out.println("SearchLoader is running...");
	    	// Credentials come from the static User accessors and are sent as query parameters on
	    	// every search request.
	    	String telephone = User.getTelephone();
	    	String userpwd = User.getUserpwd();
	    	String path = "http://www.pharmacy-app.example/tools/api.ashx?telphone=" + telephone
	    			+ "&userpwd=" + URLEncoder.encode(userpwd) + "&pageSize=" + pageSize 
	    			+ "&pageIndex=" + pageIndex + "&channel_id=6&category_id=0&search=" + values
	    			+ "&action=search";
	    	URL url;
	    	try {
	    		url = new URL(path);
	    		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	    		conn.setRequestMethod("GET");
	    		// The five-second limit applies to connecting only; no read timeout is set here.
	    		conn.setConnectTimeout(5000);
	    		conn.setRequestProperty("User-Agent", 
	    				"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
	    		int code = conn.getResponseCode();
	    		// Any status other than 200 queues an error toast and leaves articleList empty.
	    		if (code == 200) {
		    		InputStream inputStream = conn.getInputStream();
		    		String temp = StreamTools.readInputStream(inputStream);
		    		JSONObject object = new JSONObject(temp);
		    		String error = object.get("error").toString();
		    		// 未搜到结果时提示
		    		if (error.equals("未搜到此信息！")) {
		    			Message msg = new Message();
				        msg.what = NOTHING_TO_SHOW;
				        handler.sendMessage(msg);
		    		} 
		    		
		    		String totalcount = object.get("totalcount").toString();
		    		// 总页数按本次的pageSize计算，换算成之后每页number条的页数
		    		maxpage = Integer.parseInt(totalcount) * pageSize / number;
		    		String content = object.get("content").toString();
		    		// 拿到json数组
		    		JSONArray array = new JSONArray(content);
		    		// 循环json数组，并把对应的元素存到list中
		    		for (int i = 0; i < array.length(); i++) {
		    			JSONObject object2 = (JSONObject) array.get(i);
		    			Article article = new Article();
		    			
		    			String id = object2.get("id").toString();
		    			String tempTitle = object2.get("title").toString();
		    			// Titles are URL-decoded here before being stored; ids are kept as
		    			// strings.
		    			String title = URLDecoder.decode(tempTitle, "utf-8");
		    			article.setId(id);
		    			article.setTitle(title);
		    			articleList.add(article);
		    		}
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
	}
    
    // 滚动到底部时加载下一页
    private final class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            Log.i("MainActivity", "onScrollStateChanged()" + scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
            Log.i("MainActivity", "onScroll() " + firstVisibleItem + " "
                    + visibleItemCount + " " + totalItemCount);
            int lastItemid = diseaseLV.getLastVisiblePosition(); // 获得当前屏幕显示的最后一个listview的item的index
            if ((lastItemid + 1) == totalItemCount && totalItemCount > 0) { // 最后一个item完全显示出来后，才开始
                                                            // >0是因为界面初始化时各个参数都是0
                // 当前最大页数
                int nextpage = 1;
                // Turns the current row count into the number of pages already shown: 20 rows
                // gives 2, and 15 rows also gives 2 because a partial page counts; nextpage++ then
                // asks for page 3.
                if (totalItemCount % number == 0)
                    nextpage = totalItemCount / number;
                else
                    nextpage = (totalItemCount / number) + 1;// 当前最大页数
                nextpage++;// 本次加载第几页（如果本次加载成功）
                // 不大于最大页数且上一页已加载完
                if (nextpage <= maxpage && loadfinish) {
                    loadfinish = false;
                    // 加载期间显示脚布局
                    diseaseLV.addFooterView(footer);
                    // 在子线程中查询下一页数据
                    final int next_sinceid = nextpage;
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                        	List<Article> articleList = new ArrayList<Article>();
                        	// 与首次搜索一样，对搜索内容进行URL编码
                        	String searchValues = values;
                        	try {
                        		searchValues = URLEncoder.encode(values, "utf-8");
                        	} catch (UnsupportedEncodingException e2) {
                        		e2.printStackTrace();
                        	}
                        	SearchLoader searchLoader = new SearchLoader(number, next_sinceid, searchValues, articleList);
                	        Thread thread = new Thread(searchLoader);
                	        thread.start();
                	        try {
                	        	// 使线程顺序执行
								thread.join();
							} catch (InterruptedException e1) {
								e1.printStackTrace();
							}
                            
                            // Always posts message 100, even with an empty list after a failed
                            // load, so loadfinish is reset.
                            Message msg=handler.obtainMessage(100,articleList);//展示与返回的list有关的一页数据  
                            handler.sendMessage(msg);
                        }
                    }).start();
                }
            }
        }
    }
}
