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

		BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
		boundsOptions.inJustDecodeBounds = true;
		boundsOptions.inPurgeable = true;
		boundsOptions.inInputShareable = true;
		// With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are allocated.
		BitmapFactory.decodeFile(path, boundsOptions);

		int width = boundsOptions.outWidth, height = boundsOptions.outHeight;
		int scale = 1;

		while (true) {
			// Halving stops before either side would fall under 320: 4000x3000 gives scale 8
			// (500x375), and anything under 640 on a side keeps scale 1.
			if (width / 2 < 320 || height / 2 < 320) {
				break;
			}
			width /= 2;
			height /= 2;
			scale *= 2;
		}

		// decode with inSampleSize
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		decodeOptions.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, decodeOptions);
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
				return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
