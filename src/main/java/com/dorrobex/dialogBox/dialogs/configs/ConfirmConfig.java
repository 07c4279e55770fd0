/*
 * Builds the settings of a two-button confirm dialog from the parameters of one module call, all
 * inside the constructor. Text comes from the "msg" object, the tap-to-close flag from "tapClose",
 * and the look from the optional "styles" object with its "msg", "border", "leftBtn" and
 * "rightBtn" sub-objects. Field initializers hold the defaults, so an absent object or key leaves
 * them as they are, and callers read the public fields once construction returns. Margins pass
 * through UZUtility.dipToPix, while the height, text sizes and border widths are stored as given.
 */
package com.dorrobex.dialogBox.dialogs.configs;

import android.text.TextUtils;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class ConfirmConfig {

    /**
     * <p>
     * message
     * <p>
     * msg: {
     * //显示的信息
     * content: '',
     * <p>
     * //【可选】左按钮的名字
     * leftBtnTitle: '',
     * <p>
     * //【可选】右按钮的名字
     * rightBtnTitle: ''
     * },
     */
    public String msg;
    /**
     * Like msg, the button titles stay null when the call has no "msg" object, and become "" when
     * that object exists without the key, since optString returns an empty string for a missing
     * key.
     */
    public String leftBtnTitle;
    public String rightBtnTitle;


    /**
     * <p>
     * style
     * <p>
     * styles: {
     * //【可选】区域的高度，默认::240
     * h:  240,
     * <p>
     * //【可选】区域的背景颜色，默认:"#FFF"
     * bg:  '#FFF',
     * <p>
     * //【可选】页面遮罩的背景颜色，默认:"rgba(0,0,0,0.5)"
     * maskBg:  'rgba(0,0,0,0.5)',
     * <p>
     * msg: {
     * //【可选】字体颜色，默认::"#000000"
     * color:  '#000',
     * <p>
     * //【可选】字体的大小，默认:20
     * size:  20,
     * <p>
     * //【可选】文字对齐方式“left/right/center”，默认：左对齐
     * align:  'left',
     * <p>
     * //【可选】文字左右间距，默认:10
     * maginLR:  10,
     * <p>
     * //【可选】文字的top距离：默认:15,
     * maginT:  15,
     * },
     * <p>
     * border: {
     * //区域四个边的描边信息：宽度 颜色
     * top: '1 #FFF',
     * bottom: '1 #FFF',
     * left: '1 #FFF',
     * right: '1 #FFF',
     * },
     * <p>
     * leftBtn: {
     * //【可选】左按钮的背景样式，默认：“rgba(0,0,0,0)”
     * bg: 'rgba(0,0,0,0)',
     * <p>
     * //【可选】左按钮的高亮背景样式，默认：“#00F”
     * highlightBg: '#00F',
     * <p>
     * //【可选】左边按钮标题字体颜色，默认::"#007FFF"
     * color:  '#007FFF',
     * <p>
     * //【可选】左面按钮标题的大小 ，默认::12
     * size:  12,
     * <p>
     * //【可选】左面按钮与底部的间距 默认:10,
     * maginB: 10,
     * <p>
     * //【可选】左面按钮与左面的间距，默认:10,
     * maginL: 10,
     * },
     * <p>
     * rightBtn: {
     * //【可选】右按钮的背景样式，默认：“rgba(0,0,0,0)”
     * bg: 'rgba(0,0,0,0)',
     * <p>
     * //【可选】右按钮的高亮背景样式，默认：“#00F”
     * highlightBg: '#00F',
     * <p>
     * //【可选】右边按钮标题字体颜色，默认::"#007FFF“
     * color:  '#007FFF',
     * <p>
     * //【可选】右面按钮标题的大小 ，默认::12
     * size:  12,
     * <p>
     * //【可选】右面按钮与底部的间距 默认:10,
     * maginB: 10,
     * <p>
     * //【可选】右面按钮与左面的间距，默认:10,
     * maginL: 10,
     * <p>
     * //【可选】右面按钮与右面的间距，默认:10,
     * maginR: 10
     * },
     * }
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
     * The default is already in pixels, so it equals what the constructor stores when "styles.msg"
     * exists but lacks "maginLR".
     */
    public int msgMarginLR = UZUtility.dipToPix(10);
    public int msgMarginT = UZUtility.dipToPix(15);

    /**
     * Each has-border flag turns true as soon as its edge string is non-empty, even if the width
     * or colour in it then fails to parse.
     */
    public boolean hasLeftBorder;
    public int leftBorderWidth;
    /**
     * Holds the colour token of the "left" edge string, for example "#FFF" from "1 #FFF".
     */
    public String leftBorderBg;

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
     * The button colours and text sizes have no initializer, so they stay null and 0 unless
     * "styles.leftBtn" exists; the fallbacks passed to optString and optInt below apply only in
     * that case.
     */
    public String leftBtnBg;
    public String leftBtnHighlightBg;
    public String leftBtnTextColor;
    public int leftBtnTextSize;
    /**
     * Unlike the colours, the margins carry pixel defaults, so they are set even when no "leftBtn"
     * object is sent.
     */
    public int leftBtnMaginB = UZUtility.dipToPix(10);
    public int leftBtnMaginL = UZUtility.dipToPix(10);

    public String rightBtnBg;
    public String rightBtnHighlightBg;
    public String rightBtnTextColor;
    public int rightBtnTextSize;
    public int rightBtnMaginB = UZUtility.dipToPix(10);
    public int rightBtnMaginL = UZUtility.dipToPix(10);
    public int rightBtnMaginR = UZUtility.dipToPix(10);

    /**
     * Reads every parameter once here; the class has no other method, so later changes to the
     * call's parameters are not picked up.
     */
    public ConfirmConfig(UZModuleContext moduleContext) {
        JSONObject msgObj = moduleContext.optJSONObject("msg");
        if (msgObj != null) {
            this.msg = msgObj.optString("content");
            this.leftBtnTitle = msgObj.optString("leftBtnTitle");
            this.rightBtnTitle = msgObj.optString("rightBtnTitle");
        }

        this.cancelable = moduleContext.optBoolean("tapClose");
        JSONObject stylesObj = moduleContext.optJSONObject("styles");
        if (stylesObj != null) {
            // The fallback matches the field initializer, so a missing "styles" object and a
            // missing "bg" key both give "#FFF".
            this.bg = stylesObj.optString("bg", "#FFF");
            this.maskBg = stylesObj.optString("maskBg", "rgba(0,0,0,0.5)");
            // The height is stored as the number sent, with no dipToPix conversion.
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
                // optString gives "" for a missing edge, which TextUtils.isEmpty rejects, so that
                // edge keeps its flag false and its width 0.
                String leftBorder = borderStylesObj.optString("left");
                if (!TextUtils.isEmpty(leftBorder)) {
                    this.hasLeftBorder = true;
                    // Splitting "1 #FFF" on a single space gives ["1", "#FFF"], so the width
                    // becomes 1 and the colour "#FFF"; the width is kept as parsed, not converted
                    // by dipToPix.
                    String[] borders = leftBorder.split(" ");
                    try {
                        this.leftBorderWidth = Integer.parseInt(borders[0]);
                        this.leftBorderBg = borders[1];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The right, top and bottom edges go through the same split and parse as the left
                // one, each in its own try block, so one badly formed edge does not stop the
                // others.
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

            // For example, {"size": 14} yields text size 14, bg "rgba(0,0,0,0)", highlight "#00F",
            // colour "#007FFF" and both margins dipToPix(10).
            JSONObject leftBtnStylesObj = stylesObj.optJSONObject("leftBtn");
            if (leftBtnStylesObj != null) {
                this.leftBtnBg = leftBtnStylesObj.optString("bg", "rgba(0,0,0,0)");
                this.leftBtnHighlightBg = leftBtnStylesObj.optString("highlightBg", "#00F");
                this.leftBtnTextColor = leftBtnStylesObj.optString("color", "#007FFF");
                this.leftBtnTextSize = leftBtnStylesObj.optInt("size", 12);
                this.leftBtnMaginB = UZUtility.dipToPix(leftBtnStylesObj.optInt("maginB", 10));
                this.leftBtnMaginL = UZUtility.dipToPix(leftBtnStylesObj.optInt("maginL", 10));
            }

            JSONObject rightBtnStylesObj = stylesObj.optJSONObject("rightBtn");
            if (rightBtnStylesObj != null) {
                this.rightBtnBg = rightBtnStylesObj.optString("bg", "rgba(0,0,0,0)");
                this.rightBtnHighlightBg = rightBtnStylesObj.optString("highlightBg", "#00F");
                this.rightBtnTextColor = rightBtnStylesObj.optString("color", "#007FFF");
                this.rightBtnTextSize = rightBtnStylesObj.optInt("size", 12);
                this.rightBtnMaginB = UZUtility.dipToPix(rightBtnStylesObj.optInt("maginB", 10));
                this.rightBtnMaginL = UZUtility.dipToPix(rightBtnStylesObj.optInt("maginL", 10));
                // Only the right button reads a "maginR" key; both buttons read "maginL" and
                // "maginB".
                this.rightBtnMaginR = UZUtility.dipToPix(rightBtnStylesObj.optInt("maginR", 10));
            }
        }
    }
}
