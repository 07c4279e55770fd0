/*
 * Stand-in for the HiChip camera SDK's command structures (the SDK drives camera devices and is
 * not on any registry): each encodes to and decodes from the bytes sent to and from a camera,
 * little-endian, strings in fixed-size fields.
 */
package com.hichip.content;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Locale;

public class HiChipDefines {

	private static ByteBuffer wrap(byte[] data, int offset) {
		return ByteBuffer.wrap(data, offset, data.length - offset).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static ByteBuffer allocate(int size) {
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** A date and time of day: year (2 bytes), month 1-12, day, weekday, hour, minute, second. */
	public static class STimeDay {
		public static final int SIZE = 8;

		public int year, month, day, wday, hour, minute, second;

		public STimeDay(byte[] data, int offset) {
			ByteBuffer in = wrap(data, offset);
			year = in.getShort() & 0xFFFF;
			month = in.get();
			day = in.get();
			wday = in.get();
			hour = in.get();
			minute = in.get();
			second = in.get();
		}

		public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
			return allocate(SIZE).putShort((short) year).put((byte) month).put((byte) day).put((byte) wday)
					.put((byte) hour).put((byte) minute).put((byte) second).array();
		}

		public static byte[] parseContent(long millis) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(millis);
			return parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
					c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		}

		public long toMillis() {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, month - 1, day, hour, minute, second);
			return c.getTimeInMillis();
		}

		@Override
		public String toString() {
			return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second);
		}
	}

	/** One recording on the camera: start, end, size in bytes, event type. */
	public static class HI_P2P_FILE_INFO {
		public STimeDay sStartTime;
		public STimeDay sEndTime;
		public int u32size;
		public int EventType;

		public HI_P2P_FILE_INFO(byte[] data) {
			sStartTime = new STimeDay(data, 0);
			sEndTime = new STimeDay(data, STimeDay.SIZE);
			ByteBuffer in = wrap(data, 2 * STimeDay.SIZE);
			u32size = in.getInt();
			EventType = in.getInt();
		}

		public static int sizeof() {
			return 2 * STimeDay.SIZE + 8;
		}

		public static byte[] parseContent(long startTime, long endTime, int size, int eventType) {
			return allocate(sizeof()).put(STimeDay.parseContent(startTime)).put(STimeDay.parseContent(endTime))
					.putInt(size).putInt(eventType).array();
		}
	}

	/** Asks for the list of recordings in a span (command 8193): channel, start, end, event type. */
	public static class HI_P2P_S_PB_LIST_REQ {
		public int u32Chn;
		public STimeDay sStartTime;
		public STimeDay sEndTime;
		public byte EventType;

		public HI_P2P_S_PB_LIST_REQ(byte[] data) {
			u32Chn = wrap(data, 0).getInt();
			sStartTime = new STimeDay(data, 4);
			sEndTime = new STimeDay(data, 4 + STimeDay.SIZE);
			EventType = data[4 + 2 * STimeDay.SIZE];
		}

		public static byte[] parseContent(int channel, long startTime, long endTime, byte eventType) {
			return allocate(4 + 2 * STimeDay.SIZE + 4).putInt(channel).put(STimeDay.parseContent(startTime))
					.put(STimeDay.parseContent(endTime)).put(eventType).array();
		}
	}

	/** The camera's description: system name, model, number of users, software version. */
	public static class HI_P2P_GET_DEV_INFO_EXT {
		private static final int TEXT = 32;

		public String aszSystemName;
		public String aszSystemModel;
		public int sUserNum;
		public String aszSystemSoftVersion;

		public HI_P2P_GET_DEV_INFO_EXT(byte[] data) {
			ByteBuffer in = wrap(data, 0);
			aszSystemName = text(in);
			aszSystemModel = text(in);
			sUserNum = in.getInt();
			aszSystemSoftVersion = text(in);
		}

		private static String text(ByteBuffer in) {
			byte[] field = new byte[TEXT];
			in.get(field);
			int end = 0;
			while (end < TEXT && field[end] != 0) {
				end++;
			}
			return new String(field, 0, end, StandardCharsets.UTF_8);
		}

		private static void text(ByteBuffer out, String value) {
			byte[] field = new byte[TEXT];
			byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
			System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, TEXT - 1));
			out.put(field);
		}

		public static byte[] parseContent(String name, String model, int userNum, String version) {
			ByteBuffer out = allocate(3 * TEXT + 4);
			text(out, name);
			text(out, model);
			out.putInt(userNum);
			text(out, version);
			return out.array();
		}
	}
}
