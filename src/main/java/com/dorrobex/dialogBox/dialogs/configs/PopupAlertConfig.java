/*
 * Builds the settings of a single-button alert dialog from the parameters of one module call, all
 * inside the constructor. It reads the same "msg", "tapClose" and "styles" layout as the confirm
 * settings, with one "okBtn" style object in place of the two button objects. Field initializers
 * supply the defaults, margins go through UZUtility.dipToPix, and the height, text sizes and
 * border widths are stored as given.
 */
package com.dorrobex.dialogBox.dialogs.configs;

import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class PopupAlertConfig {

    /**
     * <p>
     * messages
     * <p>
     * msg: {
     * //显示的信息
     *  content: '',
     * <p>
     * //【可选】按钮的名字
     *  okBtnTitle: '',
     * },
     */

    public String msg;
    /**
     * Both text fields stay null without a "msg" object and become "" when that object lacks the
     * key, because optString returns an empty string for a missing key.
     */
    public String okBtnTitle;

    /**
     * <p>
     * styles:
     * <p>
     * styles: {
     *      //【可选】区域的高度，默认::240
     *      h:  240,
     *      <p>
     *      //【可选】区域的背景颜色，默认:"#FFF"
     *      bg:  '#FFF',
     *      <p>
     *      //【可选】页面遮罩的背景颜色，默认:"rgba(0,0,0,0.5)"
     *      maskBg:  'rgba(0,0,0,0.5)',
     * <p>
     *      msg: {
     *      //【可选】字体颜色，默认::"#000000"
     *      color:  '#000',
     * <p>
     *      //【可选】字体的大小，默认:20
     *      size:  20,
     * <p>
     *      //【可选】文字对齐方式“left/right/center”，默认：左对齐
     *      align:  'left',
     * <p>
     *      //【可选】文字左右间距，默认:10
     *      maginLR:  10,
     * <p>
     *      //【可选】文字的top距离：默认:15,
     *      maginT:  15,
     *   },
     * <p>
     *   border: {
     *      //区域四个边的描边信息：宽度 颜色
     *      top: '1 #FFF',
     *      bottom: '1 #FFF',
     *      left: '1 #FFF',
     *      right: '1 #FFF',
     *   },
     * <p>
     * okBtn: {
     *      //【可选】按钮的背景样式，默认：“rgba(0,0,0,0)”
     *      bg: 'rgba(0,0,0,0)',
     * <p>
     *      //【可选】按钮的高亮背景样式，默认：“#00F”
     *      highlightBg: '#00F',
     * <p>
     *      //【可选】按钮标题字体颜色，默认::"#007FFF"
     *      color:  '#007FFF',
     * <p>
     *      //【可选】按钮标题的大小 ，默认::12
     *      size:  12,
     * <p>
     *      //【可选】按钮与底部的间距 默认:10,
     *      maginB: 10,
     * <p>
     *      //【可选】按钮距离左右间距，默认:10,
     *      maginLR: 10,
     *      },
     *  }
     *
     */

    // read from the top-level "tapClose" parameter
    public boolean cancelable;

    public String bg = "#FFF";
    public String maskBg = "rgba(0,0,0,0.5)";
    public int h = 240;

    public String msgColor = "#000000";
    public int msgSize = 20;
    public String msgAlign = "left";
    /**
     * Already in pixels, matching what the constructor stores when "styles.msg" exists without
     * "maginLR".
     */
    public int msgMarginLR = UZUtility.dipToPix(10);
    public int msgMarginT = UZUtility.dipToPix(15);

    /**
     * A has-border flag is set whenever its edge string is non-empty, even if the width or colour
     * in it then fails to parse.
     */
    public boolean hasLeftBorder;
    public int leftBorderWidth;
    public String leftBorderColor;

    public boolean hasRightBorder;
    public int rightBorderWidth;
    public String rightBorderColor;

    public boolean hasTopBorder;
    public int topBorderWidth;
    public String topBorderColor;

    public boolean hasBottomBorder;
    public int bottomBorderWidth;
    public String bottomBorderColor;

    /**
     * Colours and text size have no initializer, so they remain null and 0 unless "styles.okBtn"
     * is present; the fallbacks below apply only in that case.
     */
    public String okBtnBg;
    public String okBtnHighlightBg;
    public String okBtnTextColor;
    public int okBtnTextSize;
    /**
     * The margins do have pixel defaults, so they hold dipToPix(10) even without an "okBtn"
     * object.
     */
    public int okBtnMarginLR = UZUtility.dipToPix(10);
    public int okBtnMarginB = UZUtility.dipToPix(10);

    public PopupAlertConfig(UZModuleContext moduleContext) {
        JSONObject msgObj = moduleContext.optJSONObject("msg");
        if (msgObj != null) {
            this.msg = msgObj.optString("content");
            this.okBtnTitle = msgObj.optString("okBtnTitle");
        }

        this.cancelable = moduleContext.optBoolean("tapClose");
        JSONObject stylesObj = moduleContext.optJSONObject("styles");
        if (stylesObj != null) {
            this.bg = stylesObj.optString("bg", "#FFF");
            this.maskBg = stylesObj.optString("maskBg", "rgba(0,0,0,0.5)");
            // Stored without dipToPix, unlike the margins.
            this.h = stylesObj.optInt("h", 240);

            JSONObject msgStylesObj = stylesObj.optJSONObject("msg");
            if (msgStylesObj != null) {
                this.msgColor = msgStylesObj.optString("color", "#000000");
                this.msgSize = msgStylesObj.optInt("size", 20);
                this.msgAlign = msgStylesObj.optString("align", "left");
                this.msgMarginLR = UZUtility.dipToPix(msgStylesObj.optInt("maginLR", 10));
                this.msgMarginT = UZUtility.dipToPix(msgStylesObj.optInt("maginT", 15));
            }

            JSONObject borderStylesObj = stylesObj.optJSONObject("border");
            if (borderStylesObj != null) {
                String leftBorder = borderStylesObj.optString("left");
                if (!TextUtils.isEmpty(leftBorder)) {
                    this.hasLeftBorder = true;
                    // "2 #CCC" splits on one space into ["2", "#CCC"], giving width 2 and colour
                    // "#CCC"; the width is not converted to pixels.
                    String[] borders = leftBorder.split(" ");
                    try {
                        this.leftBorderWidth = Integer.parseInt(borders[0]);
                        this.leftBorderColor = borders[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Right, top and bottom use the same parse as the left edge, each in its own try
                // block.
                String rightBorder = borderStylesObj.optString("right");
                if (!TextUtils.isEmpty(rightBorder)) {
                    this.hasRightBorder = true;
                    String[] borders = rightBorder.split(" ");
                    try {
                        this.rightBorderWidth = Integer.parseInt(borders[0]);
                        this.rightBorderColor = borders[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String topBorder = borderStylesObj.optString("top");
                if (!TextUtils.isEmpty(topBorder)) {
                    this.hasTopBorder = true;
                    String[] borders = topBorder.split(" ");
                    try {
                        this.topBorderWidth = Integer.parseInt(borders[0]);
                        this.topBorderColor = borders[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String bottomBorder = borderStylesObj.optString("bottom");
                if (!TextUtils.isEmpty(bottomBorder)) {
                    this.hasBottomBorder = true;
                    String[] borders = bottomBorder.split(" ");
                    try {
                        this.bottomBorderWidth = Integer.parseInt(borders[0]);
                        this.bottomBorderColor = borders[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // For example, {"maginLR": 20} keeps bg "rgba(0,0,0,0)", highlight "#00F", colour
            // "#007FFF" and size 12, and sets the side margin to dipToPix(20).
            JSONObject btnStylesObj = stylesObj.optJSONObject("okBtn");
            if (btnStylesObj != null) {
                this.okBtnBg = btnStylesObj.optString("bg", "rgba(0,0,0,0)");
                this.okBtnHighlightBg = btnStylesObj.optString("highlightBg", "#00F");
                this.okBtnTextColor = btnStylesObj.optString("color", "#007FFF");
                this.okBtnTextSize = btnStylesObj.optInt("size", 12);
                this.okBtnMarginLR = UZUtility.dipToPix(btnStylesObj.optInt("maginLR", 10));
                this.okBtnMarginB = UZUtility.dipToPix(btnStylesObj.optInt("maginB", 10));
            }
        }
    }
}
