package com.evsalor.pancam.customer.type;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @ingroup pancam
 * image object used to manage a image to display which contains a Bitmap object.
 */

public class ICatchGLImage {
	/** picture */
	private Bitmap picture;
	
	/**
	 * Constructs a ICatchGLImage object with the given argument.
	 *
	 * @param data argument to constructs a ICatchGLImage
	 */
	public ICatchGLImage(Bitmap data) {
		this.picture = data;	
	}
    
	/**
	 * Gets the ICatchGLImage by the given argument.
	 *
	 * @param context   context object to constructs a ICatchGLImage
	 * @param drawableID   image id to constructs a ICatchGLImage
	 * @return null if load picture fail. or ICatchGLImage object.
	 */
	public static ICatchGLImage loadPicture(Context context, int drawableID) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		// inScaled is false so the bitmap keeps the resource's pixel size instead of being scaled
		// for screen density.
		Bitmap pic = BitmapFactory.decodeResource(context.getResources(), drawableID, opts);
		if (null == pic) {
			return null;
		}
		return new ICatchGLImage(pic);
	}
	
	/**
	 * Gets the ICatchGLImage by reverse operation of the given argument.
	 *
	 * @param img   ICatchGLImage object to reverse
	 * @param direct   direction of reverse
	 * @return null if reverse fail. or ICatchGLImage object.
	 */
	public static ICatchGLImage reverseBitmap(ICatchGLImage img, int direct) {
		Bitmap bmp = img.getPicture();
		if (null == bmp) {
			return null;
		}
		// Row-major 3x3 matrices: a -1 scale on x mirrors left-right, a -1 on y mirrors
		// top-bottom; createBitmap shifts the result back to the origin.
		float[] CHANGE_MIRROR_HORIZONTAL = { -1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f };
		float[] CHANGE_MIRROR_VERTICAL   = {  1f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 1f };
		float[] matrixMirror;
		// Only 0 (horizontal) and 1 (vertical) are accepted; any other direction returns null.
		switch (direct) {
		case 0: {
			matrixMirror = CHANGE_MIRROR_HORIZONTAL;
		}
		break;
		case 1: {
			matrixMirror = CHANGE_MIRROR_VERTICAL;
		}
		break;
		default: {
			matrixMirror = null;
		}
		break;
		}
		
		if (null == matrixMirror) {
			return null;
		}
		
		Matrix matrix = new Matrix();
		matrix.setValues(matrixMirror);
		Bitmap adjustBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		
		return new ICatchGLImage(adjustBitmap);
	}
	
	/**
	 * Gets the ICatchGLImage by rotating of the given argument.
	 *
	 * @param img   ICatchGLImage object to rotate
	 * @param angle   angle of rotate
	 * @return null if rotate fail. or ICatchGLImage object.
	 */
	public static ICatchGLImage rotate(ICatchGLImage img, int angle) {
		Bitmap pic = img.getPicture();
		if (null == pic) {
			return null;
		}
		Matrix matrix = new Matrix();
		// For angles other than multiples of 90 the output grows to the rotated bounds, e.g. a
		// 100x100 image at 45 degrees becomes about 142x142.
		matrix.postRotate(angle);
		Bitmap adjustBitmap = Bitmap.createBitmap(pic, 0, 0, pic.getWidth(), pic.getHeight(), matrix, true);
		return new ICatchGLImage(adjustBitmap);
	}
	
	/**
	 * Gets the ICatchGLImage by croped from the given argument.
	 *
	 * @param img   ICatchGLImage object to croped
	 * @param x   x position of crop
	 * @param y   y position of crop
	 * @param width   width of crop
	 * @param height   height of crop
	 * @return null if crop fail. or ICatchGLImage object.
	 */
	public static ICatchGLImage crop(ICatchGLImage img, int x, int y, int width, int height) {
		Bitmap srcPic = img.getPicture();
		if (null == srcPic) {
			return null;
		}
		// The destination always has the requested size; the source rect is not clamped, so parts
		// beyond the source bounds stay blank.
		Bitmap destPic = Bitmap.createBitmap(width, height, srcPic.getConfig());
		Canvas canvas = new Canvas(destPic);
		Rect srcRect	= new Rect(x, y, x + width, y + height);
		Rect destRect	= new Rect(0, 0, width, height);
		Paint paint		= null;

		canvas.drawBitmap(srcPic, srcRect, destRect, paint);
		return new ICatchGLImage(destPic);
	}
	
	/**
	 * Clears the contents of a ICatchGLImage
	 */
	public void recycle() {
		if (this.picture != null) {
			picture.recycle();
			// After recycle, getPicture returns null and save returns false.
			picture = null;
		}
	}
	
	/**
	 * Saves a ICatchGLImage to the file with the given file name.
	 *
	 * @param name argument to save
	 * @return true if save success and false if there is no picture.
	 * @throws IOException if the file cannot be opened or closed.
	 */
	public boolean save(String name) throws IOException {
		
		if (picture == null) {
			return false;
		}
		
		FileOutputStream out;
		try {
			// Writes <external storage>/<name>.jpg, e.g. "pano" becomes ".../pano.jpg"; an
			// existing file is overwritten.
			out = new FileOutputStream(Environment
					.getExternalStorageDirectory() + "/" + name + ".jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		}
		
		// Quality 100 is the maximum JPEG setting; the compress result is ignored, so true is
		// returned even if encoding failed.
		picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		
		try {
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		return true;
	}
	
	/**
	 * Gets a Bitmap object to display
	 * @return reference to Bitmap object.
	 */
	public Bitmap getPicture() {
		return picture;
	}
}
