/*
 * Builds the profile screen. The user's name and pharmacy name come from User's static getters,
 * and a three-row list is built from ROWS, each row a title with an arrow icon. A tap opens the
 * activity at the same index in TARGETS, so the two arrays must keep the same length and order.
 */
package com.belsalin.Pharmacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belsalin.authorization.Authorzation;
import com.belsalin.domain.User;
import com.belsalin.mine.Browsing_History_Activity;
import com.belsalin.mine.FeedbacksActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的：用户名、药店名以及浏览历史、我的反馈、授权信息
 */
public class Mine extends Activity {
	private static final String[] ROWS = { "浏览历史", "我的反馈", "授权信息" };
	private static final Class<?>[] TARGETS = { Browsing_History_Activity.class,
			FeedbacksActivity.class, Authorzation.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mine);
		((TextView) findViewById(R.id.name_textView1)).setText(User.getUser_name());
		((TextView) findViewById(R.id.name_textView2)).setText(User.getPharmacy_name());

		List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
		for (String row : ROWS) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("title", row);
			// SimpleAdapter treats an Integer bound to an ImageView as a drawable resource id.
			map.put("iconid", R.drawable.right_arrow);
			data.add(map);
		}
		ListView listView = (ListView) findViewById(R.id.mine_listview);
		listView.setAdapter(new SimpleAdapter(this, data, R.layout.mine_lv_item,
				new String[] { "title", "iconid" }, new int[] { R.id.mine_lv_tv, R.id.mine_lv_iv }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header, so position maps straight onto TARGETS; tapping the
				// second row, position 1, opens FeedbacksActivity.
				startActivity(new Intent(Mine.this, TARGETS[position]));
			}
		});
	}
}
