/*
 * Lists the signed-in user's feedback messages by title, loads more as the user scrolls, and opens
 * FeedBacks_Detail_Activity for a tapped row. initdata runs a PageLoader on a worker thread, joins
 * it, and posts the filled list to the UI-thread handler as CHANGE_UI, which builds the adapter
 * and installs the click listener. ScrollListener loads each later page the same way, and the
 * handler appends it under code 100. The adapter shows string while clicks index feedbacksList, so
 * both lists must grow together in the same order; loadfinish allows one page request at a time,
 * and maxpage, set by PageLoader, bounds the pages requested.
 */
package com.belsalin.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Feedback;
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

public class FeedbacksActivity extends Activity {
	private ListView listView;
	/**
	 * Titles the adapter displays; a row's position here matches its index in feedbacksList.
	 */
	private List<String> string = new ArrayList<String>();
	/**
	 * Null until CHANGE_UI arrives; after that it holds the list from initdata, with later pages
	 * appended.
	 */
	private List<Feedback> feedbacksList;
	private ArrayAdapter<String> adapter;
	private View footer;
	/**
	 * Rows per page after the first load, used to count the pages loaded and to scale totalcount
	 * into maxpage.
	 */
	private int number = 10;
	/**
	 * Last page, counted in pages of number rows, that onScroll may request; set on the loader
	 * thread from each response and zero before the first one.
	 */
	private int maxpage;
	/**
	 * True when no page load is pending; onScroll clears it before a load and case 100 sets it
	 * again.
	 */
	private boolean loadfinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_feedbacks);
		
		Toast.makeText(this, "点击你的留言,查看是否回复！", Toast.LENGTH_LONG).show();

		listView = (ListView) this.findViewById(R.id.mine_feedbacks_listview);
		footer = getLayoutInflater().inflate(R.layout.footer, null);
		listView.setOnScrollListener(new ScrollListener());

		ImageView backIV = (ImageView) this.findViewById(R.id.mine_feedbacks_back);
		backIV.setOnClickListener(new BackClickListener());
		
		initdata();

	}

	private void initdata() {
		final List<Feedback> feedbackList = new ArrayList<Feedback>();

		// Page 1 of 20 rows covers what would be pages 1 and 2 at number rows each, so scrolling
		// resumes at page 3.
		final PageLoader pageLoader = new PageLoader(20,1, feedbackList);
		new Thread(new Runnable() {
			public void run() {
				Thread thread = new Thread(pageLoader);
				thread.start();
				try {
					// Waits for the loader so that the posted list is complete; the list is posted
					// even when loading failed, and may then be empty.
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		
				System.out.println("feedbackList"+feedbackList);

				// 更新UI
				Message changeUIMsg = new Message();
				changeUIMsg.what = CHANGE_UI;
				changeUIMsg.obj = feedbackList;
				handler.sendMessage(changeUIMsg);
			}
		}).start();
	}

	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHANGE_UI:
				// The posted list becomes the field that click handling and later pages use.
				feedbacksList = (List<Feedback>) msg.obj;
				for (int i = 0; i < feedbacksList.size(); i++) {
					string.add(feedbacksList.get(i).getTitle());
				}

				adapter = new ArrayAdapter<String>(
						FeedbacksActivity.this,
						R.layout.mine_feedbacks_listview_item,
						R.id.mine_feedbacks_lv_item_textView, string);

				// Adding the footer before setAdapter and removing it right after makes the
				// ListView wrap its adapter for footers, which older platform versions need before
				// onScroll can add the footer again.
				listView.addFooterView(footer);

				listView.setAdapter(adapter);
				listView.removeFooterView(footer);
				
				// Set only once the first page is shown, so clicks never run while feedbacksList
				// is null.
				listView.setOnItemClickListener(new MyItemClickListener());

				break;
			case ERROR:
				Toast.makeText(FeedbacksActivity.this, "无法显示",
						Toast.LENGTH_SHORT).show();
				break;

			// Code 100 carries a further page from onScroll; its titles are appended and the
			// adapter is told to redraw.
			case 100:
				List<Feedback> tempList = (List<Feedback>) msg.obj;
				for (int i = 0; i < tempList.size(); i++) {
					string.add(tempList.get(i).getTitle());
				}

				// Appended in the same order as the titles, so row positions keep matching list
				// indexes.
				feedbacksList.addAll((List<Feedback>) msg.obj);
				
				adapter.notifyDataSetChanged();

				if (listView.getFooterViewsCount() > 0) {
					listView.removeFooterView(footer);
				}

				// Reset even when the page was empty or failed, so a later scroll can try again.
				loadfinish = true;

				break;

			default:
				break;
			}
		};
	};
	
	private class MyItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position is the row index in string, which matches the index in feedbacksList.
			Feedback feedback = feedbacksList.get(position);
			
			Intent intent = new Intent();
			intent.setClass(FeedbacksActivity.this, FeedBacks_Detail_Activity.class);
			
			Bundle bundle = new Bundle();
			// Passed whole as a Serializable; the detail screen reads it under the same key and
			// needs its id, title, add time and reply status.
			bundle.putSerializable("intentFeedback", feedback);
			
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
	
	}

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
					// Pages already loaded, rounded up: 20 rows with number 10 give 2, so the
					// request below is for page 3, rows 21 to 30.
					final int nextpage = (totalItemCount % number == 0) ? totalItemCount
							/ number
							: totalItemCount / number + 1;
					// 现有的数据 如果没有到最大页 继续加载
					if (nextpage + 1 <= maxpage && loadfinish) {
						// Cleared on the UI thread before the worker starts, so further onScroll
						// calls at the bottom start no second load.
						loadfinish = false;
						
						listView.addFooterView(footer);

						// 开始加载
						new Thread(new Runnable() {
							@Override
							public void run() {
								// 开启子线程请求服务器
								List<Feedback> feedbackList = new ArrayList<Feedback>();
								// Unlike the first load, later pages use number rows each.
								PageLoader pageLoader = new PageLoader(number, nextpage + 1, feedbackList);
								Thread thread = new Thread(pageLoader);
								thread.start();
								try {
									thread.join();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

								// 更新UI
								handler.sendMessage(handler.obtainMessage(
										100, feedbackList));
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
			FeedbacksActivity.this.onBackPressed();
		}
	}

	/**
	 * Fetches one page of the current User's feedback into the list given to the constructor; it
	 * runs on its own thread, and the caller joins it before reading the list.
	 */
	public class PageLoader implements Runnable {
		private int pageSize;
		private int pageIndex;
		private List<Feedback> feedbackList;

		public PageLoader(int pageSize,int pageIndex, List<Feedback> feedbackList) {
			this.pageSize = pageSize;
			this.pageIndex = pageIndex;
			this.feedbackList = feedbackList;
		}

		@Override
		public void run() {
			String telephone = User.getTelephone();
			String user_id = User.getUser_id();
			String password = User.getUserpwd();
			String path = "http://www.pharmacy-api.example/tools/api.ashx?telphone="
					+ telephone + "&userpwd=" + URLEncoder.encode(password) + "&pageSize="
					+ pageSize + "&pageIndex=" + pageIndex+ "&user_id=" + user_id
					+ "&action=feed_back_list";
			try {
				URL url = new URL(path);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("GET");
				// Only the connect timeout is set, five seconds; a status other than 200 adds no
				// rows and sends no ERROR.
				conn.setConnectTimeout(5000);

				conn.setRequestProperty(
						"User-Agent",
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
					System.out.println("array"+array.length());
					for (int i = 0; i < array.length(); i++) {
						Feedback feedback = new Feedback();
						JSONObject object2 = (JSONObject) array.get(i);

						String feedbackId = object2.get("feedbackid").toString();
						String title = object2.get("title").toString();

						// Reply status, read from the key repiy; the detail screen compares this
						// value to decide whether to show a reply.
						String reply = object2.get("repiy").toString();
						String user_name = object2.get("user_name").toString();
						String user_qq = object2.get("user_qq").toString();
						String user_email = object2.get("user_email").toString();

						String add_time = object2.get("add_time").toString();

						feedback.setFeedbackId(feedbackId);
						feedback.setTitle(title);

						feedback.setReply(reply);
						feedback.setUser_name(user_name);
						feedback.setUser_qq(user_qq);
						feedback.setUser_email(user_email);

						feedback.setAdd_time(add_time);

						// Added as each element is parsed, so a missing key throws after the
						// earlier rows are already in the list.
						feedbackList.add(feedback);

					}
				}
			} catch (Exception e) {
				// ERROR only shows a toast; the joining thread still posts whatever list was
				// collected.
				handler.sendEmptyMessage(ERROR);
				e.printStackTrace();
			}
		}
	}

}
