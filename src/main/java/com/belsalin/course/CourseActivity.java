/*
 * Shows a paged list of courses fetched from the remote API and opens a detail screen for a tapped
 * course. PageLoader fetches one page on a worker thread into a list it is given. A second thread
 * starts the loader, joins it, and posts the filled list to the UI handler. The handler turns each
 * Course into a row map for the SimpleAdapter, keeping the row maps and the Course list in the
 * same order. Scrolling to the last row loads the next page, and loadfinish lets only one page
 * load at a time.
 */
package com.belsalin.course;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CourseActivity extends Activity {
	private ListView lv;
	private SimpleAdapter adapter;
	/**
	 * Row maps for the adapter; each entry matches the Course at the same index in list.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Courses in display order; set by the first page, extended by later pages, and read by the
	 * item click listener.
	 */
	private List<Course> list;
	private ProgressDialog dialog;
	private TextView clickMeToSearchTV;
	/**
	 * Set by PageLoader from the reply's totalcount field and compared with the next page number
	 * in onScroll.
	 */
	private int maxpage;
	private List<String> string = new ArrayList<String>();

	private View footer;
	private int number = 10; // 分页加载数量
	/**
	 * False while a page is loading; set back to true only when the handler appends a page.
	 */
	private boolean loadfinish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courses);
		lv = (ListView) findViewById(R.id.courses_listview);
		dialog = new ProgressDialog(this);

		// 加载时在列表底部显示的等待框
		footer = getLayoutInflater().inflate(R.layout.footer, null);
		lv.setOnScrollListener(new ScrollListener());
		clickMeToSearchTV = (TextView) findViewById(R.id.click_me_to_search);
		clickMeToSearchTV.setOnClickListener(new ClickToSearchListener());
		initdata();
	}

	/**
	 * 初始化列表数据
	 */
	private void initdata() {
		final List<Course> courseList = new ArrayList<Course>();
		final PageLoader pageLoader = new PageLoader(number, 1, courseList);
		// The outer thread lets join wait for the loader off the UI thread, so the handler gets
		// the list only once the page is filled.
		new Thread(new Runnable() {
			public void run() {
				Thread thread = new Thread(pageLoader);
				thread.start();
				try {
					// 等待thread执行完毕之后再执行当前继续
					thread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				System.out.println("courseList" + courseList);
				Message changeUIMsg = new Message();
				changeUIMsg.what = CHANGE_UI;
				changeUIMsg.obj = courseList;
				// If loading failed, ERROR is posted first and this still posts the list, which
				// may then be empty.
				handler.sendMessage(changeUIMsg);
			}
		}).start();
	}

	/**
	 * 滚动刷新监听，需要在最下端加入加载等待窗口
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			int lastItemid = lv.getLastVisiblePosition();
			if ((lastItemid + 1 == totalItemCount) && (totalItemCount > 0)) {
				// Pages already shown are counted by rounding up, then one is added: 10 items with
				// number 10 gives 10/10 + 1 = 2, and 15 items gives 15/10 + 1 + 1 = 3.
				final int nextpage = (totalItemCount % number == 0 ? totalItemCount
						/ number : totalItemCount / number + 1) + 1;
				if (nextpage <= maxpage && loadfinish) {
					// Cleared before the thread starts, so further scroll events during the load
					// don't start a second request for the same page.
					loadfinish = false;
					lv.addFooterView(footer);// 加入等待框
					new Thread(new Runnable() {
						public void run() {
							List<Course> courseList = new ArrayList<Course>();
							PageLoader pageLoader = new PageLoader(number, nextpage,
									courseList);
							Thread thread = new Thread(pageLoader);
							thread.start();
							// 当主线程执行到join()的时候，主线程等待子线程执行完毕再执行主线程。
							// 如果不加join()会使主线程和子线程同度执行。导致数据加载还没完成
							// 就执行完毕了
							try {
								thread.join();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// Posted with what 100, which the handler treats as an append; it is
							// sent even if the loader failed, and that is what sets loadfinish
							// back to true.
							handler.sendMessage(handler.obtainMessage(100,courseList));
						}
					}).start();
				}
			}

		}
	}

	protected static final int DISMISS_DIALOG = 4;
	protected static final int GET_DIALOG = 3;
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ERROR:
				Toast.makeText(CourseActivity.this, "无法显示", Toast.LENGTH_SHORT)
						.show();
				break;
			case CHANGE_UI:
				// list becomes the posted page while data is appended to, so the two stay aligned
				// only when data was empty before.
				list = (List<Course>) msg.obj;
				int length = list.size();
				for (int i = 0; i < length; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("courseTitle", list.get(i).getCourseTitle());
					map.put("teacher", list.get(i).getTeacher());
					map.put("courseTime", list.get(i).getCourseTime());
					map.put("iconid", R.drawable.right_arrow);
					data.add(map);
				}
				adapter = new SimpleAdapter(CourseActivity.this, data,
						R.layout.courses_item,
						new String[] { "courseTitle", "teacher", "courseTime","iconid" },
						new int[] { R.id.courses_lv_course_title,
								R.id.courses_lv_teacher,
								R.id.courses_lv_course_time, R.id.courses_lv_iv });
				// Adding the footer before setAdapter lets the ListView wrap the adapter so the
				// footer can be added again during paging; it is removed at once so no wait row
				// shows now.
				lv.addFooterView(footer);
				lv.setAdapter(adapter);
				lv.removeFooterView(footer); // 移除等待框
				lv.setOnItemClickListener(new MyClickListener());
				break;
			case GET_DIALOG:
				dialog.setTitle("提示信息");
				dialog.setMessage("正在努力加载，请稍候...");
				dialog.show();
				break;
			case DISMISS_DIALOG:
				dialog.dismiss();
				break;
			// Appends to both data and list in the same order, then refreshes the existing adapter
			// rather than building a new one.
			case 100:
				// 追加下一页数据
				List<Course> tempList = (List<Course>) msg.obj;
				for (int i = 0; i < tempList.size(); i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("courseTitle", tempList.get(i).getCourseTitle());
					map.put("teacher", tempList.get(i).getTeacher());
					map.put("courseTime", tempList.get(i).getCourseTime());
					map.put("iconid", R.drawable.right_arrow);
					data.add(map);
				}
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
				if (lv.getFooterViewsCount() > 0) {
					// 关闭等待框
					lv.removeFooterView(footer);
				}
				// 此布尔变量确保只有加载完当前页才可以加载下一页
				loadfinish = true;
			// Case 100 has no break and falls into default, which only breaks.
			default:
				break;
			}
		};
	};
	/**
	 * Window in milliseconds for the second Back press; touchTime holds the time of the last press
	 * that showed the toast.
	 */
	long waitTime = 2000;
	long touchTime = 0;
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(event.getAction()==KeyEvent.ACTION_DOWN&&KeyEvent.KEYCODE_BACK==keyCode){
			long currentTime = System.currentTimeMillis();
			// touchTime starts at 0, so the first press always shows the toast; a press within
			// 2000 ms of it, say 1500 ms later, finishes this activity and opens the home screen.
			if((currentTime-touchTime)>=waitTime){
				Toast.makeText(CourseActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			}else{
				this.finish();
				Intent home = new Intent(Intent.ACTION_MAIN);
				home.addCategory(Intent.CATEGORY_HOME);
				startActivity(home);
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	private class MyClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Course course = list.get(position);
			Intent intent = new Intent();
			intent.setClass(CourseActivity.this, CourseDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", course);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private class ClickToSearchListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(CourseActivity.this, SearchCourseActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 负责开启新线程获得数据
	 *
	 */
	public class PageLoader implements Runnable {
		private int pageSize;
		private int pageIndex;
		private List<Course> courseList;

		public PageLoader(int pageSize, int pageIndex, List<Course> courseList) {
			this.pageSize = pageSize;
			this.pageIndex = pageIndex;
			this.courseList = courseList;
		}

		@Override
		public void run() {
			String telephone = User.getTelephone();
			String userpwd = User.getUserpwd();
			// Asks for one page of pageSize items at pageIndex; channel_id and category_id are the
			// same for every page.
			final String path = "http://api.pharmacy-helper.example/tools/api.ashx?telphone="
					+ telephone + "&userpwd=" + URLEncoder.encode(userpwd) + "&pageSize=" + pageSize
					+ "&pageIndex=" + pageIndex
					+ "&channel_id=8&category_id=163&action=get_article_list";
			HttpURLConnection conn;
			try {
				URL url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setConnectTimeout(5000);
				conn.setRequestProperty("User-Agent",
						"Mozilla/5.0 (compatible; MSIE 10.0; Windows NT 6.2; Trident/6.0)");
				int code = conn.getResponseCode();
				if (code == 200) {
					// 通过传进来的Course链表将内容传递出去
					InputStream inputstream = conn.getInputStream();
					String json = StreamTools.readInputStream(inputstream);
					// 转码
					String json1 = URLDecoder.decode(json, "utf-8");
					JSONObject object = new JSONObject(json1);
					String totalcount = object.get("totalcount").toString();
					maxpage = Integer.parseInt(totalcount);
					String content = object.get("content").toString();
					System.out.println("content" + content);
					// content is itself a JSON array held as a string, so it is parsed a second
					// time.
					JSONArray array = new JSONArray(content);
					System.out.println("array"+array.length());
					for (int i = 0; i < array.length(); i++) {
						Course course = new Course();
						JSONObject object2 = (JSONObject) array.get(i);
						String id = object2.get("id").toString();
						System.out.println("id" + id);
						String title = object2.get("title").toString();
						String teacher = object2.get("author").toString();
						String courseTime = object2.get("add_time").toString();
						course.setId(id);
						course.setCourseTitle(title);
						course.setTeacher(teacher);
						course.setCourseTime(courseTime);
						// Filling the caller's list in place is how results leave this thread; the
						// caller reads the list only after join.
						courseList.add(course);
					}
				}else{
					// code如果不为200，说明获得数据失败
					//如果出错在handler里执行Toast
					Message msg = new Message();
					msg.what = ERROR;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any exception, including a connect timeout after 5000 ms, is reported through
				// the same ERROR toast, and courseList keeps whatever was added before the
				// failure.
				Message msg = new Message();
				msg.what = ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}

		}
	}
}
