/*
 * Static helpers for the browser module. They turn a module call's JSON options into
 * RelativeLayout params and Intent extras, copy flat JSON objects and Bundles into string maps,
 * and adjust window and view rendering by SDK level. Missing or empty options fall back to
 * defaults, and parseParam passes headers through jsonToBundle. TRANSPARENT is the only shared
 * state and is set once when the class loads.
 */
package com.uzmap.pkg.uzmodules.browser.inner;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

public class XUtils {

    /**
     * Status bar color used on Lollipop and later. The static block sets it once: 0 below Jelly
     * Bean, 1 << 24 from Jelly Bean on.
     */
    public static int TRANSPARENT;

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            TRANSPARENT = 0;
        } else {
            TRANSPARENT = 1 << 24;
        }
    }

    private XUtils() {
    }

    /**
     * Builds layout params from the optional rect object. Width and height default to "auto" and
     * the other fields to "0" when a key is missing or empty, since optString then yields an empty
     * string. Position is stored as margin: x and y are added to the left and top margins. If x
     * parses to 10 and marginLeft to 5, leftMargin ends at 15.
     */
    public static RelativeLayout.LayoutParams makeLayoutParams(UZModuleContext option) {
        JSONObject rect = option.optJSONObject("rect");
        String sx = null, sy = null, sw = null, sh = null;
        String stm = null, slm = null, srm = null, sbm = null;
        if (rect != null) {
            // pos
            sx = rect.optString("x");
            if (TextUtils.isEmpty(sx)) sx = "0";

            sy = rect.optString("y");
            if (TextUtils.isEmpty(sy)) sy = "0";

            // size
            sw = rect.optString("w");
            if (TextUtils.isEmpty(sw)) sw = "auto";

            sh = rect.optString("h");
            if (TextUtils.isEmpty(sh)) sh = "auto";

            // margin
            stm = rect.optString("marginTop");
            if (TextUtils.isEmpty(stm)) stm = "0";

            slm = rect.optString("marginLeft");
            if (TextUtils.isEmpty(slm)) slm = "0";

            srm = rect.optString("marginRight");
            if (TextUtils.isEmpty(srm)) srm = "0";

            sbm = rect.optString("marginBottom");
            if (TextUtils.isEmpty(sbm)) sbm = "0";
        }

        // Covers a missing rect, where the size strings are still null. Position and margin
        // strings stay null in that case.
        if (TextUtils.isEmpty(sw)) sw = "auto";

        if (TextUtils.isEmpty(sh)) sh = "auto";

        int x = UZUtility.parseCssPixel(sx);
        int y = UZUtility.parseCssPixel(sy);

        int w = UZUtility.parseCssPixel(sw);
        int h = UZUtility.parseCssPixel(sh);

        int tm = UZUtility.parseCssPixel(stm);
        int lm = UZUtility.parseCssPixel(slm);
        int rm = UZUtility.parseCssPixel(srm);
        int bm = UZUtility.parseCssPixel(sbm);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
        rlp.rightMargin = 0;
        rlp.rightMargin += rm;
        rlp.bottomMargin = 0;
        rlp.bottomMargin += bm;

        rlp.leftMargin = x;
        rlp.topMargin = y;
        rlp.leftMargin += lm;
        rlp.topMargin += tm;

        return rlp;
    }


    /**
     * Copies title bar, scaling, progress bar and header options into Intent extras, and does
     * nothing if either argument is null. Empty colors keep the XTitleLayout and XProgress
     * defaults. The title bar stays visible unless visible is false.
     */
    public static void parseParam(Intent out, UZModuleContext moduleContext) {
        if (moduleContext == null || out == null) return;

        JSONObject titleBar = moduleContext.optJSONObject("titleBar");
        if (titleBar == null) titleBar = new JSONObject();

        out.putExtra("visible", titleBar.optBoolean("visible", true));

        int color = XTitleLayout.BG_COLOR;
        String c = titleBar.optString("bg");
        if (!TextUtils.isEmpty(c)) {
            color = UZUtility.parseCssColor(c);
        }
        out.putExtra("bg", color);

        color = XTitleLayout.TEXT_COLOR;
        c = titleBar.optString("textColor");
        if (!TextUtils.isEmpty(c)) {
            color = UZUtility.parseCssColor(c);
        }
        out.putExtra("textColor", color);

        boolean scaleEnabled = moduleContext.optBoolean("scaleEnabled", false);
        out.putExtra("scaleEnabled", scaleEnabled);

        JSONObject progress = moduleContext.optJSONObject("progress");
        if (progress == null) {
            progress = new JSONObject();
        }
        color = XProgress.COLOR;
        c = progress.optString("color");
        if (!TextUtils.isEmpty(c)) {
            color = UZUtility.parseCssColor(c);
        }
        out.putExtra("color", color);

        // Stays 3 when height is absent or JSON null, because isNull is true for both. A present
        // but non-numeric value becomes 0 through optInt.
        int height = 3;
        if (!progress.isNull("height")) {
            height = progress.optInt("height");
        }
        out.putExtra("height", height);

        JSONObject headers = moduleContext.optJSONObject("headers");
        // jsonToBundle returns null for an empty object, so an empty headers object still puts a
        // null Bundle under the key.
        if (headers != null) {
            out.putExtra("headers", jsonToBundle(headers));
        }
    }

    /**
     * True only on API 16 exactly, when the lowercased build fingerprint contains one vendor name.
     * A null fingerprint counts as empty.
     */
    public static boolean needSoftware() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
            String finger = Build.FINGERPRINT;
            if (finger == null) finger = "";
            if (finger.toLowerCase().contains("xiaomi")) return true;
        }
        return false;
    }

    public static void tranLayerType(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && view != null) {
            // Skips the call when the layer type is already none.
            if (view.getLayerType() != View.LAYER_TYPE_NONE) view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * Returns null, not an empty map, for a null or empty object. Values come from optString, so
     * non-string values are stored as their string form. Entries with an empty key are dropped.
     */
    public static Hashtable<String, String> jsonToMap(JSONObject data) {
        Hashtable<String, String> maps = null;
        if ((data != null) && (data.length() != 0)) {
            maps = new Hashtable<String, String>(data.length());
            String key, value;
            for (Iterator<String> iterator = data.keys(); iterator.hasNext(); ) {
                key = iterator.next();
                value = data.optString(key);
                if (!TextUtils.isEmpty(key)) {
                    if (null == value) value = "";
                    maps.put(key, value);
                }
            }
        }
        return maps;
    }

    /**
     * Same copy as jsonToMap, but into a Bundle of strings; null or empty input again gives null.
     */
    public static Bundle jsonToBundle(JSONObject data) {
        Bundle maps = null;
        if ((data != null) && (data.length() != 0)) {
            maps = new Bundle();
            String key, value;
            for (Iterator<String> iterator = data.keys(); iterator.hasNext(); ) {
                key = iterator.next();
                value = data.optString(key);
                if (!TextUtils.isEmpty(key)) {
                    if (null == value) value = "";
                    maps.putString(key, value);
                }
            }
        }
        return maps;
    }

    /**
     * getString gives null for a value that is not a String, and Hashtable rejects null values, so
     * such entries become empty strings.
     */
    public static Hashtable<String, String> bundleToMap(Bundle data) {
        Hashtable<String, String> maps = null;
        if ((data != null) && (data.size() != 0)) {
            maps = new Hashtable<String, String>(data.size());
            Set<String> keySet = data.keySet();
            String value;
            for (String key : keySet) {
                value = data.getString(key);
                if (!TextUtils.isEmpty(key)) {
                    if (null == value) value = "";
                    maps.put(key, value);
                }
            }
        }
        return maps;
    }

    /**
     * Lets content draw behind the status bar on KitKat and later; older versions are left
     * untouched. The activity must not be null.
     */
    public static void setImmerseStatusBarImmediate(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = activity.getWindow();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                w.setStatusBarColor(TRANSPARENT);
            }

            int flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // Clears both translucent flags, but only translucent status is added back below, so
            // navigation translucency ends up off.
            w.clearFlags(flags);

            flags = w.getAttributes().flags;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }

            flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            w.addFlags(flags);

            // Stable plus fullscreen layout lets content extend under the status bar while keeping
            // the insets fixed.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            w.getDecorView().setSystemUiVisibility(visibility);

            fixedDisplayCutoutMode(w);
        }
    }

    /**
     * On Android P and later, allows drawing into the cutout on short edges; setAttributes applies
     * the changed params.
     */
    private static void fixedDisplayCutoutMode(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }


}
