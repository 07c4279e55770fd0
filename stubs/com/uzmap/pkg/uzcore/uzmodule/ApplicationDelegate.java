/*
 * Stand-in for the APICloud engine's application delegate: the engine builds each delegate a
 * module declares and calls it when the app starts and when an activity resumes, pauses or ends.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public abstract class ApplicationDelegate {

	public abstract void onApplicationCreate(Context context, AppInfo info);

	public abstract void onActivityResume(Activity activity, AppInfo info);

	public abstract void onActivityPause(Activity activity, AppInfo info);

	public abstract void onActivityFinish(Activity activity, AppInfo info);
}
