/*
 * Stores itself in a static field on start, initialises Xutils and UCSManager, and creates the
 * shared LocationClient. That client's listener saves each location's longitude and latitude
 * through CommonUtil.setJingWei. It also tracks the activities that BaseActivity adds and removes,
 * so exit can finish all of them.
 */
package com.zaldelio.jujuxia.common;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.yzxtcp.UCSManager;
import com.zaldelio.jujuxia.my.User;

/**
 * 应用入口：初始化图片工具和聊天，提供共享的定位客户端，记录打开的界面以便 exit()。
 */
public class BaseApp extends Application {

	private static BaseApp instance;
	// 当前登录用户
	public static User user;
	public LocationClient mLocationClient;
	private List<Activity> activities = new ArrayList<Activity>();

	public static BaseApp getNewInstance() {
		// Returns the one stored instance on every call, despite the name. It is null until
		// onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Xutils.init(this);
		UCSManager.init(this);
		mLocationClient = new LocationClient(getApplicationContext());
		// 每次定位结果保存经纬度
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				// Longitude is passed before latitude, both as decimal strings. A null location is
				// skipped above.
				CommonUtil.setJingWei(BaseApp.this,
						String.valueOf(location.getLongitude()),
						String.valueOf(location.getLatitude()));
			}
		});
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	// 关闭所有界面
	public void exit() {
		// The loop runs over a copy because each finished activity later calls removeActivity on
		// this list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
