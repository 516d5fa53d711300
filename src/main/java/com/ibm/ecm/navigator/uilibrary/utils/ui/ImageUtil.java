package com.ibm.ecm.navigator.uilibrary.utils.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class ImageUtil
{
	/**
	 * Helper method, creates a bitmap image from the given sourcePath, by scaling to the maxDimension.
	 * Also checks the exif information of the image to see if the raw bitmap must be rotated to get the proper orientation.
	 *
	 * @param context
	 * @param sourcePath image file path
	 * @param maxDimension maximum height or width dimension in pixels
	 * @return the oriented bitmap, or null if the image could not be read
	 */
	public static Bitmap getOrientedBitmapImage(Context context, String sourcePath, int maxDimension)
	{
		Bitmap localScaledImage;
		try
		{
			File iFile = new File(sourcePath);
			BitmapFactory.Options options0 = new BitmapFactory.Options();
			// Only the size is read here, so no pixel memory is allocated; outWidth and outHeight
			// feed the scaling decision below.
			options0.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(sourcePath, options0);

			// get the orientation value.
			String value = new ExifInterface(sourcePath).getAttribute("Orientation");
			// A missing Orientation tag becomes 0, which maps to no rotation; a non-numeric tag
			// throws NumberFormatException, which is not caught here.
			int exifOrientation = (null != value ? Integer.parseInt(value) : 0);
			int rotateAngle = getDegreesFromExifOrientation(exifOrientation);

			int width = options0.outWidth;
			int height = options0.outHeight;

			// Sizes are compared after rotation, so a 4000x3000 image rotated 90 degrees is
			// measured as 3000 wide and 4000 high.
			if (rotateAngle == 90 || rotateAngle == 270) {
				// The requested rotation turns the image by 90 or
				// 270 degrees so flip the role of height and width
				width = options0.outHeight;
				height = options0.outWidth;
			}

			// A maxDimension of zero or less disables scaling and the full image is decoded.
			if ((maxDimension > 0) && (width > maxDimension || height > maxDimension))
			{
				// calculate inSampleSize for resampling the image contents
				int inSampleSize = (int) Math.pow(2, (int) Math.ceil(Math.log(maxDimension
						/ (double) Math.max(height, width)) / Math.log(0.5)));

				// create options to resample the image to match on size after rotation
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inSampleSize = inSampleSize;

				localScaledImage = BitmapFactory.decodeFile(iFile.getAbsolutePath(), options1);
			}
			else
			{
				localScaledImage = BitmapFactory.decodeFile(iFile.getAbsolutePath());
			}
			if (rotateAngle != 0)
			{
				Matrix matrix = new Matrix();
				matrix.postRotate(rotateAngle);
				// If decoding failed, localScaledImage is null here and getWidth throws; only
				// IOException is caught.
				localScaledImage = Bitmap.createBitmap(localScaledImage, 0, 0, localScaledImage.getWidth(), localScaledImage.getHeight(), matrix, true);
			}

		} catch (IOException e) {
			localScaledImage = null;
		}
		return localScaledImage;
	}
	
	/**
	 * 
	 * @param exifOrientation The value of the Orientation tag. 1 = Horizontal (normal); 2 = Mirror Horizontal; 3 = Rotate 180, 
	 * 4 = Mirror Vertical; 5 = Mirror Horizontal and Rotate 270 CW; 6 = Rotate 90 CW; 7 = Mirror Horizontal and Rotate 90 CW; 8 = Rotate 270 CW
	 * @return the rotation in degrees
	 */ 
    public static int getDegreesFromExifOrientation(int exifOrientation) {
        int degrees = 0;
        // Accepts both EXIF codes (6, 3, 8) and plain degree values, with negative angles turned
        // into the matching clockwise angle; mirrored codes and unknown values give 0.
        switch (exifOrientation) {
            case 6: // EXIF_CODE_ORIENTATION_ROTATE_90_CW:
            case 90:
                degrees = 90;
                break;
            case 3: // EXIF_CODE_ORIENTATION_ROTATE_180:
            case 180:
                degrees = 180;
                break;
            case 8: // EXIF_CODE_ORIENTATION_ROTATE_270_CW:
            case 270:
                degrees = 270;
                break;
            case -90:
            	degrees = 270;
                break;
            case -180:
            	degrees = 180;
                break;
            case -270:
            	degrees = 90;
                break;
        }
		return degrees;
    }
}
