package com.solvitra.pikura.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Utility class which is used to perform operations related to images for example fixing
 * orientation of images, reducing image sizes
 * 
 */
public class ImageUtils {

	/**
	 * This method decodes the image scaled down by a power of two, as long as both sides
	 * stay at least 320 pixels, so that large images take less time and memory to decode
	 */
	public static Bitmap reduceImage(String path) {

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		o.inPurgeable = true;
		o.inInputShareable = true;
		// With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
		BitmapFactory.decodeFile(path, o);

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;

		while (true) {
			// Halving stops before either side would fall under 320: 4000x3000 gives scale 8
			// (500x375), and anything under 640 on a side keeps scale 1.
			if (width_tmp / 2 < 320 || height_tmp / 2 < 320) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inPurgeable = true;
		o2.inInputShareable = true;
		o2.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, o2);
		return (bitmap);
	}

	/**
	 * When images are decoded sometime image rotation are changed based on this exif
	 * information stored in image files. This method returns the rotated image, or null if
	 * no rotation is needed or it fails
	 */
	public static Bitmap fixRotation(String filePath, Bitmap bitmap) {
		// fixing orientation of the image
		try {
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = 0;
			// A missing orientation tag makes getAttribute return null, which ends in the catch
			// and a null result.
			if (exif.getAttribute(ExifInterface.TAG_ORIENTATION).equalsIgnoreCase("6")) {
				// portrait
				orientation = 90;
			} else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION).equalsIgnoreCase("8")) {
				// counter-clockwise
				orientation = 270;
			} else if (exif.getAttribute(ExifInterface.TAG_ORIENTATION).equalsIgnoreCase("3")) {
				// downside up
				orientation = 180;
			}

			// Orientation values other than 3, 6 and 8 leave this at 0, so null is returned
			// instead of the input bitmap.
			if (orientation > 0) {
				Matrix matrix = new Matrix();
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				matrix.postRotate(orientation);
				// Returns a new rotated bitmap; the input bitmap is not recycled here.
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
				return bitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
