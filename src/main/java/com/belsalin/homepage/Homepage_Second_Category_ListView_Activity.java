/*
 * Shows the articles nested in a Disease passed by the category screen and opens the tapped one in
 * Homepage_Channel_Detail; no network access is needed because the articles arrive inside the
 * Intent.
 */
package com.belsalin.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belsalin.Pharmacy.R;
import com.belsalin.domain.Article;
import com.belsalin.domain.Disease;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Homepage_Second_Category_ListView_Activity extends Activity {
	
	private ImageView backImageView;
	private ListView listView;
	private List<Article> articlesList;
	private Disease intentDisease;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_second_category_listview);
		
		Intent intent = getIntent();
		// Requires the intentDisease extra with a non-null content list; without them the calls
		// below throw.
		intentDisease = (Disease)intent.getSerializableExtra("intentDisease");
		
		backImageView = (ImageView)findViewById(R.id.homepage_second_category_back);
		backImageView.setOnClickListener(new BackClickListener());
		
		listView = (ListView)findViewById(R.id.homepage_second_category_listview);
		
		List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();
		Map<String, Object> map;
		articlesList = intentDisease.getContent();
		
		// Rows are built in list order, so a row's position indexes articlesList directly in the
		// click listener.
		int length = articlesList.size();
		for (int i = 0; i < length; i++) {
			map = new HashMap<String, Object>();
			map.put("title", articlesList.get(i).getTitle());
			map.put("iconid", R.drawable.right_arrow);
			data.add(map);
		}
		// 将list注入到LV中
		listView.setAdapter(new SimpleAdapter(Homepage_Second_Category_ListView_Activity.this, 
    			data, 
    			R.layout.first_category_lv_item, 
    			new String[]{"title", "iconid"}, 
    			new int[]{R.id.first_category_lv_tv, R.id.first_category_lv_iv}));
				listView.setOnItemClickListener(new MyClickListener());
	}
	
	private class BackClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
		
	}
	
	private class MyClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The article is passed to the detail screen under intentArticle, the same key the
			// other lists use.
			Article article = articlesList.get(position);
			
			// 跳转到文章详情界面，通过Bundle传递文章对象
			Intent intent = new Intent();
			intent.setClass(Homepage_Second_Category_ListView_Activity.this, Homepage_Channel_Detail.class);
            Bundle bundle = new Bundle();
			bundle.putSerializable("intentArticle", article);
			intent.putExtras(bundle);
			Homepage_Second_Category_ListView_Activity.this.startActivity(intent);	
		}
		
	}
	
}
