/*
 * Shows the signed-in user's browsing history as a list of article titles that grows as the user
 * scrolls. onCreate wires up the list and the back button, then initdata runs a PageLoader on a
 * worker thread, waits for it with join, and posts the filled list to the UI-thread handler as
 * CHANGE_UI, which builds the adapter. When the last row becomes visible, ScrollListener requests
 * the next page the same way, and the handler appends it under message code 100. The titles in
 * string back the adapter and articlesList is kept in the same order; loadfinish allows one page
 * request at a time, and maxpage, set by each PageLoader run, caps how far paging goes.
 */
package com.belsalin.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Browsing_History_Activity extends Activity {
	private ListView listView;
	/**
	 * Titles shown by the adapter, which reads this list directly, so appending here and then
	 * calling notifyDataSetChanged is how new rows appear.
	 */
	private List<String> string = new ArrayList<String>();
	private List<Article> articlesList;
	private ArrayAdapter<String> adapter;
	private View footer;
	/**
	 * Rows per page, used in onScroll to count the pages already loaded and in PageLoader to scale
	 * the server's totalcount into maxpage.
	 */
	private int number = 10;
	/**
	 * Highest page, counted in pages of number rows, that onScroll may request; written by
	 * PageLoader.run on its worker thread and zero until the first response has been parsed.
	 */
	private int maxpage;
	/**
	 * True when no page load is pending; onScroll clears it before starting a load and the handler
	 * sets it again in case 100.
	 */
	private boolean loadfinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_browsing_history);

		listView = (ListView) this
				.findViewById(R.id.mine_browsing_history_listview);
		footer = getLayoutInflater().inflate(R.layout.footer, null);
		listView.setOnScrollListener(new ScrollListener());

		ImageView backIV = (ImageView) this
				.findViewById(R.id.mine_browsing_history_back);
		backIV.setOnClickListener(new BackClickListener());

		initdata();

	}

	private void initdata() {
		final List<Article> articlesList = new ArrayList<Article>();

		// The first request fetches 20 rows as page 1, the same rows as pages 1 and 2 at number
		// rows each, so onScroll continues at page 3.
		final PageLoader pageLoader = new PageLoader(20, 1, articlesList);
		new Thread(new Runnable() {
			public void run() {
				Thread thread = new Thread(pageLoader);
				thread.start();
				try {
					// join makes this thread wait until the loader has filled the list, so the
					// message below never carries a list still being written; if the loader
					// failed, the list is still posted, possibly empty or partial.
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// 更新UI
				Message changeUIMsg = new Message();
				changeUIMsg.what = CHANGE_UI;
				changeUIMsg.obj = articlesList;
				handler.sendMessage(changeUIMsg);
			}
		}).start();
	}

	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	/**
	 * Created on the UI thread while the activity is constructed, so handleMessage runs there and
	 * may touch the views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_UI:
				// The list from initdata becomes the field, so later pages in case 100 are
				// appended to it.
				articlesList = (List<Article>) msg.obj;
				for (int i = 0; i < articlesList.size(); i++) {
					string.add(articlesList.get(i).getTitle());
				}

				adapter = new ArrayAdapter<String>(
						Browsing_History_Activity.this,
						R.layout.mine_browsing_history_listview_item,
						R.id.mine_browsing_history_lv_item_textView, string);

				// Adding the footer before setAdapter and removing it right after makes the
				// ListView wrap its adapter for footers, which older platform versions need before
				// addFooterView can be called again in onScroll.
				listView.addFooterView(footer);

				listView.setAdapter(adapter);
				listView.removeFooterView(footer);

				break;
			case ERROR:
				Toast.makeText(Browsing_History_Activity.this, "无法显示",
						Toast.LENGTH_SHORT).show();
				break;

			// Code 100 carries one further page from onScroll; its titles go to the end of string,
			// and the adapter is told to redraw.
			case 100:
				List<Article> tempList = (List<Article>) msg.obj;
				for (int i = 0; i < tempList.size(); i++) {
					string.add(tempList.get(i).getTitle());
				}

				articlesList.addAll((List<Article>) msg.obj);
				adapter.notifyDataSetChanged();

				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footer);
				}

				// Reset even when the page came back empty, so a failed load does not stop later
				// scrolls from trying again.
				loadfinish = true;

				break;

			default:
				break;
			}
		};
	};

	private class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			Log.i("MainActivity", "onScroll() " + firstVisibleItem + " "
					+ visibleItemCount + " " + totalItemCount);

			// 获取最后一条
			int lastItemid = listView.getLastVisiblePosition();
			// Acts only when the last visible row is the last item, that is, when the list is
			// scrolled to the bottom; totalItemCount also counts the footer while it is attached.
			if ((lastItemid + 1) == totalItemCount) {

				if (totalItemCount > 0) {
					// Number of pages already loaded, rounded up: 20 rows with number 10 give 2,
					// so the request below is for page 3, rows 21 to 30.
					final int nextpage = (totalItemCount % number == 0) ? totalItemCount
							/ number
							: totalItemCount / number + 1;
					// 现有的数据 如果没有到最大页 继续加载
					if (nextpage + 1 <= maxpage && loadfinish) {
						// Cleared here on the UI thread before the worker starts, so repeated
						// onScroll calls at the bottom start only one load.
						loadfinish = false;

						listView.addFooterView(footer);

						// 开始加载
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 开启子线程请求服务器
								List<Article> articlesList = new ArrayList<Article>();
								// Later pages fetch number rows, 10, for the page after those
								// already shown.
								PageLoader pageLoader = new PageLoader(10, nextpage + 1,
										articlesList);
								Thread thread = new Thread(pageLoader);
								thread.start();
								try {
									thread.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// 更新UI
								handler.sendMessage(handler.obtainMessage(100,
										articlesList));
							}
						}).start();
					}
				}
			}

		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int scrollState) {
			Log.i("MainActivity", "onScrollStateChanged()" + scrollState);

		}

	}

	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Browsing_History_Activity.this.onBackPressed();
		}
	}

	/**
	 * Fetches one page of history for the current User into the list given to the constructor; it
	 * runs on its own thread, and the caller joins it before reading the list.
	 */
	public class PageLoader implements Runnable {
		private int pageSize;
		private int pageIndex;
		private List<Article> acticlesList;

		public PageLoader(int pageSize, int pageIndex, List<Article> acticlesList) {
			this.pageSize = pageSize;
			this.pageIndex = pageIndex;
			this.acticlesList = acticlesList;
		}

		@Override
		public void run() {
			String telephone = User.getTelephone();
			String user_id = User.getUser_id();
			String password = User.getUserpwd();
			// Telephone, user id and password are read from User each time a page loads; only the
			// password is URL-encoded.
			String path = "http://www.pharmacy-api.example/tools/api.ashx?telphone="
					+ telephone + "&userpwd=" + URLEncoder.encode(password) + "&pageSize="
					+ pageSize + "&pageIndex=" + pageIndex + "&user_id="
					+ user_id + "&&action=get_history_list";
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// Only the connect timeout is set, five seconds; a status other than 200 adds no
				// rows and sends no ERROR, so the caller posts an empty list.
				conn.setConnectTimeout(5000);

				conn.setRequestProperty("User-Agent",
						"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");

				int code = conn.getResponseCode();
				if (code == 200) {
					InputStream is = conn.getInputStream();
					String temp = StreamTools.readInputStream(is);
					// The whole body is URL-decoded as UTF-8 before it is parsed as JSON.
					String decodedString = URLDecoder.decode(temp, "utf-8");

					JSONObject object = new JSONObject(decodedString);
					String totalCount = object.get("totalcount").toString();
					// 总页数按本次的pageSize计算，换算成之后每页number条的页数
					maxpage = Integer.parseInt(totalCount) * pageSize / number;

					String content = object.get("content").toString();
					JSONArray array = new JSONArray(content);
					System.out.println("array" + array.length());
					// Each element becomes an Article with id, title and read time; a missing key
					// throws, which sends ERROR and leaves the rows added so far in the list.
					for (int i = 0; i < array.length(); i++) {
						Article article = new Article();
						JSONObject object2 = (JSONObject) array.get(i);

						String id = object2.get("id").toString();
						String title = object2.get("title").toString();
						String read_time = object2.get("read_time").toString();

						article.setId(id);
						article.setTitle(title);
						article.setReadTime(read_time);

						acticlesList.add(article);
					}
				}
			} catch (Exception e) {
				// ERROR only shows a toast; the joining thread still posts the list afterwards.
				handler.sendEmptyMessage(ERROR);
				e.printStackTrace();
			}
		}
	}

}
