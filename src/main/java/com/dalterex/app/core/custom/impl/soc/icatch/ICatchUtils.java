/*
 * Static helpers for a camera integration: fixed timezone and language tables, a two-pass bitmap
 * decode, and string formatting of resolutions, image sizes and stream modes for display.
 * decodeSampledBitmap reads the image bounds, picks a power-of-two sample size with
 * calculateInSampleSize, decodes at that size, and then hands the result to zoomBitmap.
 * getFullVideoSizeName builds its text on top of getResolutionName. Every member is static and no
 * mutable state is shared, so methods can be called in any order.
 */
package com.dalterex.app.core.custom.impl.soc.icatch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import app.util.FileLogger;
import app.share.StringUtils;
import app.util.VideoUtils;

import com.evsalor.control.customer.ICatchCameraUtil;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ICatchUtils {
	public static final String ICATCH_DFT_DEV_NAME_HEAD = "IC_";

	/**
	 * Each constant pairs a display label with its offset in hours. The offset is a float so that
	 * half- and quarter-hour zones fit: "+05:45" is stored as 5.75 and "-09:30" as -9.5.
	 */
	public enum GKTimezone {
		// 时差 取得true offset
		GPS_TIMEZONE_WEST12("UTC/GMT-12:00",-12), 
		GPS_TIMEZONE_WEST11("UTC/GMT-11:00",-11), 
		GPS_TIMEZONE_WEST10("UTC/GMT-10:00",-10), 
		GPS_TIMEZONE_WEST9_5("UTC/GMT-09:30",-9.5f), 
		GPS_TIMEZONE_WEST9("UTC/GMT-09:00",-9),
		GPS_TIMEZONE_WEST8("UTC/GMT-08:00",-8), 
		GPS_TIMEZONE_WEST7("UTC/GMT-07:00",-7), 
		GPS_TIMEZONE_WEST6("UTC/GMT-06:00",-6), 
		GPS_TIMEZONE_WEST5("UTC/GMT-05:00",-5),
		GPS_TIMEZONE_WEST4_5("UTC/GMT-04:30",-4.5f), 
		GPS_TIMEZONE_WEST4("UTC/GMT-04:00",-4),
		GPS_TIMEZONE_WEST3_5("UTC/GMT-03:30",-3.5f), 
		GPS_TIMEZONE_WEST3("UTC/GMT-03:00",-3), 
		GPS_TIMEZONE_WEST2("UTC/GMT-02:00",-2),
		GPS_TIMEZONE_WEST1("UTC/GMT-01:00",-1),
		GPS_TIMEZONE_0("UTC/GMT+00:00",0),
		GPS_TIMEZONE_EAST1("UTC/GMT+01:00",1),
		GPS_TIMEZONE_EAST2("UTC/GMT+02:00",2),
		GPS_TIMEZONE_EAST3("UTC/GMT+03:00",3),
		GPS_TIMEZONE_EAST3_5("UTC/GMT+03:30",3.5f),
		GPS_TIMEZONE_EAST4("UTC/GMT+04:00",4),
		GPS_TIMEZONE_EAST4_5("UTC/GMT+04:30",4.5f),
		GPS_TIMEZONE_EAST5("UTC/GMT+05:00",5),
		GPS_TIMEZONE_EAST5_5("UTC/GMT+05:30",5.5f),
		GPS_TIMEZONE_EAST5_75("UTC/GMT+05:45",5.75f),
		GPS_TIMEZONE_EAST6("UTC/GMT+06:00",6),
		GPS_TIMEZONE_EAST6_5("UTC/GMT+06:30",6.5f),
		GPS_TIMEZONE_EAST7("UTC/GMT+07:00",7),
		GPS_TIMEZONE_EAST8("UTC/GMT+08:00",8),
		GPS_TIMEZONE_EAST8_75("UTC/GMT+08:45",8.75f),
		GPS_TIMEZONE_EAST9("UTC/GMT+09:00",9),
		GPS_TIMEZONE_EAST9_5("UTC/GMT+09:30",9.5f),
		GPS_TIMEZONE_EAST10("UTC/GMT+10:00",10),
		GPS_TIMEZONE_EAST10_5("UTC/GMT+10:30",10.5f),
		GPS_TIMEZONE_EAST11("UTC/GMT+11:00",11),
		GPS_TIMEZONE_EAST11_5("UTC/GMT+11:30",11.5f),
		GPS_TIMEZONE_EAST12("UTC/GMT+12:00",12),
		GPS_TIMEZONE_EAST12_75("UTC/GMT+12:45",12.75f);

		public final String label;
		/**
		 * Minutes are expressed as a fraction of an hour (45 min = 0.75), and not as the hh:mm
		 * digits shown in label.
		 */
		public final float offsetHours;

		GKTimezone(String label, float offsetHours) {
			this.label = label;
			this.offsetHours = offsetHours;
		}
	}

	/**
	 * Only a display name is kept per constant, and it is computed once when the enum is
	 * initialised. PTP_LANG_MAX repeats "en_US", so its displayName is the same as the English
	 * entry's.
	 */
	public enum GKLanguage {
		PTP_LANG_ENGLISH("en_US"),
		PTP_LANG_S_CHINESE("zh_CN"),
		PTP_LANG_T_CHINESE("zh_TW"),
		PTP_LANG_SPANISH("es_ES"),
		PTP_LANG_CZECH("cs_CZ"),
		PTP_LANG_DUTCH("nl_NL"),
		PTP_LANG_FRENCH("fr_FR"),
		PTP_LANG_GREEK("el_EL"),
		PTP_LANG_HUNGARY("hu_HU"),
		PTP_LANG_ITALIAN("it_IT"),
		PTP_LANG_INDONESIAN("in_IN"),
		PTP_LANG_MALAY("ms_MY"),
		PTP_LANG_POLISH("pl_PL"),
		PTP_LANG_PORTUGESE("pt_PT"),
		PTP_LANG_RUSSIAN("ru_RU"),
		PTP_LANG_ROMANIAN("ro_RO"),
		PTP_LANG_GERMAN("de_DE"),
		PTP_LANG_SWEDISH("sv_SE"),
		PTP_LANG_TURKISH("tr_TR"),
		PTP_LANG_CROATION("hr_HR"),
		PTP_LANG_ARABIC("ar_AR"),
		PTP_LANG_THAI("th_TH"),
		PTP_LANG_JAPANESE("ja_JP"),
		PTP_LANG_KOREAN("ko_KR"),
		PTP_LANG_MAX("en_US");

		public final String displayName;

		/**
		 * The two Chinese codes share the language "zh", so they get fixed names; any other code
		 * is shown in its own language.
		 */
		GKLanguage(String code) {
			if ("zh_CN".equals(code)) displayName = "简体中文";

			else if ("zh_TW".equals(code)) displayName = "繁體中文";

			else{
				// Only the first two characters are used, so the region part has no effect:
				// "el_EL" becomes Locale("el"). The code must therefore be at least two characters
				// long.
				Locale locale = new Locale(code.substring(0, 2));
				displayName = VideoUtils.capitalizeFirst(locale.getDisplayName(locale));
			}
		}

	}

	/**
	 * 按照实际要显示的size，计算请求的bitmap压缩比
	 * @param reqWidth  目标宽
	 * @param reqHeight 目标高
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		//1.第一次读取 图片的宽高
		final int h = options.outHeight;
		// options must already hold the image bounds from a decode with inJustDecodeBounds set;
		// decodeSampledBitmap does this first.
		final int w = options.outWidth;
		int inSampleSize = 1;
		//2.计算宽的压缩比与高的压缩比，并用宽高较大的压缩比作为真正的采样率 inSampleSize
		while(h / inSampleSize > reqHeight || w / inSampleSize > reqWidth){
			// The result is always a power of two. Example: 4000x3000 with a request of 1000x1000
			// goes 1 → 2 → 4 and stops once 750 and 1000 are no longer above the request.
			inSampleSize *= 2;
		}

		//3.在推算真正的采样率的基础之上，如果图片大于 10M ， 启用[降低图片采样率]来缩小图片的大小。
		while((h * w) / (inSampleSize * inSampleSize) * 4 > 10 * 1024 * 1024){
			// The factor 4 counts bytes per pixel, and the limit is 10 MiB. For 4000x3000 at a
			// sample size of 4: 12,000,000 / 16 * 4 = 3,000,000 bytes, so no further doubling.
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
	/**
	 * Returns null if the bytes cannot be decoded, because zoomBitmap passes a null bitmap
	 * straight through.
	 */
	public static Bitmap decodeSampledBitmap(byte[] byteBuf, int reqWidth, int reqHeight){
		Bitmap bt = null;
		//1.第一次解析获取图片高宽
		BitmapFactory.Options opts = new BitmapFactory.Options();
		//2.在解析图片的同时，设置其标志位为true。
		opts.inJustDecodeBounds = true;
		// In this pass no pixels are allocated; only outWidth and outHeight are filled for
		// calculateInSampleSize.
		BitmapFactory.decodeByteArray(byteBuf,0,byteBuf.length,opts);

		//3.计算图片真正的采样率
		int inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);

		//4.根据采样率再次解析图片；
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = inSampleSize;
		bt = BitmapFactory.decodeByteArray(byteBuf,0,byteBuf.length,opts);
		// Sampling can leave the image smaller than the request. zoomBitmap enlarges it only when
		// both sides fall short: 4000x3000 sampled by 4 is 1000x750 and stays as is for a
		// 1000x1000 request.
		Bitmap resultBmp = zoomBitmap(bt,reqWidth,reqHeight);

		return resultBmp;
	}

	/**
	 * 获取要显示的名称，比如4K30
	 * @param con  分辨率，比如1920x1080
	 * @param fps 帧率
	 */
	public static String getResolutionName(final String con, String fps) {
		// The match is an exact, case-sensitive string comparison. Recognised sizes return the
		// short name followed by fps, e.g. ("3840x2160", "30") gives "4K30".
		String name = null;
		if (con.equals("1920x1080")) {
			name = "FHD";
		} else if (con.equals("1280x720")) {
			name = "HD";
		} else if (con.equals("1920x1440")) {
			name = "1440P";
		} else if (con.equals("2560x1280")) {
			name = "1280P";
		} else if (con.equals("1920x960")|| con.equals("1440x960")|| con.equals("1280x960")) {
			name = "960P";
		} else if (con.equals("1280x640")|| con.equals("480x640")|| con.equals("1152x648")) {
			name = "640P";
		}
		else if (con.equals("240x320")) {
			name = "320P";
		}else if (con.equals("320x240")) {
			name = "240P";
		}else if (con.equals("640x480")||con.equals("640x360")) {
			name = "VGA";
		}else if (con.equals("7680x4320")) {
			name = "8K";
		}else if (con.equals("5760x2880") || con.equals("5760x3240")) {
			name = "6K";
		}else if (con.equals("5120x2880")) {
			name = "5K";
		}else if (con.equals("3840x2160")||con.equals("3840x1920")) {
			name = "4K";
		}else if (con.equals("2704x1524")||con.equals("2800x1400")
				||con.equals("2880x1440") || con.equals("2720x1520")|| con.equals("2704x1400")|| con.equals("2704x1520")) {
			name = "2.7K";
		}else if (con.equals("848x480")) {
			// 不附加帧率
			return "WVGA";
		}else if (con.equals("2560x1440")) {
			// Like "848x480", this size returns without fps, while "1920x1440" also maps to
			// "1440P" but has fps appended.
			return "1440P";
		}

		if (name == null) {
			// An unknown size keeps its raw text plus a trailing space, and fps is dropped.
			return con + " ";
		}
		else {
			return name + fps;
		}
	}

	/**
	 * Returns one label per input, in the same order. Megapixel values come from
	 * ICatchCameraUtil.convertImageSizes; if it throws, the list stays null and every entry falls
	 * back to local parsing.
	 */
	public static List<String> getImageSizeLabels(List<String> resolutions) {
		List<String> labels = new ArrayList<>(resolutions.size());
		List<Integer> label = null;
		try {
			label = ICatchCameraUtil.convertImageSizes(resolutions);
		} catch (IchInvalidArgumentException e) {
		}
		for (int i = 0; i < resolutions.size(); i++) {
			// A converted value of 0 also falls back. The converted list is indexed by i, so it
			// must be at least as long as resolutions.
			if (label == null || label.get(i) == 0) {
				String resolution = resolutions.get(i);
				String[] resArry = resolution.toLowerCase().split("x");
				if (resArry.length == 2) {
					try {
						int w = Integer.valueOf(resArry[0]);
						int h = Integer.valueOf(resArry[1]);
						// Integer division truncates: "1920x1080" gives 2073600 / 1000 / 1000 = 2,
						// labelled "2M". A non-numeric side throws, and the raw text is used
						// instead.
						long size = w * h /1000 / 1000;
						labels.add(size + "M");
					} catch (Exception e) {
						labels.add(resolution);
					}
				}
				else {
					labels.add(resolution);
				}
			}
			else {
				labels.add(label.get(i) + "M");
			}
		}
		return labels;
	}

	/**
	 * The input must be "WxH FPS" with exactly one space. A null value or any other token count
	 * logs and returns null, and the fps token never appears in the result.
	 */
	public static String getVideoSizeName(String videoSize) {
		if (videoSize == null) {
			FileLogger.debug("ICatchUtils", "getFullName videoSize is null!");
			return null;
		}
		// A double space yields an empty middle token, so the length check rejects it.
		String[] temp = videoSize.split(" ");
		if (temp.length != 2) {
			FileLogger.debug("ICatchUtils", "getFullName videoSize formate error!");
			return null;
		}

		String resName = temp[0];
		if (resName.contains("x")) {
			String[] wh = resName.split("x");
			if (wh.length == 2) {
				try {
					int w = Integer.parseInt(wh[0]);
					int h = Integer.parseInt(wh[1]);
					// Only the width decides the first three tiers, so "2560x1440" becomes "2K".
					// Sizes matching no branch, or failing to parse, keep their "WxH" text.
					if (w > 7000) {
						resName = "8K";// ex:7680x4320
					} else if (w > 3000) {
						resName = "4K";// ex:5760x2880
					}else if (w > 1920) {
						resName = "2K";
					}
					else if(w == 1920 && h == 1080){
						resName = "1080P";
					}
					else if(w== 1280 && h == 720){
						resName = "720P";
					}
				} catch (Exception e) {
				}
			}
		}

		FileLogger.debug("ICatchUtils", "getFullName" + " fullName="
				+ resName);
		return resName;
	}

	/**
	 * The last whitespace-separated token is read as a stream-mode index from 0 to 16. A
	 * recognised index replaces the whole input with a combined label; otherwise the input is
	 * returned unchanged.
	 */
	public static String getMultiStreamName(String currentCameraSettingModel, String resolution, boolean dualStream) {
		String[] resolutionAry = resolution.split("\\s");
		if (resolutionAry.length > 1) {
			String reso = resolutionAry[resolutionAry.length - 1].trim();
			// Single-token input and tokens rejected by VideoUtils.isMatch skip the mapping
			// entirely.
			if (VideoUtils.isMatch(reso)) {
				int res = Integer.parseInt(reso);
				switch (res) {
					case 0:
						if (dualStream) {
							resolution = "4K" + "+" + "2.5K";
						} else {
							resolution = "4K" + "+" + "2K";
						}
						break;
					case 1:
						resolution = "4K" + "+" + "1080P";
						break;
					case 2:
						if (dualStream) {
							resolution = "2.5K" + "+" + "2.5K";
						} else {
							resolution = "2K" + "+" + "2K";
						}
						break;
					case 3:
						// The model compares case-insensitively. Only "d900" with dualStream gives
						// the 60FPS variant; every other combination mirrors the dualStream choice
						// used in cases 0, 2 and 6.
						if ("d900".equalsIgnoreCase(currentCameraSettingModel)) {
							if (dualStream) {
								resolution = "2.5K60FPS" + "+" + "1080P";
							} else {
								resolution = "2K" + "+" + "1080P";
							}
						} else {
							if (dualStream) {
								resolution = "2.5K" + "+" + "1080P";
							} else {
								resolution = "2K" + "+" + "1080P";
							}
						}
						break;
					case 4:
						resolution = "1080P" + "+" + "1080P";
						break;
					case 5:
						resolution = "4K" + "+" + "1080P"+ "+" + "1080P";
						break;
					case 6:
						if (dualStream) {
							resolution = "2.5K" + "+" + "1080P"+ "+" + "1080P";
						} else {
							resolution = "2K" + "+" + "1080P"+ "+" + "1080P";
						}
						break;
					case 7:
						resolution = "1080P" + "+" + "1080P"+ "+" + "1080P";
						break;
					case 8:
						resolution = "4K" + "60FPS";
						break;
					case 9:
						resolution = "4K" + "30FPS";
						break;
					case 10:
						resolution = "2K" +  "60FPS";
						break;
					case 11:
						resolution = "2K" + "30" ;
						break;
					case 12:
						resolution = "1080P" +  "60FPS" ;
						break;
					case 13:
						resolution = "1080P" + "30FPS";
						break;
					case 14:
						resolution = "720P" + "90FPS";
						break;
					case 15:
						resolution = "720P" + "60FPS ";
						break;
					case 16:
						resolution = "5K" + "30FPS" ;
						break;
					default:
						break;
				}
			}
		}
		// Example: ("x", "3840x2160 1", false) returns "4K+1080P", and the resolution text before
		// the index is discarded.
		return resolution;
	}

	/**
	 * Uses the same "WxH FPS" format and null rules as getVideoSizeName, but keeps the raw size.
	 */
	public static String getVideoSizeWithFps(String videoSize) {
		if (videoSize == null) {
			FileLogger.debug("ICatchUtils", "getFullName videoSize is null!");
			return null;
		}
		String[] temp = videoSize.split(" ");
		if (temp == null || temp.length != 2) {
			FileLogger.debug("ICatchUtils",
					"getFullName videoSize formate error!");
			return null;
		}

		String resName = temp[0];
		String fps = temp[1];

		// Example: "1920x1080 30" becomes "1920x1080 30fps".
		String fullName = resName + " " + fps + "fps";
		FileLogger.debug("ICatchUtils", "getFullName" + " fullName="
				+ fullName);
		return fullName;
	}

	/**
	 * Returns the short name followed by the raw size with fps. Example: "3840x2160 30" gives
	 * "4K30 3840x2160 30fps".
	 */
	public static String getFullVideoSizeName(String videoSize) {
		if (videoSize == null) {
			FileLogger.debug("ICatchUtils", "getFullName videoSize is null!");
			return null;
		}
		String[] temp = videoSize.split(" ");
		if (temp.length != 2) {
			FileLogger.debug("ICatchUtils", "getFullName videoSize formate error!");
			return null;
		}

		String resName = temp[0];
		String fps = temp[1];
		String videoSizeWithFPS = resName + " " + fps + "fps";
		// An unknown size comes back from getResolutionName with a trailing space, so "1000x500
		// 25" gives "1000x500  1000x500 25fps" with two spaces.
		resName = getResolutionName(resName, fps);
		String fullName = resName + " " + videoSizeWithFPS;
		FileLogger.debug("ICatchUtils", "getFullName" + " fullName="
				+ fullName);
		return fullName;
	}

	/**
	 * A null list returns null, and an empty list returns an empty array. A null element becomes
	 * the text "null" through String.valueOf.
	 */
	public static String[] toStringArray(List<Integer> list) {
		if ( list == null) return null;
		String str = "";
		String[] arry = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			arry[i] = String.valueOf(list.get(i));
			// This comma-joined text, which ends in a trailing comma, is built only for the
			// verbose log line.
			str += arry[i] +",";
		}
		FileLogger.verbose("ICatchUtils","list:" + str);

		return arry;
	}


	/**
	 * Only ever enlarges, with one uniform scale. A bitmap that already reaches the target width
	 * or height keeps a scale of 1.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, float w, float h) {
		if (bitmap == null) return bitmap;

		float scaleWidht = 1.0f;
		float scaleHeight = 1.0f;
		if (bitmap.getWidth() >= w || bitmap.getHeight() >= h) {
			// 图片已不小于目标尺寸时不缩放
		} else {
			// The cross-multiplication compares aspect ratios without division. When the bitmap is
			// relatively taller, height decides the scale so that width stays within w. Example:
			// 100x50 toward 400x400 takes the width branch, scale 4, giving 400x200.
			if (bitmap.getHeight() *w > bitmap.getWidth() * h) {
				scaleWidht = h / bitmap.getHeight();
			} else if (bitmap.getHeight() *w <= h *bitmap.getWidth() ){
				scaleWidht = w / bitmap.getWidth();
			}
			scaleHeight = scaleWidht;
		}
		// 实例化Matrix对象
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidht, scaleHeight);
		// 参数bitmap为要进行缩放的原始图片
		Bitmap bmp= bitmap;
		try {
			// Bitmap.createBitmap runs even when the scale is 1, so the caller keeps ownership of
			// the input bitmap on success.
			bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}catch (OutOfMemoryError e){
			FileLogger.error("ICatchUtils","zoomBitmap OutOfMemoryError");
			// On failure the input bitmap is recycled and null is returned, so callers must not
			// reuse the bitmap they passed in after a null result.
			bitmap.recycle();
			bmp = null;
			System.gc();
		}
		return bmp;
	}
	
	/**
	 * Names that StringUtils.isEmpty reports as empty give false before any substring check.
	 */
	public static boolean isEventVideo(String fileName){
		if (StringUtils.isEmpty(fileName)) return false;
		// "emr" is matched case-sensitively, while "event" is matched in any case after
		// lowercasing.
		if (fileName.contains("emr")
				|| (fileName.toLowerCase().contains("event")))
			return true;
		else
			return false;
	}
}
