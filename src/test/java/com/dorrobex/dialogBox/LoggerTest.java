/*
 * Checks Logger's static switches. Each message goes to logcat with a time-stamp suffix. With
 * export on, kept lines are buffered in mStrBuf until flush writes them to log.txt under
 * LOG_EXPORT_PATH. The statics outlive a test, so reset restores them after each one.
 */
package com.dorrobex.dialogBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.dorrobex.dialogBox.logger.Logger;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void reset() {
		Logger.LOG_EXPORT = false;
		Logger.LOG_ENABLE = true;
		Logger.mStrBuf.setLength(0);
	}

	@Test
	public void logsToLogcatWithTimeStamp() {
		Logger.W("Cam", "lost");
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("Cam").get(0);
		assertEquals(Log.WARN, item.type);
		assertTrue(item.msg, item.msg.matches("lost -- \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d -- "));
		// With export off, nothing is kept for the file.
		assertEquals(0, Logger.mStrBuf.length());
	}

	@Test
	public void flushWritesEveryKeptLine() throws Exception {
		Logger.LOG_EXPORT = true;
		Logger.LOG_EXPORT_PATH = folder.getRoot().getPath();
		Logger.I("A", "one");
		Logger.E("B", "two");
		Logger.LOG_ENABLE = false;
		// With LOG_ENABLE false this line is not kept, so the file holds only the first two.
		Logger.D("C", "dropped");
		Logger.flush();
		List<String> lines = Files.readAllLines(new File(folder.getRoot(), "log.txt").toPath());
		assertEquals(2, lines.size());
		assertTrue(lines.get(0).startsWith("A INFO:  one -- "));
		assertTrue(lines.get(1).startsWith("B ERROR:  two -- "));
	}
}
