/*
 * Horizontal title bar with a tappable back label on the left and a single-line page title filling
 * the rest. A back tap goes to the bridge's onPageBack. The KEY_ constants name Bundle options,
 * several of which XBrowserLayout.handIntentData reads.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzkit.UZUtility;

public class XTitleLayout extends LinearLayout {
	
	public static final String KEY_HEADERS = "headers";
	
	public static final String KEY_SCALE_ENABLED = "scaleEnabled";
	
	public static final String KEY_TITLE_BAR = "titleBar";
	
	public static final String KEY_VISIBLE = "visible";
	
	public static final String KEY_BG = "bg";
	
	public static final String KEY_TEXT_COLOR = "textColor";
	
	/**
	 * Static and read in init, so changing it affects only title bars created afterwards.
	 */
	static int BG_COLOR = 0xff393a3f;
	
	static int TEXT_COLOR = 0xffffffff;
	
	private TextView mTitleBack;
	
	private TextView mTitleText;
	
	private final ActivityBrige mActivityBrige;
	
	XTitleLayout(Context context, ActivityBrige brige) {
		super(context);
		mActivityBrige = brige;
		init(context);
	}
	
	private void init(final Context context) {
		setBackgroundColor(BG_COLOR);
		setOrientation(HORIZONTAL);
		
		mTitleBack = new TextView(context);
		mTitleBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mTitleBack.setTextColor(TEXT_COLOR);
		mTitleBack.setText(Localization.string_back);
		final int padding = UZUtility.dipToPix(15);
		mTitleBack.setPadding(padding, 0, padding, 0);
		LinearLayout.LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backParams.gravity = Gravity.CENTER_VERTICAL;
		mTitleBack.setLayoutParams(backParams);
		addView(mTitleBack);
		mTitleBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With XBrowserLayout as the bridge, this steps back in web history, or asks the
				// host when there is no history left.
				mActivityBrige.onPageBack();
			}
		});
		
		mTitleText = new TextView(context);
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitleText.setTextColor(TEXT_COLOR);
		mTitleText.setSingleLine(true);
		mTitleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		mTitleText.setEllipsize(TextUtils.TruncateAt.END);
		// MATCH_PARENT width in the horizontal row gives the title all the space after the back
		// label, ellipsized at the end when too long.
		LinearLayout.LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		textParams.leftMargin = UZUtility.dipToPix(13);
		mTitleText.setLayoutParams(textParams);
		addView(mTitleText);
	}
	
	public void setTextColor(int color) {
		// Applies to both labels, so the back label always matches the title text.
		mTitleText.setTextColor(color);
		mTitleBack.setTextColor(color);
	}
	
	public void setTitle(String title) {
		mTitleText.setText(title);
	}
}
