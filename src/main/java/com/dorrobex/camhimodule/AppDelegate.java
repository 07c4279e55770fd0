/*
 * Hooks the host framework's module lifecycle. Its only effect is on each activity resume, when it
 * stores that activity through AppContext.set, so AppContext.get returns the most recently resumed
 * activity while it is still alive.
 */
package com.dorrobex.camhimodule;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class AppDelegate extends ApplicationDelegate{

	@Override
	public void onApplicationCreate(Context context, AppInfo info) {
   //funciton: 该方法是模块加载的时候调用的方法
	}

	public void onActivityResume(Activity activity, AppInfo info) {
		//funciton: 页面打开后调用的方法
		AppContext.set(activity);
	}

	public void onActivityPause(Activity activity, AppInfo info) {
		//funciton: 页面隐藏调用的方法
	}

	public void onActivityFinish(Activity activity, AppInfo info) {
		//funciton: 页面finish后调用的方法
	}
}
