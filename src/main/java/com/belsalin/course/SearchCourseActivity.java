/*
 * Searches courses by keyword and lists the results, and tapping a result opens
 * CourseDetailActivity. ConfirmIVListener encodes the trimmed input, builds the search query and
 * runs the request on a new thread. That thread parses the JSON into Course objects and posts them
 * to the handler as CHANGE_UI. The handler stores them in the list field and builds a
 * SimpleAdapter in the same order, and MyClickListener reads that field by position. Item clicks
 * therefore depend on a CHANGE_UI having been handled. Failures post ERROR or NOTHING_TO_SHOW, and
 * each is shown as a toast.
 */
package com.belsalin.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Course;
import com.belsalin.domain.User;
import com.belsalin.utils.StreamTools;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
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

public class SearchCourseActivity extends Activity {
	protected static final int ERROR = 1;
	protected static final int CHANGE_UI = 2;
	protected static final int GET_DIALOG = 3;
	protected static final int DISMISS_DIALOG = 4;
	/**
	 * Sent for any exception on the worker thread, including parse failures. An empty result array
	 * instead arrives as CHANGE_UI with an empty list and shows no toast.
	 */
	protected static final int NOTHING_TO_SHOW = 5;
	private EditText searchValuesET;
	private ImageView confirmIV;
	private ListView coursesLV;
	private List<Course> list;

	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case ERROR:
				Toast.makeText(SearchCourseActivity.this, "无法显示", Toast.LENGTH_SHORT).show();
				break;
			case CHANGE_UI:
				List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
				// Kept in the field so row positions map back to Course objects; the rows below
				// are built in the same index order.
				list = (List) msg.obj;
				int nums = list.size();
				for (int i = 0; i < nums; i++) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("courseTitle", list.get(i).getCourseTitle());
					map.put("teacher", list.get(i).getTeacher());
					map.put("courseTime", list.get(i).getCourseTime());
					// Every row gets the same arrow drawable. The key and view-id arrays below are
					// paired by index, so their orders must match.
					map.put("iconid", R.drawable.right_arrow);
					data.add(map);
				}
				SimpleAdapter simpleAdapter = new SimpleAdapter(
						SearchCourseActivity.this, data,
						R.layout.courses_search_listview_item, new String[] {
								"courseTitle", "teacher", "courseTime",
								"iconid" }, new int[] {
								R.id.courses_search_lv_course_title,
								R.id.courses_search_lv_teacher,
								R.id.courses_search_lv_course_time,
								R.id.courses_search_lv_iv });
				coursesLV.setAdapter(simpleAdapter);
				// Set again on each result; it reads whatever list the latest CHANGE_UI stored.
				coursesLV.setOnItemClickListener(new MyClickListener());
				break;
			case NOTHING_TO_SHOW:
				Toast.makeText(SearchCourseActivity.this, "未搜到相关数据", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.courses_search);
		searchValuesET = (EditText) findViewById(R.id.courses_search_et);
		confirmIV = (ImageView) findViewById(R.id.courses_search_iv);
		coursesLV = (ListView) findViewById(R.id.courses_search_lv);
		confirmIV.setOnClickListener(new ConfirmIVListener());
	}

	private class ConfirmIVListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The trimmed input is encoded as UTF-8 form data, so "a b" becomes "a+b" in the
			// query.
			String tempValues = searchValuesET.getText().toString().trim();
			String values = "";
			try {
				values = URLEncoder.encode(tempValues, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				// If encoding fails, values stays empty and the request below is still sent.
				Message msg = new Message();
				msg.what = ERROR;
				handler.sendMessage(msg);
				e1.printStackTrace();
			}
			// Asks for page 1 with page size 3 under a fixed channel_id and category_id, and
			// search carries the encoded keyword.
			final String path = "http://www.pharmacy-app.example/tools/api.ashx"
					+ "?telphone=" + User.getTelephone() + "&userpwd=" + URLEncoder.encode(User.getUserpwd()) + "&pageSize=3&pageIndex=1&channel_id=8&category_id=163&search="
					+ values + "&action=search";
			new Thread() {
				public void run() {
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
						// The expected response is {"content": "<JSON array as string>"}. Each
						// element has id, title, author and add_time, and the last three are
						// URL-decoded. author maps to teacher and add_time maps to courseTime.
						if (code == 200) {
							InputStream is = conn.getInputStream();
							String temp = StreamTools.readInputStream(is);
							JSONObject object = new JSONObject(temp);
							String content = object.get("content").toString();
							JSONArray array = new JSONArray(content);
							List<Course> courseList = new ArrayList<Course>();
							for (int i = 0; i < array.length(); i++) {
								JSONObject object2 = (JSONObject) array.get(i);
								Course course = new Course();
								// The id is kept undecoded; CourseDetailActivity puts it into its
								// own query to select the article.
								String id = object2.get("id").toString();
								String tempTitle = object2.get("title")
										.toString();
								String title = URLDecoder
										.decode(tempTitle, "utf-8");
								String tempAuthor = object2.get("author")
										.toString();
								String author = URLDecoder.decode(tempAuthor,
										"utf-8");
								String tempAddTime = object2.get("add_time")
										.toString();
								String addTime = URLDecoder.decode(tempAddTime,
										"utf-8");
								course.setId(id);
								course.setCourseTitle(title);
								course.setCourseTime(addTime);
								course.setTeacher(author);
								courseList.add(course);
							}
							// The whole list goes over in one message, and the handler replaces
							// the list field with it.
							Message changeUIMsg = new Message();
							changeUIMsg.what = CHANGE_UI;
							changeUIMsg.obj = courseList;
							handler.sendMessage(changeUIMsg);
						} else {
							Message msg = new Message();
							msg.what = ERROR;
							handler.sendMessage(msg);
						}
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = NOTHING_TO_SHOW;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	private class MyClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes the list from the latest CHANGE_UI. The Course travels as a
			// Serializable under "course", the key CourseDetailActivity reads.
			Course course = list.get(position);
			Intent intent = new Intent();
			intent.setClass(SearchCourseActivity.this,
					CourseDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("course", course);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}
}
