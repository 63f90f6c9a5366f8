/*
 * Application object that owns the location client and writes each received latitude and longitude
 * into mTv. The listener is registered once in onCreate. Nothing here starts the client or sets
 * mTv, and until mTv is set every fix is dropped.
 */
package com.selrador.pharmacy_assistant.maps;

import android.app.Application;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 应用程序：持有定位客户端，把收到的位置写进mTv
 */
public class Location extends Application {
	public LocationClient mLocationClient;
	public TextView mTv;

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	private class MyLocationListener implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mTv == null) {
				return;
			}
			mTv.setText("纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude());
		}
	}
}
