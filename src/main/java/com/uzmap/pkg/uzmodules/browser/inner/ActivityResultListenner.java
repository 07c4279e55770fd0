/*
 * Receives the result of an activity started through ActivityBrige.startActivity.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.content.Intent;

public interface ActivityResultListenner {
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
