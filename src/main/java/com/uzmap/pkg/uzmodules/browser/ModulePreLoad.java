/*
 * Starts X5 browser-core initialisation through QbSdk when the application is created, and logs
 * when the core and view setup finish. The activity lifecycle hooks do nothing.
 */
package com.uzmap.pkg.uzmodules.browser;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class ModulePreLoad extends ApplicationDelegate{
	
	@Override
	public void onApplicationCreate( Context context, AppInfo appInfo ) {
		// InitCallback only logs, so no code here waits on or branches on the initialisation
		// result.
		QbSdk.initX5Environment(context, new InitCallback() );
	}
	
	class InitCallback implements QbSdk.PreInitCallback {

		@Override
		public void onCoreInitFinished() {
			Log.i( "QbSdk", "onCoreInitFinished....");
		}

		@Override
		public void onViewInitFinished( boolean isX5Core ) {
			Log.i( "QbSdk", "onViewInitFinished: " + isX5Core );
		}

	}
	
	@Override
	public void onActivityResume( Activity activity, AppInfo appInfo ) {
	}

	@Override
	public void onActivityPause( Activity activity, AppInfo appInfo ) {
	}

	@Override
	public void onActivityFinish( Activity activity, AppInfo appInfo ) {
	}
}
