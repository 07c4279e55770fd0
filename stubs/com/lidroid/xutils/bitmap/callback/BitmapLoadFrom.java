/*
 * Stand-in for xUtils 2's bitmap loader (not on any registry): where a bitmap came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	DISK_CACHE, URI
}
