/*
 * Holds UI strings chosen once, when the class loads, from the JVM default locale: Chinese text
 * for a fixed set of Chinese locales and English for all others. Other classes read the public
 * static fields directly; the title bar's back label is one example.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import java.util.Locale;

public final class Localization {

	public static String string_back;
	  
	public static String string_ok;
	
	public static String string_cancel;
	
	public static String string_alert;
	
	public static String string_prompt;
	
	public static String string_confirm;
	
	public static String string_ignore;
	
	public static String string_decline;
	
	public static String string_continue;
	
	public static String string_exit;
	
	public static String string_loading;
	
	public static String string_web_ask_location;
	
	public static String string_web_prompt_share_location;
	
	public static String string_ssl_warnings_header;
	
	public static String string_choose_mail;
	
	public static String string_down_attachment;
	
	public static String string_down_failed;
	
	
	static {
		// Read only once, at class load, so a later change of the default locale does not refresh
		// these fields.
		Locale defLocale = Locale.getDefault();
		// equals needs an exact match against these constants, which cover only zh, zh_CN and
		// zh_TW, so a locale such as zh_HK gets the English strings.
		if (   defLocale.equals(Locale.CHINA)
			|| defLocale.equals(Locale.CHINESE)
			|| defLocale.equals(Locale.TAIWAN)
			|| defLocale.equals(Locale.TRADITIONAL_CHINESE)
			|| defLocale.equals(Locale.SIMPLIFIED_CHINESE)
			|| defLocale.equals(Locale.PRC)) {
			string_back = "返回";
			string_ok = "确定";
			string_cancel = "取消";
			string_alert = "提醒";
			string_prompt = "提示";
			string_confirm = "确认";
			string_ignore = "忽略";
			string_decline = "拒绝";
			string_continue = "继续";
			string_exit = "退出";
			string_loading = "加载中";
			string_web_ask_location = "需要了解您的位置信息";
			string_web_prompt_share_location = "共享位置信息";
			string_ssl_warnings_header = "该网站的安全证书有问题。";
			string_choose_mail = "选择发送程序";
			string_down_attachment = "下载附件";
			string_down_failed = "下载失败";
		} else {
			// Fallback for every locale not matched above, including Chinese ones outside the
			// listed set.
			string_back = "Back";
			string_ok = "Ok";
			string_cancel = "Cancel";
			string_alert = "Alert";
			string_prompt = "Prompt";
			string_confirm = "Confirm";
			string_ignore = "Ignore";
			string_decline = "Decline";
			string_continue= "Continue";
			string_exit = "Exit";
			string_loading = "Loading";
			string_web_ask_location = "wants to know your location";
			string_web_prompt_share_location = "Share location";
			string_ssl_warnings_header = "There are problems with the security certificate for this site.";
			string_choose_mail = "Choose application";
			string_down_attachment = "Download attachment";
			string_down_failed = "Download failed";
		}
	}

}
