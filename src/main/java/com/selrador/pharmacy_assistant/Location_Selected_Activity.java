/*
 * Screen that shows the device location and a fixed list of seven regions. It takes the location
 * client from the Application, which must be a Location instance. It stores its TextView on that
 * object so location results have somewhere to be shown. onCreate sets the client options, then
 * starts the client and asks for a fix. onDestroy stops the client and clears the stored view, so
 * the application stops holding a view from a destroyed screen.
 */
package com.selrador.pharmacy_assistant;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belsalin.Pharmacy.R;
import com.selrador.pharmacy_assistant.maps.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Location_Selected_Activity extends Activity {

	private TextView textView1;
	private LocationClient mLocClient;
	private List<Map<String, Object>> data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_selected);
		
		// If the application object is not a Location, this cast throws a ClassCastException.
		mLocClient  = ((Location)getApplication()).mLocationClient;
		textView1 = (TextView)this.findViewById(R.id.location_tv);
		((Location)getApplication()).mTv = textView1;
		
		/*
		 * 百度地图定位的模块
		 */
		setLocationOption();
		mLocClient.start();
		// Called after start(), this asks for a fix at once instead of waiting for the first scan
		// interval.
		mLocClient.requestLocation();
		
		//listview需要显示的内容
		ListView lv = (ListView)findViewById(R.id.location_listview);
		data = initdata();
		
		// Each row's "nametxt" value goes to location_lv_tv and its "iconid" value to
		// location_lv_iv, matched by position in the two arrays. A row map without these keys
		// leaves the matching views unset.
		SimpleAdapter adapter = new SimpleAdapter(Location_Selected_Activity.this, 
				data,
				R.layout.location_lv_list_item,
				new String[]{"nametxt","iconid"},
				new int[]{R.id.location_lv_tv,R.id.location_lv_iv});
		lv.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		// Stopping the client here ends the periodic scans begun in onCreate, since the client
		// belongs to the application and outlives this screen.
		mLocClient.stop();
		((Location)getApplication()).mTv = null;
		super.onDestroy();
	}
	

	/**
	 * 设置相关参数
	 */
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd009ll");					//坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");	//定位服务的客户端
		option.setPoiExtraInfo(true);						//是否需要POI的电话和地址等详细信息
		option.setAddrType("all");						//定位结果有地址信息
		option.setScanSpan(3000);						//3秒定位一次
		option.setPriority(2);							//定位优先级
		option.setPoiNumber(10);						//最多返回POI个数
		option.disableCache(true);						//禁止启用缓存定位
		mLocClient.setLocOption(option);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * 初始化listview的内容
	 * @return
	 */
	public List<Map<String,Object>> initdata(){
		// Seven region rows, all with the same icon. The order they are added in is the order the
		// list shows them.
		List<Map<String,Object>> temp = new ArrayList<Map<String,Object>>();

		Map<String,Object> map = new HashMap<String, Object>();
		map.put("nametxt", "华东");
		map.put("iconid", R.drawable.right_search);
		
		Map<String,Object> map2 = new HashMap<String, Object>();
		map2.put("nametxt", "华南");
		map2.put("iconid", R.drawable.right_search);
		
		Map<String,Object> map3 = new HashMap<String, Object>();
		map3.put("nametxt", "华北");
		map3.put("iconid", R.drawable.right_search);
		
		Map<String,Object> map4 = new HashMap<String, Object>();
		map4.put("nametxt", "华中");
		map4.put("iconid", R.drawable.right_search);
		
		Map<String,Object> map5 = new HashMap<String, Object>();
		map5.put("nametxt", "东北");
		map5.put("iconid", R.drawable.right_search);
		
		Map<String,Object> map6 = new HashMap<String, Object>();
		map6.put("nametxt", "西北");
		map6.put("iconid", R.drawable.right_search);
		
		Map<String,Object> map7 = new HashMap<String, Object>();
		map7.put("nametxt", "西南");
		map7.put("iconid", R.drawable.right_search);
		
		temp.add(map);
		temp.add(map2);
		temp.add(map3);
		temp.add(map4);
		temp.add(map5);
		temp.add(map6);
		temp.add(map7);
		
		
		return temp;
	}
}
