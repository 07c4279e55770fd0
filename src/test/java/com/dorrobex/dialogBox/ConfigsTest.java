/*
 * Checks how ConfirmConfig and PopupAlertConfig read a call's JSON under xhdpi, where one dip is
 * two pixels. Fields missing from the JSON keep their initializers. A style sub-object that is
 * present fills in its own defaults, and margins given in dips come out doubled. Each border
 * string is read as an optional width followed by an optional color.
 */
package com.dorrobex.dialogBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorrobex.dialogBox.dialogs.configs.ConfirmConfig;
import com.dorrobex.dialogBox.dialogs.configs.PopupAlertConfig;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ConfigsTest {

	private static UZModuleContext call(String json) throws Exception {
		// The configs are built here with no page at all.
		return new UZModuleContext(null, "dialogBox.confirm", new JSONObject(json));
	}

	@Test
	public void confirmWithoutStylesKeepsInitializers() throws Exception {
		// With no styles, fields without an initializer read 0 for numbers and null for strings.
		ConfirmConfig config = new ConfirmConfig(call("{}"));
		assertNull(config.msg);
		assertFalse(config.cancelable);
		assertEquals("#FFF", config.bg);
		assertEquals(240, config.h);
		assertEquals(30, config.msgMarginT);
		assertNull(config.leftBtnTextColor);
		assertEquals(0, config.rightBtnTextSize);
	}

	@Test
	public void confirmReadsGivenValuesWithDipMarginsAndSubObjectDefaults() throws Exception {
		ConfirmConfig config = new ConfirmConfig(call("{msg:{content:'Delete?'}, tapClose:true,"
				+ " styles:{h:300, msg:{color:'#333', maginLR:5}, leftBtn:{size:14},"
				+ " border:{top:'2 #CCC', left:'x #CCC', right:'3'}}}"));
		assertEquals("Delete?", config.msg);
		assertEquals("", config.rightBtnTitle);
		assertTrue(config.cancelable);
		assertEquals(300, config.h);
		assertEquals("#333", config.msgColor);
		// maginLR 5 dips becomes 10 px at xhdpi, while a border width such as 2 is kept as given.
		assertEquals(10, config.msgMarginLR);
		assertEquals(30, config.msgMarginT);
		assertEquals(14, config.leftBtnTextSize);
		// leftBtn was given, so its color falls back to a default; rightBtn was not, so rightBtnBg
		// stays null.
		assertEquals("#007FFF", config.leftBtnTextColor);
		assertEquals(20, config.leftBtnMaginL);
		assertNull(config.rightBtnBg);
		assertTrue(config.hasTopBorder);
		assertEquals(2, config.topBorderWidth);
		assertEquals("#CCC", config.topBorderColor);
		assertTrue(config.hasLeftBorder);
		// 'x' is not a number: the border still counts as present, with width 0, and leftBorderBg
		// stays null. The lone '3' gives a width with no color.
		assertEquals(0, config.leftBorderWidth);
		assertNull(config.leftBorderBg);
		assertEquals(3, config.rightBorderWidth);
		assertNull(config.rightBorderColor);
		assertFalse(config.hasBottomBorder);
	}

	@Test
	public void popupAlertReadsOkButtonAndBorders() throws Exception {
		PopupAlertConfig plain = new PopupAlertConfig(call("{msg:{okBtnTitle:'OK'}}"));
		// A msg object without content gives an empty string, not null.
		assertEquals("", plain.msg);
		assertEquals("OK", plain.okBtnTitle);
		assertNull(plain.okBtnBg);
		assertEquals(30, plain.msgMarginT);

		PopupAlertConfig styled = new PopupAlertConfig(call("{styles:{okBtn:{maginB:4},"
				+ " border:{bottom:'1 #000', left:'y'}}}"));
		// Because okBtn is present, its background, size and side margin take defaults, and maginB
		// 4 becomes 8 px.
		assertEquals("rgba(0,0,0,0)", styled.okBtnBg);
		assertEquals(12, styled.okBtnTextSize);
		assertEquals(8, styled.okBtnMarginB);
		assertEquals(20, styled.okBtnMarginLR);
		assertEquals(1, styled.bottomBorderWidth);
		assertEquals("#000", styled.bottomBorderColor);
		assertTrue(styled.hasLeftBorder);
		assertEquals(0, styled.leftBorderWidth);
	}
}
