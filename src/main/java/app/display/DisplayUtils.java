/*
 * Screen size helpers, plus a helper that saves a Bitmap as a JPEG file.
 */
package app.display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import app.util.FileLogger;
import app.io.IoUtils;

import com.dalterex.libs.comnutils.utils.OsUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class DisplayUtils {

	static String LOG_TAG = "VPlayerUtil";


	public static @SuppressLint("NewApi")
	/**
	 * Create DisplayMetrics.
	 */
	DisplayMetrics getScreenMetrics(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// From API 17 the full display size from getRealSize is used, filling only widthPixels and
		// heightPixels of a new DisplayMetrics while its other fields keep their defaults; older
		// versions return the resources' metrics.
		if(OsUtils.isJelly_Bean_Mr1OrLater()) {
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			Point point = new Point();
			display.getRealSize(point); // requires minimum API of 17 for display call
			dm.widthPixels = point.x;
			dm.heightPixels = point.y;
		} else {
			dm = context.getResources().getDisplayMetrics();
		}

		return dm;

	}

	public static @SuppressLint("NewApi")
	/**
	 * Create DisplayMetrics.
	 */
	DisplayMetrics getRealScreenMetrics(Context context) {

		// Unlike getScreenMetrics, there is no version check here, and only width and height are
		// filled.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		Point point = new Point();
		display.getRealSize(point); // requires minimum API of 17 for display call
		DisplayMetrics dm = new DisplayMetrics();
		dm.widthPixels = point.x;
		dm.heightPixels = point.y;

		return dm;

	}

	public static boolean saveBitmapAsJpeg(Bitmap bmp, String filepath) {
		// A null or recycled bitmap returns false without touching the file.
		if(bmp == null || bmp.isRecycled())
			return false;
		boolean success = true;
		BufferedOutputStream bos = null;
		try {
			File imgFile = new File(filepath);
			bos = new BufferedOutputStream(new FileOutputStream(imgFile));
			// Quality 100 is the highest JPEG setting; the finally block recycles bmp whether or
			// not the write works, so callers must not use it afterwards.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (Exception e) {
			FileLogger.errorException(LOG_TAG, e);
			success = false;
		} finally {
			bmp.recycle();
			IoUtils.closeQuietly(bos);
		}
		return success;
	}




}
